/*
 * Calls a registered close callback when a touch gesture ends as a mainly downward swipe. Events
 * are still passed on to children as usual, so the layout never consumes or blocks their touches.
 */
package com.evvovio.appplatform.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

/**
 * 向下滑动时关闭界面的布局
 */
public class MyLinearLayout extends LinearLayout {

    /**
     * Optional; when it is null, a qualifying swipe is ignored.
     */
    private OnCloseListener onCloseListener;
    /**
     * Position of the last ACTION_DOWN in this view's coordinates, compared with the ACTION_UP
     * position.
     */
    private float downX, downY;

    public MyLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnCloseListener(OnCloseListener onCloseListener) {
        this.onCloseListener = onCloseListener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            downX = ev.getX();
            downY = ev.getY();
            break;
        case MotionEvent.ACTION_UP:
            // Example: on a 1000 px tall layout the threshold is 200 px. A swipe with dy 300 and
            // horizontal travel 100 passes (300 > 200 and 300 > 200). With horizontal travel 160
            // it fails, because 300 is not greater than 320.
            float dy = ev.getY() - downY;
            // 向下滑动超过高度的五分之一且以竖直方向为主时关闭
            if (dy > getHeight() / 5 && dy > 2 * Math.abs(ev.getX() - downX) && onCloseListener != null) {
                onCloseListener.onClose();
            }
            break;
        default:
            break;
        }
        // Calling super after the check means children still get every event, including the
        // closing ACTION_UP.
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 关闭回调
     */
    public interface OnCloseListener {
        void onClose();
    }
}
