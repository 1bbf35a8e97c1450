/*
 * Draws one dot per page of a bound ViewPager, plus a filled dot that marks the current page,
 * along a horizontal or vertical axis. Styling comes from attributes that fall back to resource
 * defaults. setViewPager() makes this view the pager's page-change listener. The scroll callbacks
 * store the current page and fractional offset, redraw, and then pass each event on to an optional
 * second listener. onMeasure() and onDraw() use the same spacing: each dot is 2*radius wide and
 * dots are separated by the space value, so neighbouring centres are 2*radius+space apart.
 */
package com.evvovio.appplatform.common.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.evvovio.hlspt.R;

/**
 * 圆点页码指示器,跟随ViewPager滑动(参照ViewPagerIndicator的CirclePageIndicator,增加了圆点间距space)
 */
public class CirclePageIndicator extends View implements ViewPager.OnPageChangeListener {

    private final float mRadius;
    /**
     * Gap between the edges of neighbouring dots, not between their centres.
     */
    private final float mSpace;// 圆点之间的间距
    private final Paint mPaintPageFill = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mPaintStroke = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mPaintFill = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int mOrientation;
    private final boolean mCentered;
    /**
     * When true, the marker jumps to a page only on selection instead of following the finger.
     */
    private final boolean mSnap;
    private ViewPager mViewPager;
    private ViewPager.OnPageChangeListener mListener;
    /**
     * mCurrentPage and mPageOffset follow the live scroll; mSnapPage holds the last selected page
     * and is read only when snapping.
     */
    private int mCurrentPage;
    private int mSnapPage;
    private float mPageOffset;
    /**
     * Last scroll state reported by the pager; onPageSelected() uses it to decide whether to move
     * the marker at once.
     */
    private int mScrollState;

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs, R.attr.vpiCirclePageIndicatorStyle);
        Resources res = getResources();
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CirclePageIndicator,
                R.attr.vpiCirclePageIndicatorStyle, 0);
        mCentered = a.getBoolean(R.styleable.CirclePageIndicator_centered,
                res.getBoolean(R.bool.default_circle_indicator_centered));
        mOrientation = a.getInt(R.styleable.CirclePageIndicator_android_orientation,
                res.getInteger(R.integer.default_circle_indicator_orientation));
        mPaintPageFill.setStyle(Paint.Style.FILL);
        mPaintPageFill.setColor(a.getColor(R.styleable.CirclePageIndicator_pageColor,
                res.getColor(R.color.default_circle_indicator_page_color)));
        mPaintStroke.setStyle(Paint.Style.STROKE);
        mPaintStroke.setColor(a.getColor(R.styleable.CirclePageIndicator_strokeColor,
                res.getColor(R.color.default_circle_indicator_stroke_color)));
        mPaintStroke.setStrokeWidth(a.getDimension(R.styleable.CirclePageIndicator_strokeWidth,
                res.getDimension(R.dimen.default_circle_indicator_stroke_width)));
        mPaintFill.setStyle(Paint.Style.FILL);
        mPaintFill.setColor(a.getColor(R.styleable.CirclePageIndicator_fillColor,
                res.getColor(R.color.default_circle_indicator_fill_color)));
        mRadius = a.getDimension(R.styleable.CirclePageIndicator_radius,
                res.getDimension(R.dimen.default_circle_indicator_radius));
        mSpace = a.getDimension(R.styleable.CirclePageIndicator_space,
                res.getDimension(R.dimen.default_circle_indicator_space));
        mSnap = a.getBoolean(R.styleable.CirclePageIndicator_snap, res.getBoolean(R.bool.default_circle_indicator_snap));
        Drawable background = a.getDrawable(R.styleable.CirclePageIndicator_android_background);
        if (background != null) {
            setBackgroundDrawable(background);
        }
        a.recycle();
    }

    private int getCount() {
        // No pager or no adapter counts as zero pages, so measuring gives a minimal size and
        // drawing draws nothing.
        return mViewPager == null || mViewPager.getAdapter() == null ? 0 : mViewPager.getAdapter().getCount();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getCount();
        if (count == 0) {
            return;
        }
        // The long axis is the one the dots run along and the short axis runs across it, so one
        // loop serves both orientations.
        boolean horizontal = mOrientation == LinearLayout.HORIZONTAL;
        int longSize = horizontal ? getWidth() : getHeight();
        int longPaddingBefore = horizontal ? getPaddingLeft() : getPaddingTop();
        int longPaddingAfter = horizontal ? getPaddingRight() : getPaddingBottom();
        int shortPaddingBefore = horizontal ? getPaddingTop() : getPaddingLeft();

        float step = mRadius * 2 + mSpace;// 相邻圆心距离
        float shortOffset = shortPaddingBefore + mRadius;
        float longOffset = longPaddingBefore + mRadius;
        if (mCentered) {
            // Centres the row, whose length is count*step minus the trailing space. For example,
            // width 200 with no padding, 3 dots, radius 5 and space 10 gives step 20 and a row of
            // 50, so longOffset is 5+75=80 and the centres fall at 80, 100 and 120.
            longOffset += (longSize - longPaddingBefore - longPaddingAfter - (count * step - mSpace)) / 2.0f;
        }
        // Shrinks the page fill so it ends at the inner edge of the stroke ring instead of
        // spreading under it.
        float pageFillRadius = mRadius - mPaintStroke.getStrokeWidth() / 2.0f;
        for (int i = 0; i < count; i++) {
            float drawLong = longOffset + i * step;
            float x = horizontal ? drawLong : shortOffset;
            float y = horizontal ? shortOffset : drawLong;
            if (mPaintPageFill.getAlpha() > 0) {
                canvas.drawCircle(x, y, pageFillRadius, mPaintPageFill);
            }
            if (mPaintStroke.getStrokeWidth() > 0) {
                canvas.drawCircle(x, y, mRadius, mPaintStroke);
            }
        }
        // 当前页
        float current = (mSnap ? mSnapPage : mCurrentPage + mPageOffset) * step + longOffset;
        // Without snapping, the marker is interpolated. For example, page 1 with offset 0.5 and
        // step 20 puts it at longOffset+30, halfway between the second and third dots.
        canvas.drawCircle(horizontal ? current : shortOffset, horizontal ? shortOffset : current, mRadius, mPaintFill);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getCount();
        // The +1 makes up for truncating the float to an int; with zero pages the long size is
        // just 1 pixel plus padding. resolveSize then fits each size to the parent's measure spec.
        int longSize = (int) (count * 2 * mRadius + Math.max(0, count - 1) * mSpace + 1);
        int shortSize = (int) (2 * mRadius + 1);
        if (mOrientation == LinearLayout.HORIZONTAL) {
            setMeasuredDimension(
                    resolveSize(longSize + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                    resolveSize(shortSize + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
        } else {
            setMeasuredDimension(
                    resolveSize(shortSize + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                    resolveSize(longSize + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
        }
    }

    /**
     * 绑定ViewPager(须已设置adapter),本控件成为它的页面监听
     */
    public void setViewPager(ViewPager view) {
        mViewPager = view;
        // This call replaces any listener already set on the pager, so other code should register
        // through setOnPageChangeListener() on this class to keep receiving events.
        mViewPager.setOnPageChangeListener(this);
        // Layout is requested because the measured size depends on the page count.
        requestLayout();
        invalidate();
    }

    public void setCurrentItem(int item) {
        // Requires a pager bound with setViewPager() first, since mViewPager is used without a
        // check; both page fields are set so snapped and unsnapped modes agree.
        mViewPager.setCurrentItem(item);
        mCurrentPage = item;
        mSnapPage = item;
        invalidate();
    }

    /**
     * 页面变化时同时通知的监听
     */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mListener = listener;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        mScrollState = state;
        if (mListener != null) {
            mListener.onPageScrollStateChanged(state);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        mCurrentPage = position;
        mPageOffset = positionOffset;
        invalidate();
        if (mListener != null) {
            mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // During a drag or settle without snapping, the marker is left to onPageScrolled(). Only
        // when the pager is idle, as with a programmatic jump, or in snap mode does this method
        // place the marker.
        if (mSnap || mScrollState == ViewPager.SCROLL_STATE_IDLE) {
            mCurrentPage = position;
            mSnapPage = position;
            mPageOffset = 0;
            invalidate();
        }
        if (mListener != null) {
            mListener.onPageSelected(position);
        }
    }
}
