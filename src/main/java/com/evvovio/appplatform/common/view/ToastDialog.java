/*
 * Non-cancelable message dialog with a custom style and layout, whose single text view is filled
 * by setContent from a string resource or a string. showProgress dismisses the dialog and shows it
 * again if it is already visible.
 */
package com.evvovio.appplatform.common.view;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.evvovio.hlspt.R;

/**
 * 自定义的显示提示信息的对话框
 */
public class ToastDialog extends Dialog {

    /**
     * 初始化自定义对话框
     */
    public ToastDialog(Context context) {
        super(context, R.style.CustomDialogStyle);
        init();
    }
    
    
    private TextView content;

    /**
     * 初始化自定义对话框
     */
    private void init() {
         setContentView(R.layout.toast_dialog);
         content = (TextView) findViewById(R.id.msg_dialog_content);
         // The back key cannot cancel it, so it closes only when code calls it.
         setCancelable(false);
    }

    /**
     * 关闭显示进度的对话框
     */
    public void cancelProgress() {
        this.dismiss();
        this.cancel();
    }

    public void setContent(int resourceId) {
        content.setText(resourceId);
    }
    
    public void setContent(String msg) {
        content.setText(msg);
    }

    /**
     * 显示对话框
     */
    public void showProgress() {
        if(isShowing()) {
            dismiss();
        }
        show();
    }
}
