/*
 * Slide-out menu container. The first child is the menu, which stays full size at the origin. The
 * second child is the main panel, which can be dragged right between 0 and a range equal to 60% of
 * the width. A ViewDragHelper handles touches: its callback clamps the main panel, and when the
 * menu is grabbed it moves the main panel by the drag delta instead. Each position change updates
 * mainLeft, which onLayout() reuses so a relayout keeps the panel in place, and reports progress
 * to an optional listener. Releases and open()/close() animate through a per-frame settle loop.
 */
package com.evvovio.appplatform.common.view;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 侧滑菜单布局:第一个子布局为左侧菜单,第二个为主界面,向右拖动主界面打开菜单
 */
public class DragLayout extends FrameLayout {

    private final ViewDragHelper dragHelper;
    private ViewGroup vgLeft, vgMain;
    private DragListener dragListener;
    /**
     * Set from the width in onSizeChanged(), so it is 0 until the first size is known.
     */
    private int range;// 主界面最大右移距离
    /**
     * Current left edge of the main panel; the drag callback keeps it within 0 to range.
     */
    private int mainLeft;
    private boolean canSlider = true;
    /**
     * Remembers the last reported end state so onOpen() and onClose() each fire once per
     * transition, not on every frame spent at the boundary.
     */
    private boolean opened;

    public DragLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        dragHelper = ViewDragHelper.create(this, new ViewDragHelper.Callback() {
            @Override
            public boolean tryCaptureView(View child, int pointerId) {
                // While sliding is enabled any child can be captured, including the menu.
                return canSlider;
            }

            @Override
            public int getViewHorizontalDragRange(View child) {
                return range;
            }

            @Override
            public int clampViewPositionHorizontal(View child, int left, int dx) {
                // 菜单被拖动时在onViewPositionChanged中复位
                return child == vgMain ? Math.max(0, Math.min(left, range)) : left;
            }

            @Override
            public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
                if (changedView == vgMain) {
                    mainLeft = left;
                } else {
                    // 拖动的是菜单:菜单不动,移动主界面
                    mainLeft = Math.max(0, Math.min(mainLeft + dx, range));
                    // Lays the menu back at the origin to cancel the helper's shift, then moves
                    // the main panel by the same dx, kept within 0 to range.
                    vgLeft.layout(0, 0, getWidth(), getHeight());
                    vgMain.layout(mainLeft, 0, mainLeft + getWidth(), getHeight());
                }
                dispatchDragEvent();
            }

            @Override
            public void onViewReleased(View releasedChild, float xvel, float yvel) {
                // A rightward fling opens and a leftward one closes. Without velocity, the panel
                // opens only if dragged past 30% of range, for example beyond 180 px when range is
                // 600.
                if (xvel > 0 || (xvel == 0 && mainLeft > range * 0.3f)) {
                    open();
                } else {
                    close();
                }
            }
        });
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        vgLeft = (ViewGroup) getChildAt(0);
        vgMain = (ViewGroup) getChildAt(1);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // For example, a 1000 px wide layout lets the main panel move 600 px.
        range = (int) (w * 0.6f);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Both children take the full layout size; only the main panel is shifted horizontally.
        vgLeft.layout(0, 0, right - left, bottom - top);
        vgMain.layout(mainLeft, 0, mainLeft + right - left, bottom - top);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With sliding disabled, touches pass through to the children, and onTouchEvent() also
        // returns false.
        return canSlider && dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (!canSlider) {
            return false;
        }
        dragHelper.processTouchEvent(e);
        return true;
    }

    /**
     * 逐帧推进打开、关闭的滑动动画
     */
    private final Runnable settleRunnable = new Runnable() {
        @Override
        public void run() {
            // continueSettling() moves the view one step and returns true while more steps remain,
            // so the runnable posts itself again on each animation frame.
            if (dragHelper.continueSettling(true)) {
                ViewCompat.postOnAnimation(DragLayout.this, this);
            }
        }
    };

    /**
     * 报告拖动进度,并在完全打开或关闭时回调
     */
    private void dispatchDragEvent() {
        if (dragListener == null) {
            return;
        }
        // Guards against a zero range before the first size change; the progress then reports 0.
        float percent = range == 0 ? 0 : mainLeft / (float) range;
        dragListener.onDrag(percent);
        if (!opened && mainLeft == range) {
            opened = true;
            dragListener.onOpen();
        } else if (opened && mainLeft == 0) {
            opened = false;
            dragListener.onClose();
        }
    }

    /**
     * 打开侧边菜单
     */
    public void open() {
        // smoothSlideViewTo() returns true only when the panel actually has to move; the settle
        // loop then drives the motion.
        if (dragHelper.smoothSlideViewTo(vgMain, range, 0)) {
            ViewCompat.postOnAnimation(this, settleRunnable);
        }
    }

    /**
     * 关闭侧边菜单
     */
    private void close() {
        if (dragHelper.smoothSlideViewTo(vgMain, 0, 0)) {
            ViewCompat.postOnAnimation(this, settleRunnable);
        }
    }

    /**
     * 是否允许侧滑
     */
    public void setCanSlider(boolean canSlider) {
        this.canSlider = canSlider;
    }

    public void setDragListener(DragListener dragListener) {
        this.dragListener = dragListener;
    }

    public ViewGroup getVgLeft() {
        return vgLeft;
    }

    public ViewGroup getVgMain() {
        return vgMain;
    }

    /**
     * 拖动监听
     */
    public interface DragListener {
        void onOpen();

        void onDrag(float percent);

        void onClose();
    }
}
