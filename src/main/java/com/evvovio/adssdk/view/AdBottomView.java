/*
 * Shows a rotating bottom image ad whose list comes from AdRotateManager. The constructor sets the
 * size, the period and a Timer, and then starts rotation. Timer threads only post messages, and
 * mHandler does all view work on the thread that built the view. If no list is ready yet, a fast
 * polling task runs until one appears. It is then swapped for a switching task that advances
 * mCurrentIndex and loads each image through ADHttpRequestService. Window attach and detach, and
 * the close button, stop or restart the shared timer.
 */
package com.evvovio.adssdk.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.evvovio.adssdk.bean.ADInfo;
import com.evvovio.adssdk.executor.ADHttpRequestService;
import com.evvovio.adssdk.executor.ErrorResponse;
import com.evvovio.adssdk.executor.Response;

import java.io.ByteArrayInputStream;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class AdBottomView extends RelativeLayout {

    private static final int MSG_WHAT_TYPE_GETADSOURCE = 1;
    private static final int MSG_WHAT_TYPE_SWITCHAD = 2;

    private Context mContext;

    private static final int DEFATULT_AD_ROTATE_PERIOD = 1000 * 10;//这里统一以毫秒为时间单位
    private static final AdSize defaultAdSize = AdSize.DEFAULT_BOTTOM;

    private ImageView mImageView;
    private ImageView mCloseView;

    private ADHttpRequestService mRequestService;

    private int mWidth;

    private int mHeight;

    private Timer mTimer;

    /**
     * -1 means no ad shown yet, so clicks do nothing and the first switch moves it to 0.
     */
    private int mCurrentIndex = -1;

    private List<ADInfo> mAdInfoList;

    /**
     * Milliseconds between switches, never below 5000 once the constructor has run.
     */
    private int mPeriod = DEFATULT_AD_ROTATE_PERIOD;

    public AdBottomView(Context context) {
        this(context, defaultAdSize);
    }

    public AdBottomView(Context context, AdSize adSize) {
        this(context, adSize, DEFATULT_AD_ROTATE_PERIOD);
    }

    public AdBottomView(Context context, int period) {
        this(context, defaultAdSize, period);
    }

    public AdBottomView(Context context, AdSize adSize, int period) {
        super(context);
        mContext = context;
        mWidth = adSize.resizeWidth(context);
        mHeight = adSize.resizeHeight(context);

        // Periods under 5000 ms fall back to the default, so 3000 becomes 10000 while 6000 is
        // kept.
        mPeriod = (period < 1000 * 5) ? DEFATULT_AD_ROTATE_PERIOD : period;
        mRequestService = ADHttpRequestService.getInstance(mContext);

        // Initializes the shared manager only once, passing 1000*60*30 = 1,800,000 ms, and reuses
        // an existing instance.
        if(AdRotateManager.getInstance() ==null){
            AdRotateManager.init(context, 1000*60*30);
        }
        // Must exist before initialize(), because startRotate() schedules on it.
        mTimer = new Timer();
        initialize();
    }

    private void initialize() {
        mImageView = new ImageView(mContext);
        mImageView.setLayoutParams(new ViewGroup.LayoutParams(mWidth, mHeight));
        mImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        addView(mImageView);
        mCloseView = new ImageView(mContext);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        addView(mCloseView, layoutParams);

        mCloseView.setImageDrawable(getCloseDrawable());
        // Hidden until displayAD() shows the first ad.
        mCloseView.setVisibility(View.GONE);
        mCloseView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hiding the view also stops onAttachedToWindow from restarting rotation, since it
                // skips GONE views.
                setVisibility(View.GONE);
                cancelTimer();
            }
        });
        startRotate();
    }

    private void startRotate() {
        mImageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the current ad's url with a VIEW intent, and does nothing when no ad has
                // been shown or the url is empty.
                if (mAdInfoList != null && mCurrentIndex != -1) {
                    ADInfo aDInfo = mAdInfoList.get(mCurrentIndex);
                    if (aDInfo.getUrl() != null && !TextUtils.isEmpty(aDInfo.getUrl())) {
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        Uri content_url = Uri.parse(aDInfo.getUrl());
                        intent.setData(content_url);
                        mContext.startActivity(intent);
                    }
                }
            }
        });

        // A null list means the manager has no ads yet, so the code polls every 1500 ms instead of
        // switching.
        mAdInfoList = AdRotateManager.getADBottomList();
        if (mAdInfoList == null) {
            Log.d("Bottom_定时器标签", "tag_1");
            openTimer(1500);
        } else {
            Log.d("Bottom_定时器标签", "tag_2");
            openTimerToSwitchAD();
        }
    }

    /**
     * Built during field initialization, before the constructor body, on that thread's Looper. All
     * view changes therefore happen there, not on Timer threads.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // mContext must be an Activity, or this cast throws.
            if (((Activity) mContext).isFinishing()) {//如果activity关闭，终止timer
                cancelTimer();
            } else {
                switch (msg.what) {
                    case MSG_WHAT_TYPE_GETADSOURCE:
                        mAdInfoList = AdRotateManager.getADBottomList();
                        if (mAdInfoList != null) {
                            // A cancelled java.util.Timer cannot schedule again, so a new one
                            // replaces it before the switch task starts.
                            mTimer.cancel();
                            mTimer = new Timer();
                            openTimerToSwitchAD();
                        }
                        break;
                    case MSG_WHAT_TYPE_SWITCHAD:
                        if (mAdInfoList == null) {
                            mAdInfoList = AdRotateManager.getADBottomList();
                        }
                        if (mAdInfoList != null) {
                            if (!mAdInfoList.isEmpty()) {
                                int mLength = mAdInfoList.size();
                                // Cycles through the list: with 3 ads the index goes 0, 1, 2, 0.
                                // The first switch goes from -1 to 0, and an index left past a
                                // shorter list wraps to 0.
                                if (mCurrentIndex < mLength - 1) {
                                    mCurrentIndex = mCurrentIndex + 1;
                                } else {
                                    mCurrentIndex = 0;
                                }
                                displayAD();
                            }
                        }
                        break;
                }
            }
            // Returning false lets the Handler's own handleMessage also run.
            return false;
        }
    });

    private void openTimer(final int period) {
        int currPeriod = period;
        // Non-positive periods are clamped to 1000 ms, because Timer rejects them.
        if (period <= 0) {
            currPeriod = 1000;
        }
        // A delay of 0 makes the first check run at once.
        mTimer.schedule(new TimerTask() {
            public void run() {
                Message msg = Message.obtain();
                msg.what = MSG_WHAT_TYPE_GETADSOURCE;
                mHandler.sendMessage(msg);
            }
        }, 0, currPeriod);
    }

    private void openTimerToSwitchAD() {
        // Starts with no delay, so the first ad shows at once and then changes every mPeriod.
        mTimer.schedule(new TimerTask() {
            public void run() {
                Message msg = Message.obtain();
                msg.what = MSG_WHAT_TYPE_SWITCHAD;
                mHandler.sendMessage(msg);
            }
        }, 0, mPeriod);
    }

    private void displayAD() {
        if (mCloseView.getVisibility() == View.GONE) {
            mCloseView.setVisibility(View.VISIBLE);
        }
        if (mImageView.getVisibility() == View.GONE) {
            mImageView.setVisibility(View.VISIBLE);
        }
        ADInfo aDInfo = mAdInfoList.get(mCurrentIndex);
        // On failure the previous bitmap stays in place.
        mRequestService.displayImage(aDInfo.getPath(), mImageView, new Response.ResponseListener<Bitmap>() {
            @Override
            public void onSuccess(Bitmap result) {
                mImageView.setImageBitmap(result);
            }

            @Override
            public void onFailed(ErrorResponse error) {

            }
        });
    }

    public void cancelTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            // Null marks rotation as stopped, which onAttachedToWindow checks before restarting.
            mTimer = null;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // On first attach the timer from the constructor already exists, so rotation is not
        // started twice. Re-attaching resumes from the kept mCurrentIndex.
        if (mTimer == null && getVisibility() != View.GONE) {
            mTimer = new Timer();
            startRotate();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        cancelTimer();
        // Drops switch or poll messages already queued, so none runs after detach.
        mHandler.removeCallbacksAndMessages(null);
        super.onDetachedFromWindow();
    }



    /**
     * Builds the close icon by Base64-decoding the string from CloseDrawString into an image
     * stream. Subclasses may override it to supply their own icon.
     */
    protected Drawable getCloseDrawable() {
        byte[] iconByte = Base64.decode(CloseDrawString.getImageString(mContext).getBytes(), Base64.DEFAULT);
        ByteArrayInputStream buffer = new ByteArrayInputStream(iconByte);
        Drawable drawable = Drawable.createFromResourceStream(getResources(), null, buffer, "src", null);
        return drawable;
    }
}
