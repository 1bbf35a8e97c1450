/*
 * Vertical container that lets the user drag a header down above its content to trigger a refresh,
 * or drag up past the content's end to reveal a footer and load more. The header starts hidden by
 * a negative top margin equal to its height. Each drag, in either direction, is shown by changing
 * only that margin, which shifts the whole column. onInterceptTouchEvent and onTouchEvent both
 * call startDrag, which asks isRefreshViewScroll whether the content is at its top or bottom. On
 * release the margin decides between refreshing and snapping back, and callers end a refresh with
 * onHeaderRefreshComplete or onFooterRefreshComplete.
 */
package com.evvovio.appplatform.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.evvovio.hlspt.R;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 下拉刷新、上拉加载更多的容器,内容为一个AdapterView或ScrollView
 */
public class PullToRefreshView extends LinearLayout {

    /**
     * Header and footer display states; while either is REFRESHING no new drag starts, until the
     * matching complete method resets it.
     */
    private static final int PULL_TO_REFRESH = 2;
    private static final int RELEASE_TO_REFRESH = 3;
    private static final int REFRESHING = 4;
    /**
     * Direction of the current drag, set only by isRefreshViewScroll.
     */
    private static final int PULL_UP_STATE = 0;
    private static final int PULL_DOWN_STATE = 1;

    private int mLastMotionY;// 按下或开始拖动时的位置
    private int mStartTopMargin;// 开始拖动时头部的上边距
    private View mHeaderView, mFooterView;
    private AdapterView<?> mAdapterView;
    private ScrollView mScrollView;
    private int mHeaderViewHeight, mFooterViewHeight;
    private ImageView mHeaderImageView, mFooterImageView;
    private TextView mHeaderTextView, mFooterTextView, mHeaderUpdateTextView;
    private ProgressBar mHeaderProgressBar, mFooterProgressBar;
    /**
     * setHeaderState and setFooterState return early for an unchanged state, so a first request
     * for PULL_TO_REFRESH leaves the views untouched.
     */
    private int mHeaderState = PULL_TO_REFRESH, mFooterState = PULL_TO_REFRESH;
    private int mPullState;
    /**
     * When false, upward drags are never taken over and the footer stays off screen.
     */
    private boolean bottomRefresh = true;
    private boolean mDragging;// 是否正在拖动头部或尾部
    private OnHeaderRefreshListener mOnHeaderRefreshListener;
    private OnFooterRefreshListener mOnFooterRefreshListener;

