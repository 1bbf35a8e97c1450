/*
 * Shows up to ten keywords as scattered text views, one per horizontal band of the view. Callers
 * add words with feedKeyword() and then call go2Show(). If the view has no size yet, the animation
 * type is stored and replayed after onSizeChanged(). show() rebuilds all children and shortens
 * long words. It records each shown-to-full text pair in a static map shared by all instances.
 * Each word gets a random size, color and horizontal position, and can animate in from the centre.
 */
package com.evvovio.appplatform.common.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * 热门关键字飞入飞出显示的控件
 */
public class KeywordsFlow extends FrameLayout {

    /** 显示的文字 -> 完整关键字 */
    public static final Map<String, String> INDEX_NAME = new HashMap<String, String>();
    /** 一次最多显示的关键字数 */
    private static final int MAX = 10;
    /** 超过此长度的关键字被截短 */
    private static final int MAX_LENGTH = 6;
    /** 飞入动画 */
    private static final int ANIMATION_IN = 1;

    /**
     * Text colors; one is picked at random for each word.
     */
    private static final int[] COLORS = { 0xff3f8fd8, 0xffe85d4a, 0xff4caf50, 0xffff9800, 0xff9c27b0, 0xff607d8b };

    private final List<String> keywords = new ArrayList<String>();
    private final Random random = new Random();
    private String longTear = "";
    private long duration = 800;
    private View.OnClickListener itemClickListener;
    /**
     * 0 means nothing is waiting; any other value is the type passed to a go2Show() call made
     * before the view had a size.
     */
    private int pendingAnim;// 尚未完成布局时等待显示的动画类型

    public KeywordsFlow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 截短关键字时加在后面的省略符
     */
    public void setLongTear(String longTear) {
        this.longTear = longTear;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setOnItemClickListener(View.OnClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * 添加一个待显示的关键字
     */
    public boolean feedKeyword(String keyword) {
        if (keywords.size() >= MAX) {
            // Words beyond the tenth are rejected with false and never shown.
            return false;
        }
        return keywords.add(keyword);
    }

    /**
     * 清空关键字与已显示的文字
     */
    public void rubKeywords() {
        keywords.clear();
        removeAllViews();
    }

    /**
     * 显示关键字,未完成布局时在得到大小后显示
     */
    public void go2Show(int animType) {
        if (getWidth() > 0 && getHeight() > 0) {
            show(animType);
        } else {
            pendingAnim = animType;
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (pendingAnim != 0 && w > 0 && h > 0) {
            final int animType = pendingAnim;
            pendingAnim = 0;
            // Posted rather than called directly, so the children are added after the layout pass
            // that reported the size.
            post(new Runnable() {
                @Override
                public void run() {
                    show(animType);
                }
            });
        }
    }

    /**
     * 每个关键字占一行,横向位置随机,从中心飞入
     */
    private void show(int animType) {
        removeAllViews();
        int count = keywords.size();
        if (count == 0) {
            return;
        }
        // The height is split evenly; for example, 300 px and 10 words give 30 px rows starting at
        // 0, 30, up to 270.
        int rowHeight = getHeight() / count;
        for (int i = 0; i < count; i++) {
            String keyword = keywords.get(i);
            // Words over six characters keep the first six plus the suffix; for example,
            // "abcdefgh" with suffix "..." shows as "abcdef...".
            String shown = keyword.length() > MAX_LENGTH ? keyword.substring(0, MAX_LENGTH) + longTear : keyword;
            // Lets the shared click listener map a clicked view's text back to the full keyword.
            INDEX_NAME.put(shown, keyword);
            TextView text = new TextView(getContext());
            text.setText(shown);
            // Random text size from 14 to 21 sp.
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14 + random.nextInt(8));
            text.setTextColor(COLORS[random.nextInt(COLORS.length)]);
            text.setShadowLayer(1, 1, 1, Color.LTGRAY);
            text.setSingleLine();
            text.setOnClickListener(itemClickListener);
            int textWidth = (int) text.getPaint().measureText(shown);
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // Keeps a word inside the width when it fits; Math.max(1, ...) keeps nextInt() from
            // receiving zero or less, so a word too wide to fit is placed at 0.
            params.leftMargin = random.nextInt(Math.max(1, getWidth() - textWidth));
            params.topMargin = i * rowHeight;
            addView(text, params);
            if (animType == ANIMATION_IN) {
                AnimationSet anim = new AnimationSet(true);
                anim.addAnimation(new AlphaAnimation(0f, 1f));
                anim.addAnimation(new ScaleAnimation(0f, 1f, 0f, 1f));
                // Each word starts offset by the distance from its position to the view's centre
                // and moves back, so words appear to fly out from the middle while fading and
                // growing in.
                anim.addAnimation(new TranslateAnimation(getWidth() / 2 - params.leftMargin, 0,
                        getHeight() / 2 - params.topMargin, 0));
                anim.setDuration(duration);
                text.startAnimation(anim);
            }
        }
    }
}
