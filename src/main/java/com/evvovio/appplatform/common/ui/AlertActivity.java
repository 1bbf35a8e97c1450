/*
 * Base activity that gives each subclass one reusable progress dialog and at most one toast at a
 * time. Every showProgress overload ends in showProgress(String, boolean), which builds the dialog
 * on first use and then reuses it. cContext is set in onCreate and cleared in onDestroy, so toasts
 * requested after destruction are skipped.
 */
package com.evvovio.appplatform.common.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;
import android.widget.Toast;

import com.evvovio.hlspt.R;

public class AlertActivity extends FragmentActivity {

	// 上下文
	private Context cContext;

	private Dialog progressDialog;

	private TextView mTvDialogContent;

	private Toast toast;

	/**
	 * Does nothing if showProgress has never run.
	 */
	public void cancelProgress() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog.cancel();
		}
	}

	public void cancelToast() {
		if (toast != null) {
			toast.cancel();
		}
	}

	@Override
	public void finish() {
		super.finish();
	}

	public boolean isProgressShowing() {
		// Returns false before the first showProgress call, when no dialog exists yet.
		return progressDialog == null ? false : progressDialog.isShowing();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		cContext = AlertActivity.this;
	}

	@Override
	protected void onDestroy() {
		cContext = null;
		super.onDestroy();
	}

	public void showNetNull() {
		cancelProgress();
	}

	/** 加载进度显示 */
	public void showProgress() {
		// Goes through showProgress(true), then the default loading string, then
		// showProgress(String, boolean), so the dialog can be cancelled.
		showProgress(true);
	}

	public void showProgress(int resId) {
		showProgress(getString(resId), true);
	}

	/** 加载进度响应取消请求. */
	public void showProgress(int resId, boolean cancelavle) {
		showProgress(getString(resId), cancelavle);
	}

	/** 加载数据的进度显示 */
	public void showProgress(String info, boolean cancelavle) {
		// The first call inflates the dialog layout and keeps its TextView. Later calls only reset
		// the text and the cancelable setting, then show it again.
		if (progressDialog == null) {
			progressDialog = new Dialog(this, R.style.DialogStyle);
			progressDialog.setContentView(R.layout.common_dialog_layout);
			mTvDialogContent = (TextView) progressDialog
					.findViewById(R.id.tv_dialog_content);
			mTvDialogContent.setText(info);
			progressDialog.setCancelable(cancelavle);
			progressDialog.show();
		} else {
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			mTvDialogContent.setText(info);
			progressDialog.setCancelable(cancelavle);
			progressDialog.show();
		}
	}

	public void showProgress(boolean cancelavle) {
		showProgress(R.string.dialog_message_load, cancelavle);
	}

	public void showToast(int resId) {
		// Cancels the previous toast first, so rapid calls replace each other instead of queueing.
		if (cContext != null) {
			cancelToast();
			toast = Toast.makeText(cContext, resId, Toast.LENGTH_SHORT);
			toast.show();
		}
	}

	public void showToast(String content) {
		if (cContext != null) {
			cancelToast();
			toast = Toast.makeText(cContext, content, Toast.LENGTH_SHORT);
			toast.show();
		}
	}
}
