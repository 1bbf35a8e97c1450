/*
 * Single-method callback for a dialog's cancel button, receiving that dialog.
 */
package com.evvovio.appplatform.common.utils;

import android.content.DialogInterface;

/**
 * 对话框取消按钮回调
 */
public interface SetNegativeInterface {

	void setDialogInterface(DialogInterface dialog);
}
