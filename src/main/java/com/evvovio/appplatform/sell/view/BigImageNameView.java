/*
 * Shows a benefit activity's goods picture and trimmed goods name in the inflated layout, and
 * stays empty until setData is called with a bean.
 */
package com.evvovio.appplatform.sell.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.evvovio.appplatform.application.BaseApplication;
import com.evvovio.appplatform.common.utils.Utils;
import com.evvovio.appplatform.sell.bean.BenefitActivities;
import com.evvovio.hlspt.R;

public class BigImageNameView extends RelativeLayout {

	private ImageLoader imageLoader;
	private BenefitActivities mBean;

	public BigImageNameView(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.groupon_big_image_view,
				this);
	}

	public BigImageNameView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.groupon_big_image_view,
				this);
	}

	public void setData(BenefitActivities bean) {
		mBean = bean;
		if (mBean != null) {
			// The image loader comes from the application singleton on each call, and a null bean
			// changes nothing, so earlier content stays on screen.
			imageLoader = BaseApplication.getInstance().getImageLoader();
			final String name = mBean.getGoodsName();
			imageLoader.displayImage(
					Utils.appendUrl(mBean.getGoodsImg()),
					(ImageView) findViewById(R.id.product_img));
			// A null name leaves the text view as it was, while a non-null name is shown with
			// surrounding whitespace trimmed.
			if (name != null) {
				((TextView) findViewById(R.id.product_name_tv))
						.setText(name.trim());
			}
		}
	}
}
