/*
 * Builds the car-life second-level screen: a logo banner and two text entries. onCreate sets the
 * layout and title bar, then calls init, which binds the views and loads the logo from the
 * application's shared car story. init also registers this activity as the click listener for both
 * entries. onClick opens either a web page with the violation query URL or the map navigation
 * screen.
 */
package com.evvovio.appplatform.car.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.evvovio.appplatform.application.BaseApplication;
import com.evvovio.appplatform.common.ui.BaseActivity;
import com.evvovio.appplatform.news.ui.WebActivity;
import com.evvovio.hlspt.R;

/**
 * 汽车服务--车生活二级页面
 * 
 */
public class AssistantActivity extends BaseActivity {

	private LinearLayout logoView;

	private TextView weizhang;

	private TextView daohang;

	private ImageLoader imageLoader;

	private ImageView logo;

	@SuppressWarnings("deprecation")
	public void init() {
		imageLoader = BaseApplication.getInstance().getImageLoader();
		logoView = (LinearLayout) findViewById(R.id.ll_logo);
		weizhang = (TextView) findViewById(R.id.weizhang);
		daohang = (TextView) findViewById(R.id.daohang);
		logo = (ImageView) findViewById(R.id.logo);
		// The deprecated Display getters explain the suppression; the banner spans full width and
		// a fifth of the height, so 1080x1920 gives 1080x384.
		int width = getWindowManager().getDefaultDisplay().getWidth();
		int height = getWindowManager().getDefaultDisplay().getHeight() / 5;
		LinearLayout.LayoutParams para = new LinearLayout.LayoutParams(width, height);
		logoView.setLayoutParams(para);
		imageLoader.displayImage(BaseApplication.getInstance().getCarStory()
				.getStoryLogo(), logo);
		weizhang.setOnClickListener(this);
		daohang.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.weizhang:
			Intent intent = new Intent(AssistantActivity.this, WebActivity.class);
			// The violation query URL and the regulations label travel as extras to the web
			// screen.
			intent.putExtra("webUrl", BaseApplication.getInstance()
					.getCarStory().getViolationQueries());
			intent.putExtra("parentname", getString(R.string.regulations));
			startActivity(intent);
			break;
		case R.id.daohang:
			Intent intent1 = new Intent(AssistantActivity.this,
					MapNavigationActivity.class);
			startActivity(intent1);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.setContentView(R.layout.activity_assistant);
		super.onCreate(savedInstanceState);
		super.setLeftButton();
		super.setTitleText(R.string.assistant);
		// init must run after the content view is set, or findViewById finds no views.
		init();
	}
}
