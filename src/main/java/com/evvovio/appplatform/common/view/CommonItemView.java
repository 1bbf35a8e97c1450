/*
 * Row view that inflates a layout with an image, a title and a description into itself. It exposes
 * setters for the two texts and hands out the image view itself, so callers load the image.
 */
package com.evvovio.appplatform.common.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvovio.hlspt.R;

/**
 * 图片+标题+描述的列表项
 */
public class CommonItemView extends LinearLayout {

    private final ImageView imageView;
    private final TextView titleText;
    private final TextView descText;

    public CommonItemView(Context context) {
        super(context);
        // Passing this view as the root makes the inflated views direct children of this
        // LinearLayout.
        LayoutInflater.from(context).inflate(R.layout.news_item_part, this);
        imageView = (ImageView) findViewById(R.id.part_item_img);
        titleText = (TextView) findViewById(R.id.part_item_catename);
        descText = (TextView) findViewById(R.id.part_item_des);
    }

    public ImageView getImageView() {
        return imageView;
    }

    public void setTitleText(String text) {
        titleText.setText(text);
    }

    public void setDescText(String text) {
        descText.setText(text);
    }
}
