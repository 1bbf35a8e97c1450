/*
 * Keeps a static ad list refreshed on a Timer and uses it to show ads. init starts periodic
 * requestADList calls whose main-thread success replaces sADBottomList, while failed fetches leave
 * the previous list untouched. showAdFull polls that list until the first fetch lands and then
 * opens a full-screen dialog for the first ad; showAdVBottom attaches an AdBottomView to the
 * activity content. init must run before showAdFull can show anything, since the list stays null
 * until a fetch succeeds.
 */
package com.evvovio.adssdk.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.evvovio.adssdk.bean.ADInfo;
import com.evvovio.adssdk.executor.ADHttpRequestService;
import com.evvovio.adssdk.executor.ErrorResponse;
import com.evvovio.adssdk.executor.Response;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 广告轮换管理：定时从广告服务器获取广告列表，显示底部广告和全屏广告
 */
public class AdRotateManager {

    /** 等待广告列表的轮询间隔 */
    private static final int WAIT_LIST_PERIOD = 1500;

    /**
     * Created by init and cleared by cancel; getInstance returns null before init or after cancel.
     */
    private static AdRotateManager instance;
    /** 最近一次获取到的广告列表，未获取到时为null */
    private static List<ADInfo> sADBottomList;

    private final ADHttpRequestService mRequestService;
    private Timer mTimer;

    private AdRotateManager(Context context) {
        mRequestService = ADHttpRequestService.getInstance(context);
    }

    /**
     * 初始化，每period毫秒更新一次广告列表
     */
    public static void init(Context context, int period) {
        // Repeated calls keep the existing instance, and its original context, but restart the
        // timer with the new period.
        if (instance == null) {
            instance = new AdRotateManager(context);
        }
        instance.startTimer(period);
    }

    public static AdRotateManager getInstance() {
        return instance;
    }

    public static List<ADInfo> getADBottomList() {
        return sADBottomList;
    }

    private void startTimer(int period) {
        cancelTimer();
        mTimer = new Timer();
        // The first run is immediate (delay 0), then every period ms; period must be positive or
        // Timer.schedule throws IllegalArgumentException. The timer thread only enqueues the
        // request, so a slow fetch does not delay the schedule.
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                mRequestService.requestADList(new Response.ResponseListener<List<ADInfo>>() {
                    @Override
                    public void onSuccess(List<ADInfo> result) {
                        // Runs on the main thread and swaps the whole list reference rather than
                        // mutating it.
                        sADBottomList = result;
                    }

                    @Override
                    public void onFailed(ErrorResponse error) {
                    }
                });
            }
        }, 0, period);
    }

    private void cancelTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    /**
     * 停止更新广告列表
     */
    public void cancel() {
        cancelTimer();
        // The cached list survives cancel, so showAdFull still uses the last fetched ads.
        instance = null;
    }

    /**
     * 在Activity内容底部显示轮换广告，每period毫秒换一张
     */
    public static void showAdVBottom(Activity activity, int period) {
        AdBottomView adView = new AdBottomView(activity, period);
        activity.addContentView(adView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
    }

    /**
     * 广告列表获取后显示全屏广告(第一条)，period毫秒后或点击关闭时关闭
     */
    public static void showAdFull(final Activity activity, final int period) {
        final Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Polling stops once the activity is finishing, so no dialog is attached to a
                // closing window.
                if (activity.isFinishing()) {
                    return;
                }
                // Null means no successful fetch yet, so retry every 1.5 s; an empty list ends
                // polling without showing anything.
                if (sADBottomList == null) {
                    handler.postDelayed(this, WAIT_LIST_PERIOD);
                } else if (!sADBottomList.isEmpty()) {
                    showFullDialog(activity, sADBottomList.get(0), period, handler);
                }
            }
        });
    }

    private static void showFullDialog(final Activity activity, final ADInfo info, final int period,
            final Handler handler) {
        final Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        FrameLayout layout = new FrameLayout(activity);
        ImageView image = new ImageView(activity);
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        layout.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        ImageView close = new ImageView(activity);
        // The close icon is decoded from the embedded Base64 PNG each time a dialog is built.
        byte[] icon = Base64.decode(CloseDrawString.getImageString(activity), Base64.DEFAULT);
        close.setImageBitmap(BitmapFactory.decodeByteArray(icon, 0, icon.length));
        layout.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
        dialog.setContentView(layout);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the ad opens its url with ACTION_VIEW when present and closes the
                // dialog either way.
                if (!TextUtils.isEmpty(info.getUrl())) {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(info.getUrl())));
                }
                dialog.dismiss();
            }
        });
        // 图片加载成功后才显示
        ADHttpRequestService.getInstance(activity).displayImage(info.getPath(), image,
                new Response.ResponseListener<Bitmap>() {
                    @Override
                    public void onSuccess(Bitmap result) {
                        if (!activity.isFinishing()) {
                            dialog.show();
                            // 显示 period 毫秒后自动关闭
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // The dialog may already be closed by a tap, so dismiss only
                                    // while it is still showing.
                                    if (dialog.isShowing()) {
                                        dialog.dismiss();
                                    }
                                }
                            }, period);
                        }
                    }

                    // A failed image load leaves the dialog unshown and schedules no close.
                    @Override
                    public void onFailed(ErrorResponse error) {
                    }
                });
    }
}
