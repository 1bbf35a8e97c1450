/*
 * Service appointment screen showing the current car store's logo above three tiles, each of which
 * dials one of the store's phone numbers (drive, maintenance, store) through Utils.call.
 */
package com.evvovio.appplatform.car.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.evvovio.appplatform.application.BaseApplication;
import com.evvovio.appplatform.common.ui.BaseActivity;
import com.evvovio.appplatform.common.utils.Utils;
import com.evvovio.hlspt.R;

/**
 * 汽车服务--服务预约
 * 
 */
public class ServiceOrderActivity extends BaseActivity {

	private LinearLayout logoView;

	private LinearLayout shicheng;

	private LinearLayout baoyang;

	private LinearLayout chejian;

	private ImageLoader imageLoader;

	private ImageView logo;

	@SuppressWarnings("deprecation")
	public void init() {
		imageLoader = BaseApplication.getInstance().getImageLoader();
		logoView = (LinearLayout) findViewById(R.id.ll_logo);
		shicheng = (LinearLayout) findViewById(R.id.shicheng);
		baoyang = (LinearLayout) findViewById(R.id.baoyang);
		chejian = (LinearLayout) findViewById(R.id.chejian);
		// The logo banner spans the full screen width and a fifth of its height, e.g. a 1080x1920
		// display gives 1080x384; the Display size getters are deprecated, hence the suppression.
		int width = getWindowManager().getDefaultDisplay().getWidth();
		int height = getWindowManager().getDefaultDisplay().getHeight() / 5;
		LinearLayout.LayoutParams para = new LinearLayout.LayoutParams(width, height);
		logoView.setLayoutParams(para);
		logo = (ImageView) findViewById(R.id.logo);
		// With no car store loaded the logo is left empty.
		if (BaseApplication.getInstance().getCarStory() != null) {
			imageLoader.displayImage(BaseApplication.getInstance()
					.getCarStory().getStoryLogo(), logo);
		}
		shicheng.setOnClickListener(this);
		baoyang.setOnClickListener(this);
		chejian.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Without a car store there are no numbers to dial, so taps do nothing beyond the base
		// class handling above.
		if (BaseApplication.getInstance().getCarStory() == null) {
			return;
		}
		switch (v.getId()) {
		case R.id.shicheng:
			Utils.call(this, BaseApplication.getInstance().getCarStory()
					.getDriveTel());
			break;
		case R.id.baoyang:
			Utils.call(this, BaseApplication.getInstance().getCarStory()
					.getMaintainTel());
			break;
		case R.id.chejian:
			Utils.call(this, BaseApplication.getInstance().getCarStory()
					.getStoryTel());
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate and before init, since init looks up every view
		// with findViewById.
		super.setContentView(R.layout.activity_service);
		super.onCreate(savedInstanceState);
		super.setLeftButton();
		super.setTitleText(R.string.appointment);
		init();
	}
}
