/*
 * Lets the user send an email to the enterprise through the server. The send button's click checks
 * that the address, title and body are filled in and that the address matches a pattern. It then
 * posts them with the session token. On success it shows a toast and closes the screen, and on
 * failure it shows the error text from Utils.error.
 */
package com.evvovio.appplatform.common.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.evvovio.appplatform.application.BaseApplication;
import com.evvovio.appplatform.common.bean.ThemeStyle;
import com.evvovio.appplatform.common.utils.Utils;
import com.evvovio.framework.cachefoundation.http.VolleyHttpClient;
import com.evvovio.framework.vo.BaseResponse;
import com.evvovio.framework.volley.Response;
import com.evvovio.framework.volley.VolleyError;
import com.evvovio.hlspt.R;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SendEmailActivity extends BaseActivity implements Response.Listener<Object>, Response.ErrorListener,  Response.CacheListener<Object>, View.OnClickListener{

	private TextView homeEmail;
	private EditText email;
	private EditText emailTitle;
	private EditText emailDetail;
	private TextView send;
	private ThemeStyle themeStyle;
	private final VolleyHttpClient volleyHttpClient = BaseApplication.getInstance()
			.getVolleyHttpClient();
	private final String emailCheck = "^([a-z0-9A-Z]+[-|\\.]?)+[a-z0-9A-Z]@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$";
	
	@SuppressLint("NewApi")
	public void init(){
		themeStyle = BaseApplication.getInstance().getThemeStyle();
		
		homeEmail = (TextView) findViewById(R.id.home_email);
		email = (EditText) findViewById(R.id.email);
		emailTitle = (EditText) findViewById(R.id.email_title);
		emailDetail = (EditText) findViewById(R.id.email_detail);
		send = (TextView) findViewById(R.id.send);
		
		send.setBackgroundColor(Utils.getSimpleColor(themeStyle.getTitlebgcolor()));
		
		send.setOnClickListener(this);
	}
	
	@Override
	public void onCacheResponse(Object response) {
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		final String regex = "^([a-z0-9A-Z]+[-|\\.]?)+[a-z0-9A-Z]@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$";
		switch (v.getId()) {
		case R.id.send:
			final String mail = email.getText().toString().trim();
			final String title = emailTitle.getText().toString().trim();
			final String detail = emailDetail.getText().toString().trim();
			// Emptiness is tested on the raw text, while the trimmed values are the ones validated
			// and sent. A field holding only spaces passes this test.
			if(email.getText().toString().equals("") ||emailTitle.getText().toString().equals("") || emailDetail.getText().toString().equals("")){
				showToast(R.string.feedback_enpty);
			}else{
				Pattern pattern = Pattern.compile(regex);
				Matcher matcher = pattern.matcher(mail);
				// Only the trimmed address is checked against the pattern; title and body are not
				// checked.
				if (!matcher.matches()) {
					showToast("邮箱格式不正确");
				} else {
					sendEmail(mail, title, detail);
				}	
			}
			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.setContentView(R.layout.new_home_email);
		super.onCreate(savedInstanceState);
        super.setLeftButton();
        super.setTitleText(R.string.send_email);
		init();
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		cancelProgress();
		showToast(Utils.error(error.mStatus, SendEmailActivity.this,
				error.message));
	}

	@Override
	public void onResponse(Object response) {
		cancelProgress();
		Toast.makeText(SendEmailActivity.this, "发送成功", Toast.LENGTH_SHORT).show();
		finish();
	}
	
	/**
	 * 发送邮件
	 */
	public void sendEmail(String emailAddr,String emailTitle,String emailContent){
		// Posts the address, title, body and token to the sendEmailToEnterprise endpoint. The
		// reply is parsed as BaseResponse and handled by this activity's own callbacks.
		showProgress();
		Map<String, String> params = new HashMap<String, String>();
		String url = Utils.createServerUrl("/index.php?g=Api&m=WapIndex&a=sendEmailToEnterprise");
		params.put("emailAddr", emailAddr);
		params.put("emailTitle", emailTitle);
		params.put("emailContent", emailContent);
		params.put("token", BaseApplication.getInstance().getmToken());
		volleyHttpClient.post(url, BaseResponse.class, null, params, this, null, this, false);
	}

}
