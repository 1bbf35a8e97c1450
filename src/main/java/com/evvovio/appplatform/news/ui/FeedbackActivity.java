/*
 * Collects a feedback message, name and email from a form and posts them, together with the app
 * token, to the server. A click on the send button copies the field text into fields and checks
 * them. Only when all three are non-empty does it call the sending method, which shows a progress
 * indicator and passes this activity as the request's callback. Success and error callbacks both
 * dismiss the indicator; success closes the screen, while an error leaves it open.
 */
package com.evvovio.appplatform.news.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.evvovio.appplatform.application.BaseApplication;
import com.evvovio.appplatform.common.ui.BaseActivity;
import com.evvovio.appplatform.common.utils.Utils;
import com.evvovio.framework.cachefoundation.http.VolleyHttpClient;
import com.evvovio.framework.vo.BaseResponse;
import com.evvovio.framework.volley.Response;
import com.evvovio.framework.volley.VolleyError;
import com.evvovio.hlspt.R;

import java.util.HashMap;
import java.util.Map;

public class FeedbackActivity extends BaseActivity implements
        Response.CacheListener<Object>, Response.Listener<Object>, Response.ErrorListener {

    private EditText vName;
    private EditText vEmail;
    private EditText vMessage;
    private Button vSend;

    private String name;
    private String email;
    private String message;
    private VolleyHttpClient volleyHttpClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.setContentView(R.layout.activity_feedback);
        super.onCreate(savedInstanceState);
        // Runs after the layout is set, so the view lookups below find their widgets.
        initView();
    }

    private void initView() {
        super.setLeftButton();
        super.setTitleText(R.string.more_feedback);

        vMessage = (EditText) this.findViewById(R.id.feedback_msg);
        vName = (EditText) this.findViewById(R.id.feedback_name);
        vEmail = (EditText) this.findViewById(R.id.feedback_email);
        vSend = (Button) this.findViewById(R.id.feedback_send);
        // The activity is the click listener; onClick tells buttons apart by id.
        vSend.setOnClickListener(this);
    }

    private void sendFeedback() {

        super.showProgress(R.string.feedback_sending);
        volleyHttpClient = BaseApplication.getInstance().getVolleyHttpClient();
        String url = Utils
                .createServerUrl("/index.php?g=Api&m=WapIndex&a=sendAppMsg");
        // Reads the name, message and email fields that onClick filled just before, so this must
        // only run after that validation.
        Map<String, String> parameters = new HashMap<String, String>();
        parameters.put("name", name);
        parameters.put("msg", message);
        parameters.put("token", BaseApplication.getInstance()
                .getmToken());
        parameters.put("email", email);
        volleyHttpClient.post(url, BaseResponse.class, null, parameters, this,
                this, this, false);
    }

    @Override
    public void onClick(View view) {
        // The base class sees every click before the id switch.
        super.onClick(view);
        switch (view.getId()) {
            case R.id.feedback_send:
                message = vMessage.getText().toString();
                name = vName.getText().toString();
                email = vEmail.getText().toString();
                // Only the first empty field is reported, checked in the order message, name,
                // email; with all three blank only the missing-message toast shows.
                // Whitespace-only text is not empty and passes.
                if (TextUtils.isEmpty(message)) {
                    super.showToast(R.string.feedback_no_msg);
                } else if (TextUtils.isEmpty(name)) {
                    super.showToast(R.string.feedback_no_name);
                } else if (TextUtils.isEmpty(email)) {
                    super.showToast(R.string.feedback_no_email);
                } else {
                    sendFeedback();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onCacheResponse(Object response) {

    }

    @Override
    public void onResponse(Object response) {
        super.cancelProgress();
        super.showToast(R.string.feedback_send_success);
        super.finish();

    }

    @Override
    public void onErrorResponse(VolleyError error) {
        super.cancelProgress();
        // The error status and a default failure text go to Utils.error, and its result is shown;
        // the form keeps its input for another try.
        super.showToast(Utils.error(error.mStatus, this,
                this.getString(R.string.feedback_send_failed)));

    }

}
