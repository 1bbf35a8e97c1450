/*
 * Shows one clickable text tab per page of a bound ViewPager inside a horizontal scroller, and
 * draws an indicator below them that slides between tabs as the pager scrolls. setViewPager must
 * be called after the pager has an adapter; it registers this view as the pager's page change
 * listener and rebuilds the tabs. onPageScrolled records the current page and fraction, scrolls
 * the strip and redraws. onDraw interpolates the indicator from those two values, and
 * onPageSelected recolors the tab text. Styling is read once from XML attributes in the
 * constructor.
 */
package com.evvovio.appplatform.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvovio.hlspt.R;

/**
 * 可滑动的标签栏,标签为ViewPager各页的标题,下方指示条跟随页面滑动
 * (参照astuetz的PagerSlidingTabStrip,增加了指示条图形、首/中/尾标签背景与选中文字颜色)
 */
public class PagerSlidingTabStrip extends HorizontalScrollView implements ViewPager.OnPageChangeListener {

    /**
     * Sole direct child of the scroller; tab i is child i, which every index lookup in this class
     * relies on.
     */
    private final LinearLayout tabsContainer;
    private ViewPager pager;
    private int tabCount;
    /**
     * Left page of the current scroll and the fraction toward the next page, as reported by
     * onPageScrolled; together they position the indicator.
     */
    private int currentPosition;
    private float currentPositionOffset;
    /**
     * Page whose tab text uses the selected color; it changes only on selection or rebinding, not
     * with scroll progress.
     */
    private int selectedPosition;
    /**
     * Last value passed to scrollTo, so repeated identical scroll requests are skipped.
     */
    private int lastScrollX;
    private final Paint rectPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final Drawable indicatorShape;
    private final int indicatorColor, underlineColor;
    private final int indicatorHeight, underlineHeight, dividerPadding, tabPadding, scrollOffset;
    private final int tabBackgroundResId, tabBackgroundFirstId, tabBackgroundMiddleId, tabBackgroundLastId;
    /**
     * Unselected text color. It is also the default selected color, so when that attribute is
     * absent all tabs share one text color.
     */
    private final int tabTextColor = 0xFF666666;
    private final int tabTextColorSelected;
    private final boolean shouldExpand, textAllCaps;

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Filling the viewport stretches the container to at least the scroller's width, so
        // expanded tabs can share it. Enabling drawing lets onDraw paint the indicator, underline
        // and dividers.
        setFillViewport(true);
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        tabsContainer = new LinearLayout(context);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        DisplayMetrics dm = getResources().getDisplayMetrics();
        // Resource-id attributes default to 0, meaning no background. Dimension defaults are given
        // in dp and converted with dp() for this display.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PagerSlidingTabStrip);
        indicatorShape = a.getDrawable(R.styleable.PagerSlidingTabStrip_pstsIndicatorShape);
        tabBackgroundFirstId = a.getResourceId(R.styleable.PagerSlidingTabStrip_pstsTabBackgroundFirstId, 0);
        tabBackgroundLastId = a.getResourceId(R.styleable.PagerSlidingTabStrip_pstsTabBackgroundLastId, 0);
        tabBackgroundMiddleId = a.getResourceId(R.styleable.PagerSlidingTabStrip_pstsTabBackgroundMiddleId, 0);
        tabTextColorSelected = a.getColor(R.styleable.PagerSlidingTabStrip_pstsTabTextColorSelected, tabTextColor);
        indicatorColor = a.getColor(R.styleable.PagerSlidingTabStrip_pstsIndicatorColor, 0xFF666666);
        underlineColor = a.getColor(R.styleable.PagerSlidingTabStrip_pstsUnderlineColor, 0x1A000000);
        dividerPaint.setColor(a.getColor(R.styleable.PagerSlidingTabStrip_pstsDividerColor, 0x1A000000));
        indicatorHeight = a.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_pstsIndicatorHeight, dp(dm, 8));
        underlineHeight = a.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_pstsUnderlineHeight, dp(dm, 2));
        dividerPadding = a.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_pstsDividerPadding, dp(dm, 12));
        tabPadding = a.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_pstsTabPaddingLeftRight, dp(dm, 24));
        scrollOffset = a.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_pstsScrollOffset, dp(dm, 52));
        tabBackgroundResId = a.getResourceId(R.styleable.PagerSlidingTabStrip_pstsTabBackground, 0);
        shouldExpand = a.getBoolean(R.styleable.PagerSlidingTabStrip_pstsShouldExpand, false);
        textAllCaps = a.getBoolean(R.styleable.PagerSlidingTabStrip_pstsTextAllCaps, true);
        a.recycle();
        dividerPaint.setStrokeWidth(dp(dm, 1));
    }

    /**
     * Converts dp to pixels and truncates; for example, 8 dp at density 2.0 gives 16 px.
     */
    private static int dp(DisplayMetrics dm, int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, dm);
    }

    /**
     * 绑定ViewPager(须已设置adapter),按各页标题生成标签
     */
    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        pager.setOnPageChangeListener(this);
        // Clears old tabs so that rebinding does not duplicate them.
        tabsContainer.removeAllViews();
        // Must be set before the loop, because addTab compares position with tabCount - 1 to pick
        // the last-tab background. The adapter must already be set.
        tabCount = pager.getAdapter().getCount();
        currentPosition = selectedPosition = pager.getCurrentItem();
        for (int i = 0; i < tabCount; i++) {
            addTab(i, pager.getAdapter().getPageTitle(i));
        }
        updateTabStyles();
    }

    private void addTab(final int position, CharSequence title) {
        TextView tab = new TextView(getContext());
        tab.setText(title);
        tab.setGravity(Gravity.CENTER);
        tab.setSingleLine();
        tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tab.setAllCaps(textAllCaps);
        tab.setPadding(tabPadding, 0, tabPadding, 0);
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tab clicks go through the pager, which then reports scroll and selection back to
                // this strip.
                pager.setCurrentItem(position);
            }
        });
        // Background precedence is first, then last, then middle, falling back to the generic
        // background when the specific id is 0. With a single tab, position 0 takes the first
        // background if set, otherwise the last one.
        int background = tabBackgroundResId;
        if (position == 0 && tabBackgroundFirstId != 0) {
            background = tabBackgroundFirstId;
        } else if (position == tabCount - 1 && tabBackgroundLastId != 0) {
            background = tabBackgroundLastId;
        } else if (position > 0 && tabBackgroundMiddleId != 0) {
            background = tabBackgroundMiddleId;
        }
        if (background != 0) {
            tab.setBackgroundResource(background);
        }
        // With shouldExpand each tab gets width 0 and weight 1, so tabs split the container width
        // equally. Otherwise each tab is as wide as its text plus padding.
        tabsContainer.addView(tab, shouldExpand ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f)
                : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * 选中的标签用选中颜色
     */
    private void updateTabStyles() {
        for (int i = 0; i < tabCount; i++) {
            ((TextView) tabsContainer.getChildAt(i)).setTextColor(i == selectedPosition ? tabTextColorSelected : tabTextColor);
        }
    }

    private void scrollToChild(int position, int offset) {
        if (tabCount == 0) {
            return;
        }
        // Puts the tab's left edge plus offset scrollOffset px from the strip's left edge; the
        // first tab at rest stays unshifted. Example: tab left 300, offset 50 and scrollOffset 156
        // give scrollX 194.
        int newScrollX = tabsContainer.getChildAt(position).getLeft() + offset;
        if (position > 0 || offset > 0) {
            newScrollX -= scrollOffset;
        }
        if (newScrollX != lastScrollX) {
            lastScrollX = newScrollX;
            scrollTo(newScrollX, 0);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (tabCount == 0) {
            return;
        }
        int height = getHeight();
        // 指示条位置:当前标签与下一标签之间按滑动比例插值
        View currentTab = tabsContainer.getChildAt(currentPosition);
        float lineLeft = currentTab.getLeft();
        float lineRight = currentTab.getRight();
        if (currentPositionOffset > 0f && currentPosition < tabCount - 1) {
            View nextTab = tabsContainer.getChildAt(currentPosition + 1);
            lineLeft = currentPositionOffset * nextTab.getLeft() + (1f - currentPositionOffset) * lineLeft;
            lineRight = currentPositionOffset * nextTab.getRight() + (1f - currentPositionOffset) * lineRight;
        }
        // A configured drawable replaces the flat colored rectangle; both fill the bottom
        // indicatorHeight px.
        if (indicatorShape != null) {
            indicatorShape.setBounds((int) lineLeft, height - indicatorHeight, (int) lineRight, height);
            indicatorShape.draw(canvas);
        } else {
            rectPaint.setColor(indicatorColor);
            canvas.drawRect(lineLeft, height - indicatorHeight, lineRight, height, rectPaint);
        }
        // The underline spans the whole tab container and is drawn after the indicator, so it
        // paints over it where they overlap.
        rectPaint.setColor(underlineColor);
        canvas.drawRect(0, height - underlineHeight, tabsContainer.getWidth(), height, rectPaint);
        // Draws a divider at the right edge of every tab except the last, inset by dividerPadding
        // at the top and bottom.
        for (int i = 0; i < tabCount - 1; i++) {
            View tab = tabsContainer.getChildAt(i);
            canvas.drawLine(tab.getRight(), dividerPadding, tab.getRight(), height - dividerPadding, dividerPaint);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        currentPosition = position;
        currentPositionOffset = positionOffset;
        // Turns the page fraction into pixels of the current tab's width, so the strip scrolls in
        // step with the pager.
        scrollToChild(position, (int) (positionOffset * tabsContainer.getChildAt(position).getWidth()));
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            // When scrolling settles, snaps to the current tab with no partial offset.
            scrollToChild(pager.getCurrentItem(), 0);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Only the text color changes here; the indicator follows onPageScrolled.
        selectedPosition = position;
        updateTabStyles();
    }
}
