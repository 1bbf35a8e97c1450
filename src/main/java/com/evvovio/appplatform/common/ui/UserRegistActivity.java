/*
 * Registers a new user from a form of username, password, optional email and optional phone
 * number. The input is checked locally, then posted to the server's registration endpoint through
 * the application's Volley client. The activity is both the success and the error listener for
 * that request. A progress indicator is shown only once validation passes, and either callback
 * cancels it. A success closes the screen, while an error leaves the form in place so the user can
 * retry.
 */
package com.evvovio.appplatform.common.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.evvovio.appplatform.application.BaseApplication;
import com.evvovio.appplatform.common.utils.Utils;
import com.evvovio.framework.vo.BaseResponse;
import com.evvovio.framework.volley.Response;
import com.evvovio.framework.volley.VolleyError;
import com.evvovio.hlspt.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 用户注册
 */
public class UserRegistActivity extends BaseActivity implements Response.Listener<Object>, Response.ErrorListener {

	/**
	 * Required field; regist rejects it when empty after trimming.
	 */
	private EditText registUser; // 用户名

	private EditText registPass; // 密码

	private EditText userMail; // 邮箱

	/**
	 * Optional field; only validated when non-empty.
	 */
	private EditText phone; // 手机号

	/**
	 * Must run after the layout is set, because every lookup here reads views from
	 * activity_userregist; the clear buttons are linked to three of the four fields, so the email
	 * field has none.
	 */
	private void initView() {
		super.setTitleText(R.string.regist_title);
		super.setLeftButton();
		registUser = (EditText) findViewById(R.id.regist_user);
		registPass = (EditText) findViewById(R.id.regist_pass);
		userMail = (EditText) findViewById(R.id.usermail);
		phone = (EditText) findViewById(R.id.phone_edit_text);
		Utils.relationEditTextClear(registUser, (Button) findViewById(R.id.regist_id_clear));
		Utils.relationEditTextClear(registPass, (Button) findViewById(R.id.regist_pwd_clear));
		Utils.relationEditTextClear(phone, (Button) findViewById(R.id.phone_clear));
		findViewById(R.id.regist_button_submit).setOnClickListener(this);
	}

	/**
	 * 注册
	 */
	private void regist() {
		// Each value is trimmed before checking, so input made only of spaces counts as empty and
		// is rejected.
		String username = registUser.getText().toString().trim();
		String password = registPass.getText().toString().trim();
		String phoneNum = phone.getText().toString().trim();
		if (username.length() == 0) {
			showToast(R.string.userland_user_isempty);
			return;
		}
		if (password.length() == 0) {
			showToast(R.string.userland_password_isempty);
			return;
		}
		// Phone is optional: an empty string skips the pattern check, but any non-empty value must
		// fully match Utils.phoneCheck, since String.matches tests the whole string, not a
		// substring.
		if (phoneNum.length() > 0 && !phoneNum.matches(Utils.phoneCheck)) {
			showToast(R.string.phone_error);
			return;
		}
		// Shown only after every check passes, so a rejected form never leaves a spinner open;
		// both listener callbacks below cancel it.
		showProgress();
		String url = Utils.createServerUrl("/index.php?g=Api&m=Registration&a=mall_reguser");
		Map<String, String> params = new HashMap<String, String>();
		// The token comes from the running application instance, not from a string resource.
		params.put("token", BaseApplication.getInstance().getmToken());
		params.put("username", username);
		params.put("password", password);
		// Email is sent as typed after trimming, with no format check, and may be an empty string.
		params.put("email", userMail.getText().toString().trim());
		params.put("phoneNum", phoneNum);
		// This activity is passed as both the response listener and the error listener, so exactly
		// one of onResponse or onErrorResponse ends the request.
		BaseApplication.getInstance().getVolleyHttpClient()
				.post(url, BaseResponse.class, null, params, this, null, this, false);
	}

	@Override
	public void onClick(View v) {
		// Base handling runs first; registration is triggered only for the submit button's id.
		super.onClick(v);
		if (v.getId() == R.id.regist_button_submit) {
			regist();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate, and initView runs after both, so its view
		// lookups find the inflated views.
		setContentView(R.layout.activity_userregist);
		super.onCreate(savedInstanceState);
		initView();
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		cancelProgress();
		// The server status and message are turned into display text by Utils.error.
		showToast(Utils.error(error.mStatus, this, error.message));
	}

	@Override
	public void onResponse(Object response) {
		// The response body is not inspected; any successful response is reported as success and
		// closes the screen.
		cancelProgress();
		showToast(R.string.operating_success);
		finish();
	}
}
