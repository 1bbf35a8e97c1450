/*
 * Login screen that sends the trimmed user name and an MD5 password to the mall login endpoint. On
 * success it stores the returned user in BaseApplication and writes the account to shared
 * preferences. initView restores the form from those preferences when remember was checked,
 * login() builds and sends the request, and this activity receives the reply through onResponse or
 * onErrorResponse. md5Password is set in login() and read back in onResponse, so the saved value
 * is exactly the one the server accepted.
 */
package com.evvovio.appplatform.common.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.evvovio.appplatform.application.BaseApplication;
import com.evvovio.appplatform.common.bean.UserInfo;
import com.evvovio.appplatform.common.bean.UserResult;
import com.evvovio.appplatform.common.utils.SharedPreferencesUtils;
import com.evvovio.appplatform.common.utils.Utils;
import com.evvovio.framework.volley.Response;
import com.evvovio.framework.volley.VolleyError;
import com.evvovio.hlspt.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 用户登录
 */
public class UserLogin extends BaseActivity implements Response.Listener<Object>, Response.ErrorListener {

	private EditText userName; // 用户名

	private EditText userPassword; // 密码

	private CheckBox remember; // 记住密码
	/**
	 * Set by each login() call and saved by onResponse; the typed text itself is never stored.
	 */
	private String md5Password; // 登录所用密码的MD5

	private void initView() {
		super.setTitleText(R.string.userland_title);
		super.setLeftButton();
		super.setTitleRightText(R.string.regist_title);
		userName = (EditText) findViewById(R.id.userland_user);
		userPassword = (EditText) findViewById(R.id.userland_pass);
		remember = (CheckBox) findViewById(R.id.userland_linear_remember);
		Utils.relationEditTextClear(userName, (Button) findViewById(R.id.userland_id_clear));
		Utils.relationEditTextClear(userPassword, (Button) findViewById(R.id.userland_txt_clear));
		findViewById(R.id.userland_button_land).setOnClickListener(this);

		// 记住密码时填入上次的账号(密码处为其MD5)
		SharedPreferencesUtils sh = SharedPreferencesUtils.getInstance(this);
		boolean isRemember = sh.getValueByKey("STORE_LOGIN_REMEMBER", false);
		remember.setChecked(isRemember);
		if (isRemember) {
			userName.setText(sh.getValueByKey("STORE_LOGIN_USERNAME", ""));
			// The password field receives the stored hash, not plain text; login() recognises that
			// value and sends it unchanged.
			userPassword.setText(sh.getValueByKey("STORE_LOGIN_PASSWORD", ""));
		}
	}

	/**
	 * 登录
	 */
	private void login() {
		// Both fields are trimmed, so input made only of spaces counts as empty and stops here
		// with a toast before any request is sent.
		String username = userName.getText().toString().trim();
		String password = userPassword.getText().toString().trim();
		if (username.length() == 0) {
			showToast(R.string.userland_user_isempty);
			return;
		}
		if (password.length() == 0) {
			showToast(R.string.userland_password_isempty);
			return;
		}
		showProgress();
		String url = Utils.createServerUrl("/index.php?g=Api&m=Usercenter&a=mall_login");
		Map<String, String> params = new HashMap<String, String>();
		params.put("token", BaseApplication.getInstance().getmToken());
		params.put("username", username);
		// 填入的是记住的MD5时原样发送
		md5Password = password.equals(SharedPreferencesUtils.getInstance(this).getValueByKey("STORE_LOGIN_PASSWORD", ""))
				? password : Utils.get32MD5Str(password);
		params.put("password", md5Password);
		params.put("version", "1");
		BaseApplication.getInstance().getVolleyHttpClient()
				.getWithoutCache(url, UserResult.class, null, this, null, this, params);
	}

	@Override
	public void onClick(View v) {
		// The base class sees the click first; this switch then handles the login button and the
		// title's right text, which initView labels as register.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.userland_button_land:
			login();
			break;
		case R.id.tv_title_right:// 注册
			startActivity(new Intent(this, UserRegistActivity.class));
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_userlogin);
		// initView must run after setContentView, or its findViewById calls would find no views.
		super.onCreate(savedInstanceState);
		initView();
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		cancelProgress();
		// The progress indicator closes and the activity stays open, so the user can correct the
		// form and retry.
		showToast(Utils.error(error.mStatus, this, error.message));
	}

	@Override
	public void onResponse(Object response) {
		cancelProgress();
		// The cast holds because login() made the request with UserResult.class.
		UserInfo info = ((UserResult) response).getUserInfo();
		BaseApplication.getInstance().setUser(info);
		BaseApplication.getInstance().setNotifyMenuChange(true);
		// 账号与密码的MD5供启动时自动登录与刷新积分使用，是否自动登录由STORE_LOGIN_REMEMBER决定
		SharedPreferencesUtils sh = SharedPreferencesUtils.getInstance(this);
		sh.put("STORE_LOGIN_REMEMBER", remember.isChecked(), false);
		sh.put("STORE_LOGIN_USERNAME", userName.getText().toString().trim(), false);
		sh.put("STORE_LOGIN_PASSWORD", md5Password, false);
		showToast(getString(R.string.user_login_success, info.getUsername()));
		setResult(RESULT_OK);
		finish();
	}
}
