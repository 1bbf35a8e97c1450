/*
 * Shows the exclusive hotel's introduction from the HotelInfo the application singleton already
 * holds, with no network request. onCreate reads that shared object and closes the screen if it is
 * missing; otherwise initView fills the name, star rating, address, phone, a combined traffic
 * block and the HTML description. onClick turns a tap on the phone into a call and a tap on the
 * facilities row into HotelServiceActivity.
 */
package com.evvovio.appplatform.hotel.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.evvovio.appplatform.application.BaseApplication;
import com.evvovio.appplatform.common.ui.BaseActivity;
import com.evvovio.appplatform.common.utils.Utils;
import com.evvovio.appplatform.hotel.bean.HotelInfo;
import com.evvovio.appplatform.hotel.view.RatingView;
import com.evvovio.hlspt.R;

/**
 * 独家酒店简介：显示酒店首页已获取的酒店信息
 */
public class HotelIntroductionActivity extends BaseActivity {

	private HotelInfo hotelInfo;

	/**
	 * Requires hotelInfo to be non-null; onCreate calls this only after that check passes.
	 */
	private void initView() {
		super.setTitleText(R.string.hotel_introduction);
		super.setLeftButton();
		((TextView) findViewById(R.id.hotel_name)).setText(hotelInfo.getNameCh());
		RatingView rating = (RatingView) findViewById(R.id.raing_view);
		rating.setRaing(hotelInfo.getStarLevel());
		// The rating is display-only, so taps cannot change the stars.
		rating.setClicked(false);
		// 地址
		((TextView) findViewById(R.id.hotel_text_one)).setText(hotelInfo.getAddress());
		// 电话
		TextView tel = (TextView) findViewById(R.id.hotel_text_two);
		tel.setText(hotelInfo.getTel());
		// A tap on the phone number goes to onClick, which dials the same number shown here.
		tel.setOnClickListener(this);
		// 交通
		StringBuilder traffic = new StringBuilder();
		// Joins the airport, train, recreation, shopping and business-area texts, skipping empty
		// ones, with a newline only between kept items. For example, airport "A", empty train and
		// recreation "B" give "A\nB" with no leading or trailing newline.
		for (String item : new String[] { hotelInfo.getAirport(), hotelInfo.getTrain(), hotelInfo.getRecreation(),
				hotelInfo.getBuy(), hotelInfo.getTrade() }) {
			if (!TextUtils.isEmpty(item)) {
				traffic.append(traffic.length() > 0 ? "\n" : "").append(item);
			}
		}
		((TextView) findViewById(R.id.hotel_text_three)).setText(traffic);
		// 简介
		((TextView) findViewById(R.id.hotel_text_four)).setText(Html.fromHtml(Utils.setValueEmpty(hotelInfo
				.getDesc())));
		// 服务设施
		findViewById(R.id.linearLayout2).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The base class handles its own clicks, such as the left button, before this switch looks
		// at the view id.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.hotel_text_two:
			Utils.call(this, hotelInfo.getTel());
			break;
		case R.id.linearLayout2:
			startActivity(new Intent(this, HotelServiceActivity.class));
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate, the same order every activity here uses.
		setContentView(R.layout.activity_hotel_simple_introduction);
		super.onCreate(savedInstanceState);
		// When the home screen has not stored any hotel info, the user gets a toast and the screen
		// closes; return stops initView from dereferencing null.
		hotelInfo = BaseApplication.getInstance().getHotelInfo();
		if (hotelInfo == null) {
			showToast(R.string.not_hotel_info);
			finish();
			return;
		}
		initView();
	}
}
