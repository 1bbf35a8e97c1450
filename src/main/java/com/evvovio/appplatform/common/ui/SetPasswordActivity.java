/*
 * Lets a logged-in user change their password by entering the old and the new one. A checkbox
 * toggles both fields between masked and plain text. The submit button hides the keyboard, applies
 * a minimum-length check and then posts the change. Success shows a toast and closes the screen,
 * and errors show the message from Utils.error.
 */
package com.evvovio.appplatform.common.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.evvovio.appplatform.application.BaseApplication;
import com.evvovio.appplatform.common.utils.Utils;
import com.evvovio.framework.cachefoundation.http.VolleyHttpClient;
import com.evvovio.framework.vo.BaseResponse;
import com.evvovio.framework.volley.Response;
import com.evvovio.framework.volley.VolleyError;
import com.evvovio.hlspt.R;

import java.util.HashMap;
import java.util.Map;

public class SetPasswordActivity extends BaseActivity implements Response.CacheListener<Object>, 
	Response.Listener<Object>, Response.ErrorListener{

	private EditText newPWD;
	private EditText oldPWD;
	private CheckBox registCheck;
	private Button submit;
	public Handler handler;
	private final VolleyHttpClient volleyHttpClient = BaseApplication
			.getInstance().getVolleyHttpClient();
	
	/**
	 * Hides the keyboard using the window token of the currently focused view, so that the
	 * validation toast is not covered.
	 */
	public void closeInput() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
				InputMethodManager.HIDE_NOT_ALWAYS);
	}
	
	public void initializeView() {
		setTitleText(R.string.reset_pwd);
		setLeftButton();
		newPWD = (EditText) findViewById(R.id.new_password_edit);
		oldPWD = (EditText) findViewById(R.id.old_password_edit);
		
		registCheck = (CheckBox) findViewById(R.id.regist_check);
		submit = (Button) findViewById(R.id.phone_button_submit);
		
		submit.setOnClickListener(this);
		// Both fields always switch together. Checked shows the text with
		// HideReturnsTransformationMethod, and unchecked masks it again with
		// PasswordTransformationMethod.
		registCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (registCheck.isChecked()) {
					newPWD.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
					oldPWD.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
				} else {
					newPWD.setTransformationMethod(PasswordTransformationMethod.getInstance());
					oldPWD.setTransformationMethod(PasswordTransformationMethod.getInstance());
				}
			}
			
		});
		
	}
	
	/**
	 * Sends user id, token, the old password as its get32MD5Str digest and the new password as
	 * trimmed text, with no hashing here. Needs a logged-in user, since getUser_2() is
	 * dereferenced.
	 */
	public void modifiedPassword() {
		showProgress();
		Map<String, String> params = new HashMap<String, String>();
		String url = Utils.createServerUrl("/index.php?g=Api&m=Shops&a=mall_resetpwd");
		params.put("user_id",BaseApplication.getInstance().getUser_2()
				.getUserid());
		params.put("token", BaseApplication.getInstance().getmToken());
		params.put("oldpassword", Utils.get32MD5Str(oldPWD.getText().toString().trim()));
		params.put("password", newPWD.getText().toString().trim());
		volleyHttpClient.post(url, BaseResponse.class, null, params, this,
				null, this, false);
	}
	
	@Override
	public void onCacheResponse(Object response) {
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.phone_button_submit:
			closeInput();
			// Shows the toast when both fields are empty, or when the untrimmed new password is
			// shorter than 6 characters. New "abc" is refused, while an empty old password with
			// new "abcdef" is submitted. Only the lower bound is checked here.
			if(TextUtils.isEmpty(newPWD.getText().toString())
					&& TextUtils.isEmpty(oldPWD.getText().toString())){
				showToast("请输入6-20位字母、数字或符号");
			}else if(newPWD.getText().toString().length() < 6){
				showToast("请输入6-20位字母、数字或符号");
			}else{
				modifiedPassword();
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_set_password);
		super.onCreate(savedInstanceState);
		initializeView();
	}

	@Override
	public void onErrorResponse(VolleyError error) {		
		cancelProgress();
		showToast(Utils.error(error.mStatus,SetPasswordActivity.this,
				error.message));
	}

	@Override
	public void onResponse(Object response) {		
		cancelProgress();
		showToast(getResources().getString(R.string.reset_pwd_success));
		super.finish();
	}
	
}
