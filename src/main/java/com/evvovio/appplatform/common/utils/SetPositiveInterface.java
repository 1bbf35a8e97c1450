/*
 * Single-method callback for a dialog's confirm button, receiving the dialog and the chosen item.
 */
package com.evvovio.appplatform.common.utils;

import android.content.DialogInterface;

/**
 * 对话框确定(选中)按钮回调
 */
public interface SetPositiveInterface {

	void setPositiveButton(DialogInterface dialog, int which);
}
