/*
 * Countdown display that shows the time left as hours, minutes and seconds, one digit per text
 * view, in views inflated from a layout. setTime stores a total in milliseconds. start records the
 * current wall-clock time and runs a runnable on the shared Handler that recomputes the time left
 * and reposts itself every second. When the time left reaches zero, the runnable calls
 * onTimeFinished instead. pause and stop cancel the pending runnable, and stop also calls
 * onTimeStoped. Call setTime before start, because the time left is derived from both fields.
 */
package com.evvovio.appplatform.common.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvovio.hlspt.R;

/**
 * 时间显示控件
 */
public class TimeView extends LinearLayout {
    
    /**
     * Milliseconds, because the runnable compares it with wall-clock millis; zero makes start
     * report finished at once.
     */
    private long mAlltime = 0;  //从外部传进来的定时的总时间
    private long mStartTime = 0;  //定时启开始定时的时间
    private Handler mHandler = null;
    private static final long UPDATETIME = 1000;  //时间跳转时间，一秒
    private TextView mHourFTextView, mHourSTextView;  //小时
    private TextView mMinteFTextView, mMinteSTextView;  //分钟
    private TextView mSecondFTextView, mSecondSTextView;  //秒
    private OnTimeFinishedListener mOnTimeFinishedListener = null;
    
    public TimeView(Context context) {
        super(context);
        init();
    }
    
    public TimeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }
    
    /**
     *  定时器初始化
     */
    private void init() {
        // Created on the constructing thread, so the reposted runnable updates the text views on
        // that thread.
        mHandler = new Handler();
        initView();  //初始化view
    }
    
    /**
     * 加载xml布局文件，并向上添加相应的view
     */
    private void initView() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View view = inflater.inflate(R.layout.timeview, this, true);
        mHourFTextView = (TextView) view.findViewById(R.id.timeview_hour_f_text);
        mHourSTextView = (TextView) view.findViewById(R.id.timeview_hour_s_text);
        mMinteFTextView = (TextView) view.findViewById(R.id.timeview_minte_f_text);
        mMinteSTextView = (TextView) view.findViewById(R.id.timeview_minte_s_text);
        mSecondFTextView = (TextView) view.findViewById(R.id.timeview_second_f_text);
        mSecondSTextView = (TextView) view.findViewById(R.id.timeview_second_s_text);
    }
    
    
    /**
     * 暂停定时器
     */
    public void pause() {
        // The time left is not saved; a later start begins the full countdown again from now.
        mHandler.removeCallbacks(mTimeRunnable); 
    }
    
    /**
     * 绑定时间监听器
     */
    public void setOnTimeFinishedListener(OnTimeFinishedListener l) {
        mOnTimeFinishedListener = l;
    }
    
    /**
     * 绑定定时器走的总时间
     */
    public void setTime(long alltime) {
        mAlltime = alltime;
    }
    
    /**
     * 启动定时器
     */
    public void start() {
        // Removing first keeps repeated start calls from leaving two self-reposting chains
        // running.
        mHandler.removeCallbacks(mTimeRunnable);
        mStartTime = System.currentTimeMillis();
        // Runs directly so the display updates at once instead of after a second.
        mTimeRunnable.run();
    }
    
    
    /**
     * 结束定时器
     */
    public void stop() {
        mHandler.removeCallbacks(mTimeRunnable);
        if (mOnTimeFinishedListener != null) {
            mOnTimeFinishedListener.onTimeStoped();
        }
    }
    
    /**
     *  设置显示时间的runnable
     */
    private final Runnable mTimeRunnable = new Runnable() {
        
        @Override
        public void run() {
            // Example: start at 10,000, total 5,000, now 12,500 gives 2,500 ms left.
            long timeout = mStartTime - System.currentTimeMillis() + mAlltime;
            if (timeout <= 0) {
                if (mOnTimeFinishedListener != null) {
                    mOnTimeFinishedListener.onTimeFinished();
                }
            } else {
                // Reposted only in this branch, so ticking ends once time runs out.
                mHandler.postDelayed(mTimeRunnable, UPDATETIME);
                // Example: 3,725,400 ms gives 1 hour, then 125,400 ms gives 2 minutes, then 5,400
                // ms gives 5 seconds; fractions are dropped.
                long hour = timeout / (60 * 60 * 1000);
                long minte = (timeout - hour * 60 * 60 * 1000) / (60 * 1000);
                long second = (timeout - hour * 60 * 60 * 1000 - minte * 60 * 1000) / 1000;
                // Only two hour digits exist, so 123 hours shows "12" and "3".
                mHourFTextView.setText(String.valueOf(hour / 10));
                mHourSTextView.setText(String.valueOf(hour % 10));
                mMinteFTextView.setText(String.valueOf(minte / 10));
                mMinteSTextView.setText(String.valueOf(minte % 10));
                mSecondFTextView.setText(String.valueOf(second / 10));
                mSecondSTextView.setText(String.valueOf(second % 10));
            }
        }
    };
    
    public interface OnTimeFinishedListener {
        
        /** 时间结束 */
        void onTimeFinished();
        
        /** 时间停止 */
        void onTimeStoped();
    }
    
}
