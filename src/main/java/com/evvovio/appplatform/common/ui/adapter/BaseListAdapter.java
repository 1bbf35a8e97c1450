/*
 * Base for list adapters that also own one progress dialog, created lazily and then reused. Every
 * showProgress overload ends in the String-message version, and the ones without a message use the
 * dialog_message_load string. The first call builds the dialog; later calls only update its text
 * and cancelable flag and show it again. Subclasses supply refreshData to swap their data.
 * cancelProgress and isProgressShowing work even if no dialog was ever created.
 */
package com.evvovio.appplatform.common.ui.adapter;

import android.app.Dialog;
import android.content.Context;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evvovio.hlspt.R;

import java.util.List;

/**
 * usage: 适配器基类
 */
public abstract class BaseListAdapter<ResultType> extends BaseAdapter {

    /**
     * Created on the first showProgress call and kept from then on; mTvDialogContent is set at the
     * same moment, so it is non-null whenever this is.
     */
    private Dialog progressDialog;
    private TextView mTvDialogContent;

    /**
     * 取消dialog
     */
    public  void cancelProgress() {
        // The null check lets callers cancel before any dialog exists.
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog.cancel();
        }
    }

    public  boolean isProgressShowing() {
        if (progressDialog != null && progressDialog.isShowing()) {
            return true;
        }
        return false;
    }

    /**
     * Subclasses replace their backing list here and must notify the adapter themselves.
     */
    public abstract void refreshData(List<ResultType> list);

    public void showProgress(int strId, Context context) {
        showProgress(context.getString(strId), true, context);
    }

    public void showProgress(int strId, boolean cancelable, Context context) {
        showProgress(context.getString(strId), cancelable, context);
    }

    /**
     * Chain: this calls showProgress(true, context), which uses the default string id, which ends
     * in the String overload.
     */
    public void showProgress(Context context) {
        showProgress(true, context);
    }

    public void showProgress(String message, boolean cancelable, Context context) {
        if (progressDialog == null) {
            // The dialog is tied to the Context of the first call; later calls with another
            // Context reuse it.
            progressDialog = new Dialog(context, R.style.DialogStyle);
            progressDialog.setContentView(R.layout.common_dialog_layout);
            mTvDialogContent = (TextView) progressDialog.findViewById(R.id.tv_dialog_content);
            mTvDialogContent.setText(message);
            progressDialog.setCancelable(cancelable);
            progressDialog.show();
        } else {
            // A visible dialog is dismissed first so that show() runs again with the new text and
            // flag.
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            mTvDialogContent.setText(message);
            progressDialog.setCancelable(cancelable);
            progressDialog.show();
        }
    }

    public void showProgress(boolean cancelable, Context context) {
        showProgress(R.string.dialog_message_load, cancelable, context);
    }
}
