/*
 * Dialog whose content comes from a layout filled in by its Builder. The Builder collects a title,
 * either a message or a custom view, and up to two labelled buttons. create() inflates the layout,
 * fills or hides each part, and wires each visible button to dismiss the dialog and then call its
 * listener with the matching DialogInterface button constant.
 */
package com.evvovio.appplatform.common.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.evvovio.hlspt.R;

/**
 * 自定义对话框:标题、内容(文字或自定义View)、0~2个按钮
 */
public class CustomDialog extends Dialog {

    public CustomDialog(Context context) {
        super(context, R.style.CustomDialogStyle);
    }

    /**
     * 对话框构造器
     */
    public static class Builder {
        private final Context context;
        /**
         * The layout must contain views with the ids title, message, positiveButton and
         * negativeButton; a view with the id line is optional.
         */
        private final int layoutResId;
        private String title;
        private String message;
        private View contentView;
        private String positiveText, negativeText;
        private DialogInterface.OnClickListener positiveListener, negativeListener;

        public Builder(Context context) {
            this(context, R.layout.dialog);
        }

        /**
         * @param layoutResId 含title、message、positiveButton、negativeButton的布局
         */
        public Builder(Context context, int layoutResId) {
            this.context = context;
            this.layoutResId = layoutResId;
        }

        /**
         * The resource-id overloads resolve the string at once through the builder's context.
         */
        public Builder setTitle(int title) {
            return setTitle(context.getString(title));
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setContentView(View contentView) {
            this.contentView = contentView;
            return this;
        }

        public Builder setPositiveButton(int text, DialogInterface.OnClickListener listener) {
            return setPositiveButton(context.getString(text), listener);
        }

        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(int text, DialogInterface.OnClickListener listener) {
            return setNegativeButton(context.getString(text), listener);
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            this.negativeText = text;
            this.negativeListener = listener;
            return this;
        }

        public CustomDialog create() {
            final CustomDialog dialog = new CustomDialog(context);
            View layout = LayoutInflater.from(context).inflate(layoutResId, null);
            ((TextView) layout.findViewById(R.id.title)).setText(title);
            TextView messageView = (TextView) layout.findViewById(R.id.message);
            // A custom view takes precedence over a message; if both are set, the message is
            // ignored.
            if (contentView != null) {
                // 自定义View放在消息的位置
                messageView.setVisibility(View.GONE);
                ViewGroup parent = (ViewGroup) messageView.getParent();
                // Inserting at the message's index puts the custom view in the message's slot,
                // before the message's following siblings.
                parent.addView(contentView, parent.indexOfChild(messageView));
            } else if (message != null) {
                messageView.setText(message);
            } else {
                // With neither a custom view nor a message, the whole message area is hidden.
                messageView.setVisibility(View.GONE);
            }
            setButton(dialog, (Button) layout.findViewById(R.id.positiveButton), positiveText, positiveListener,
                    DialogInterface.BUTTON_POSITIVE);
            setButton(dialog, (Button) layout.findViewById(R.id.negativeButton), negativeText, negativeListener,
                    DialogInterface.BUTTON_NEGATIVE);
            // 只有一个按钮时隐藏按钮间的分隔线
            View line = layout.findViewById(R.id.line);
            // The divider between the buttons shows only when both button labels are set.
            if (line != null && (positiveText == null || negativeText == null)) {
                line.setVisibility(View.GONE);
            }
            dialog.setContentView(layout);
            return dialog;
        }

        /**
         * 设置按钮文字与点击事件,点击后关闭对话框
         */
        private void setButton(final CustomDialog dialog, Button button, String text,
                final DialogInterface.OnClickListener listener, final int which) {
            // A null label is how a button is left out; no click handler is attached in that case.
            if (text == null) {
                button.setVisibility(View.GONE);
                return;
            }
            button.setText(text);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog is dismissed first, so a click closes it even when no listener
                    // was given.
                    dialog.dismiss();
                    if (listener != null) {
                        // which is BUTTON_POSITIVE or BUTTON_NEGATIVE, so one listener can serve
                        // both buttons.
                        listener.onClick(dialog, which);
                    }
                }
            });
        }
    }
}