    public PullToRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // 头部放在最上面,用负的上边距隐藏
        mHeaderView = LayoutInflater.from(context).inflate(R.layout.refresh_header, this, false);
        mHeaderImageView = (ImageView) mHeaderView.findViewById(R.id.pull_to_refresh_image);
        mHeaderTextView = (TextView) mHeaderView.findViewById(R.id.pull_to_refresh_text);
        mHeaderUpdateTextView = (TextView) mHeaderView.findViewById(R.id.pull_to_refresh_updated_at);
        mHeaderProgressBar = (ProgressBar) mHeaderView.findViewById(R.id.pull_to_refresh_progress);
        // Height measured without limits; the hiding margin and both refresh thresholds are based
        // on it.
        mHeaderViewHeight = measureHeight(mHeaderView);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, mHeaderViewHeight);
        params.topMargin = -mHeaderViewHeight;
        addView(mHeaderView, params);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // 尾部放在内容的后面
        mFooterView = LayoutInflater.from(getContext()).inflate(R.layout.refresh_footer, this, false);
        mFooterImageView = (ImageView) mFooterView.findViewById(R.id.pull_to_load_image);
        mFooterTextView = (TextView) mFooterView.findViewById(R.id.pull_to_load_text);
        mFooterProgressBar = (ProgressBar) mFooterView.findViewById(R.id.pull_to_load_progress);
        mFooterViewHeight = measureHeight(mFooterView);
        addView(mFooterView, new LayoutParams(LayoutParams.MATCH_PARENT, mFooterViewHeight));
        View content = getChildAt(1);
        if (content instanceof AdapterView<?>) {
            mAdapterView = (AdapterView<?>) content;
        } else if (content instanceof ScrollView) {
            mScrollView = (ScrollView) content;
        }
    }

    /**
     * Measures with no size limits so the view reports its natural height before it is attached.
     */
    private int measureHeight(View child) {
        child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        return child.getMeasuredHeight();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        // Returning true on the first qualifying MOVE takes the gesture from the content, and
        // later events go to onTouchEvent.
        int y = (int) e.getRawY();
        switch (e.getAction()) {
        case MotionEvent.ACTION_DOWN:
            mLastMotionY = y;
            mDragging = false;
            break;
        case MotionEvent.ACTION_MOVE:
            return startDrag(y);
        default:
            break;
        }
        return false;
    }

    /**
     * 内容已到顶或到底时开始拖动头部或尾部
     */
    private boolean startDrag(int y) {
        // On success the baseline resets to the current y and margin, so drag distance counts from
        // the takeover point, not from the down point.
        mDragging = isRefreshViewScroll(y - mLastMotionY);
        if (mDragging) {
            mLastMotionY = y;
            mStartTopMargin = getHeaderTopMargin();
        }
        return mDragging;
    }

    /**
     * 判断内容是否已滚到顶(下拉)或到底(上拉),决定是否由本控件处理滑动
     */
    private boolean isRefreshViewScroll(int deltaY) {
        // A 5 px dead zone ignores taps and jitter; no drag starts while either end is refreshing.
        if (mHeaderState == REFRESHING || mFooterState == REFRESHING || Math.abs(deltaY) < 5) {
            return false;
        }
        if (mAdapterView != null) {
            View first = mAdapterView.getChildAt(0);
            View last = mAdapterView.getChildAt(mAdapterView.getChildCount() - 1);
            if (deltaY > 0) {
                // A downward drag counts when the list is empty or its first item sits at the top
                // padding. An upward drag needs the last adapter item visible with its bottom
                // inside the list.
                if (first == null || (mAdapterView.getFirstVisiblePosition() == 0
                        && first.getTop() >= mAdapterView.getPaddingTop())) {
                    mPullState = PULL_DOWN_STATE;
                    return true;
                }
            } else if (bottomRefresh && last != null
                    && mAdapterView.getLastVisiblePosition() == mAdapterView.getCount() - 1
                    && last.getBottom() <= mAdapterView.getHeight()) {
                mPullState = PULL_UP_STATE;
                return true;
            }
        } else if (mScrollView != null) {
            View child = mScrollView.getChildAt(0);
            // The bottom is reached when the child fits within the visible height plus scroll; for
            // example, child 1500, view 1000, scroll 500.
            if (deltaY > 0 && mScrollView.getScrollY() == 0) {
                mPullState = PULL_DOWN_STATE;
                return true;
            } else if (deltaY < 0 && bottomRefresh && child != null
                    && child.getMeasuredHeight() <= mScrollView.getHeight() + mScrollView.getScrollY()) {
                mPullState = PULL_UP_STATE;
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true at the end keeps the whole gesture here; when this view receives the DOWN
        // itself, dragging may start on a later MOVE.
        int y = (int) event.getRawY();
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            mLastMotionY = y;
            mDragging = false;
            break;
        case MotionEvent.ACTION_MOVE:
            // The MOVE that first passes startDrag also moves the header at once.
            if (!mDragging && !startDrag(y)) {
                break;
            }
            int topMargin = changingHeaderViewTopMargin(y - mLastMotionY);
            if (mPullState == PULL_DOWN_STATE) {
                // The header switches to release once it is fully shown, at margin 0 or more.
                setHeaderState(topMargin >= 0 ? RELEASE_TO_REFRESH : PULL_TO_REFRESH);
            } else {
                // The footer becomes releasable once the margin reaches minus header height plus
                // footer height; with header 100 and footer 80, that is -180 or lower.
                setFooterState(Math.abs(topMargin) >= mHeaderViewHeight + mFooterViewHeight ? RELEASE_TO_REFRESH
                        : PULL_TO_REFRESH);
            }
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            if (!mDragging) {
                break;
            }
            mDragging = false;
            int margin = getHeaderTopMargin();
            if (mPullState == PULL_DOWN_STATE && margin >= 0) {
                headerRefreshing();
            } else if (mPullState == PULL_UP_STATE && Math.abs(margin) >= mHeaderViewHeight + mFooterViewHeight) {
                footerRefreshing();
            } else {
                // Neither threshold met: snap back to the hidden resting margin.
                setHeaderTopMargin(-mHeaderViewHeight);
            }
            break;
        default:
            break;
        }
        return true;
    }

    /**
     * 按手指移动距离改变头部上边距(阻尼0.3),返回新的上边距
     */
    private int changingHeaderViewTopMargin(int deltaY) {
        // Damping: the header moves 0.3 px per finger px; for example, start -100 and drag 400
        // down give -100 + 120 = 20.
        int newTopMargin = (int) (mStartTopMargin + deltaY * 0.3f);
        // 上拉时不能越过初始位置变成下拉,下拉时也不能越过初始位置变成上拉
        if (mPullState == PULL_UP_STATE) {
            newTopMargin = Math.min(newTopMargin, -mHeaderViewHeight);
        } else {
            newTopMargin = Math.max(newTopMargin, -mHeaderViewHeight);
        }
        setHeaderTopMargin(newTopMargin);
        return newTopMargin;
    }

    private void setHeaderState(int state) {
        if (mHeaderState == state) {
            return;
        }
        mHeaderState = state;
        // The arrow and the progress bar never show together; the bar shows only while refreshing.
        mHeaderImageView.setVisibility(state == REFRESHING ? View.GONE : View.VISIBLE);
        mHeaderProgressBar.setVisibility(state == REFRESHING ? View.VISIBLE : View.GONE);
        if (state == PULL_TO_REFRESH) {
            mHeaderImageView.setImageResource(R.drawable.ic_pulltorefresh_arrow);
            mHeaderTextView.setText(R.string.pull_to_refresh_pull_label);
        } else if (state == RELEASE_TO_REFRESH) {
            mHeaderImageView.setImageResource(R.drawable.ic_pulltorefresh_arrow_up);
            mHeaderTextView.setText(R.string.pull_to_refresh_release_label);
        } else {
            mHeaderTextView.setText(R.string.pull_to_refresh_refreshing_label);
        }
    }

    private void setFooterState(int state) {
        if (mFooterState == state) {
            return;
        }
        mFooterState = state;
        mFooterImageView.setVisibility(state == REFRESHING ? View.GONE : View.VISIBLE);
        mFooterProgressBar.setVisibility(state == REFRESHING ? View.VISIBLE : View.GONE);
        if (state == PULL_TO_REFRESH) {
            mFooterImageView.setImageResource(R.drawable.ic_pulltorefresh_arrow_up);
            mFooterTextView.setText(R.string.pull_to_refresh_footer_pull_label);
        } else if (state == RELEASE_TO_REFRESH) {
            mFooterImageView.setImageResource(R.drawable.ic_pulltorefresh_arrow);
            mFooterTextView.setText(R.string.pull_to_refresh_footer_release_label);
        } else {
            mFooterTextView.setText(R.string.pull_to_refresh_footer_refreshing_label);
        }
    }

    /**
     * 头部刷新中,通知监听器
     */
    private void headerRefreshing() {
        setHeaderState(REFRESHING);
        // Margin 0 keeps the header fully visible while refreshing; the listener runs after the
        // state and margin are set.
        setHeaderTopMargin(0);
        if (mOnHeaderRefreshListener != null) {
            mOnHeaderRefreshListener.onHeaderRefresh(this);
        }
    }

    /**
     * 尾部加载中,通知监听器
     */
    private void footerRefreshing() {
        setFooterState(REFRESHING);
        // Shifts the column up by the footer height beyond the hidden header, so the footer stays
        // in view while loading.
        setHeaderTopMargin(-(mHeaderViewHeight + mFooterViewHeight));
        if (mOnFooterRefreshListener != null) {
            mOnFooterRefreshListener.onFooterRefresh(this);
        }
    }

    private void setHeaderTopMargin(int topMargin) {
        LayoutParams params = (LayoutParams) mHeaderView.getLayoutParams();
        params.topMargin = topMargin;
        mHeaderView.setLayoutParams(params);
    }

    private int getHeaderTopMargin() {
        return ((LayoutParams) mHeaderView.getLayoutParams()).topMargin;
    }

    /**
     * 头部刷新完成,收起头部并记下更新时间
     */
    public void onHeaderRefreshComplete() {
        setHeaderTopMargin(-mHeaderViewHeight);
        setHeaderState(PULL_TO_REFRESH);
        // Appends the completion time in year-month-day hour:minute form, using the default
        // locale.
        mHeaderUpdateTextView.setText(getContext().getString(R.string.pull_to_refresh_head_time_label)
                + new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
        mHeaderUpdateTextView.setVisibility(View.VISIBLE);
    }

    /**
     * 尾部加载完成,收起尾部
     */
    public void onFooterRefreshComplete() {
        // Returns to the same resting margin as after a header refresh, which removes the upward
        // shift and hides the footer.
        setHeaderTopMargin(-mHeaderViewHeight);
        setFooterState(PULL_TO_REFRESH);
    }

    /**
     * 是否允许上拉加载更多
     */
    public void setBottomRefresh(boolean bottomRefresh) {
        this.bottomRefresh = bottomRefresh;
    }

    public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
        mOnHeaderRefreshListener = listener;
    }

    public void setOnFooterRefreshListener(OnFooterRefreshListener listener) {
        mOnFooterRefreshListener = listener;
    }

    /**
     * 下拉刷新监听
     */
    public interface OnHeaderRefreshListener {
        void onHeaderRefresh(PullToRefreshView view);
    }

    /**
     * 上拉加载监听
     */
    public interface OnFooterRefreshListener {
        void onFooterRefresh(PullToRefreshView view);
    }
}
