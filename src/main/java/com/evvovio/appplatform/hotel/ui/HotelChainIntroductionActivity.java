/*
 * Hotel detail screen. onCreate sets the layout and calls initializeView, which looks up all
 * views, registers this activity as their click listener, and finally requests the hotel's info by
 * the intent's "id" extra. A cached response only dismisses the progress. The network response
 * stores the HotelInfo on the application singleton, sets the title, fills the image banner from
 * the attribute list, and writes the text fields and the star rating. onClick switches between the
 * description and the traffic tabs by swapping colours and visibility. It also opens either the
 * room booking list or the service screen.
 */
package com.evvovio.appplatform.hotel.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.evvovio.appplatform.application.BaseApplication;
import com.evvovio.appplatform.common.ui.BaseActivity;
import com.evvovio.appplatform.common.ui.adapter.ImageAdapterTwo;
import com.evvovio.appplatform.common.utils.Utils;
import com.evvovio.appplatform.common.view.CirclePageIndicator;
import com.evvovio.appplatform.common.view.MyListView;
import com.evvovio.appplatform.hotel.bean.HotelInfo;
import com.evvovio.appplatform.hotel.bean.HotelResult;
import com.evvovio.appplatform.hotel.view.RatingView;
import com.evvovio.framework.volley.Response;
import com.evvovio.framework.volley.VolleyError;
import com.evvovio.hlspt.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HotelChainIntroductionActivity extends BaseActivity implements
		android.view.View.OnClickListener, Response.CacheListener<Object>,
		Response.Listener<Object>, Response.ErrorListener {

	/**
	 * Fetched in initializeView. It is not used again in this class.
	 */
	private ImageLoader imageLoader; // 获取网络图片并显示

	private ImageAdapterTwo imageAdapter;

	private TextView textTraffic;
	private TextView textIntroduction;
	private FrameLayout hotelChoose;
	private ImageView imgTraffic, imgIntroduction;

	private RelativeLayout bannerBottom;
	private FrameLayout unexpected;

	private TextView imageTitle;
	/**
	 * 区位详情
	 */
	private LinearLayout hotelType;
	/**
	 * 交通
	 */
	private RelativeLayout hotelTraffic;
	/**
	 * 酒店简介
	 */
	private RelativeLayout hotelIntroduction;
	/**
	 * 图片轮播中的图片
	 */
	private ViewPager viewPager;

	private CirclePageIndicator indicator;

	private LinearLayout homeRootLayout;

	/**
	 * 酒店名称
	 */
	private TextView hotelName;

	/**
	 * 酒店地址
	 */
	private TextView hotelNameTwo;

	/**
	 * 酒店介绍
	 */
	private TextView hotelDes;

	/**
	 * 酒店价格
	 */
	private TextView hotelPrice;

	/**
	 * 订房
	 */
	private Button hotelRoom_book;

	private MyListView listView;

	/**
	 * 电话
	 */
	private TextView hotelTel;
	/**
	 * 酒店地图
	 */
	private LinearLayout hotelMap;
	/**
	 * 酒店服务设置
	 */
	private LinearLayout hotelServe;
	private Intent intent;
	private TextView hotelAirport;
	private TextView hotelTrain;
	private TextView hotelRecreation;
	private TextView hotelBuy;
	private TextView hotelTrade;
	private LinearLayout hotelTrafficInfo;
	private RatingView hotelRating;

	/**
	 * The same "id" extra is reused later by the booking click. Both the request and the booking
	 * therefore refer to the hotel this screen was opened with.
	 */
	private void requestHotelInfo() {
		showProgress(true);
		String id = getIntent().getStringExtra("id");
		String url = Utils.createServerUrl("/index.php?g=Api&m=Hotel&a=hotelinfo");
		Map<String, String> params = new HashMap<String, String>();
		params.put("id", id);
		// The three this arguments register the success, cache and error callbacks. The address
		// screen passes null in the middle slot, so only this screen gets cache callbacks.
		BaseApplication.getInstance().getVolleyHttpClient()
				.post(url, HotelResult.class, null, params, this, this, this, false);
	}

	/**
	 * A cached result is only used to stop the progress. Its content is never shown, so the views
	 * stay empty until onResponse runs.
	 */
	@Override
	public void onCacheResponse(Object response) {
		cancelProgress();
	}

	/**
	 * Shows the fixed not_net message whatever the error's status. The other screens build their
	 * message from the status instead.
	 */
	@Override
	public void onErrorResponse(VolleyError error) {
		cancelProgress();
		showToast(R.string.not_net);
	}

	@Override
	public void onResponse(Object response) {
		cancelProgress();
		HotelInfo mInfo = ((HotelResult) response).getInfo();
		// Stored on the application object so it outlives this screen. The service screen below is
		// started with no extras at all.
		BaseApplication.getInstance().setHotelInfo(mInfo);
		super.setTitleText(R.string.hotel_detail);
		// The banner is built only when there is at least one image. addHeadView therefore never
		// sets an offscreen limit of zero.
		if (mInfo.getAttr().size() > 0) {
			addHeadView(mInfo.getAttr());
		}
		hotelName.setText(mInfo.getNameCh());
		hotelNameTwo.setText(mInfo.getAddress());
		// room_price_mem is a format string that takes the start price as its single argument.
		hotelPrice.setText(String.format(getString(R.string.room_price_mem),
				mInfo.getStartPrice()));
		hotelTel.setText(mInfo.getTel());
		// The description arrives as HTML and is converted with Html.fromHtml, so tags are styled
		// rather than shown as text.
		hotelDes.setText(Html.fromHtml(mInfo.getDesc()));
		hotelAirport.setText(mInfo.getAirport());
		hotelTrain.setText(mInfo.getTrain());
		hotelRecreation.setText(mInfo.getRecreation());
		hotelBuy.setText(mInfo.getBuy());
		hotelTrade.setText(mInfo.getTrade());
		hotelRating.setRaing(mInfo.getStarLevel());
		hotelRating.setClicked(false);
	}

	/**
	 * The adapter is created once and bound to both the pager and the indicator. Later calls only
	 * refresh its data, so those bindings are kept.
	 */
	public void addHeadView(List<String> mStrings) {
		if (imageAdapter == null) {
			imageAdapter = new ImageAdapterTwo(this, mStrings, viewPager);
			viewPager.setAdapter(imageAdapter);
			// The offscreen limit equals the image count, so every banner page stays built. For
			// example, 4 images keep up to 4 pages retained on each side.
			viewPager.setOffscreenPageLimit(mStrings.size());
			indicator.setViewPager(viewPager);
			indicator.setCurrentItem(0);

			// The listener is registered on the indicator just bound to the pager. All three
			// callbacks are empty.
			indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

				@Override
				public void onPageSelected(int position) {
				}

				@Override
				public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

				}

				@Override
				public void onPageScrollStateChanged(int state) {

				}
			});
		} else {
			imageAdapter.refreshDatas(mStrings);
		}
	}

	@Override
	public void onClick(View v) {
		// The base class receives every click before the ids handled here.
		super.onClick(v);
		switch (v.getId()) {
		/** 酒店预定 */
		case R.id.hotel_room_book:
			intent = new Intent(this, HotelCommonListActivity.class);
			// Opens the common list with type 21 and this hotel's id.
			intent.putExtra("common_listview_type", 21);
			intent.putExtra("id", getIntent().getStringExtra("id"));
			startActivity(intent);
			break;
		/** 酒店服务设施 */
		case R.id.linearLayout2:
			intent = new Intent(this, HotelServiceActivity.class);
			startActivity(intent);
			break;
		/** 酒店百科 */
		case R.id.hotel_introduction:
			// This case and the next set opposite colours and visibilities. After either click,
			// exactly one of hotelDes and hotelTrafficInfo is visible.
			textTraffic.setTextColor(getResources().getColor(
					R.color.yellow_deep));
			textIntroduction.setTextColor(getResources().getColor(
					R.color.gray_bdbdbd));
			imgTraffic.setVisibility(View.VISIBLE);
			imgIntroduction.setVisibility(View.GONE);
			hotelTrafficInfo.setVisibility(View.GONE);
			hotelDes.setVisibility(View.VISIBLE);
			break;
		/** 酒店交通 */
		case R.id.hotel_traffic:
			textTraffic.setTextColor(getResources().getColor(R.color.gray_bdbdbd));
			textIntroduction.setTextColor(getResources().getColor(R.color.yellow_deep));
			imgTraffic.setVisibility(View.GONE);
			imgIntroduction.setVisibility(View.VISIBLE);
			hotelTrafficInfo.setVisibility(View.VISIBLE);
			hotelDes.setVisibility(View.GONE);
			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate, as in the other hotel screens, so the views
		// exist before initializeView runs.
		setContentView(R.layout.activity_hotel_introduction);
		super.onCreate(savedInstanceState);
		initializeView();
	}

	public void initializeView() {

		super.setLeftButton();

		bannerBottom = (RelativeLayout) findViewById(R.id.list_banner_bottom);
		unexpected = (FrameLayout) findViewById(R.id.home_unexpected_layout);
		imageLoader = BaseApplication.getInstance().getImageLoader();
		homeRootLayout = (LinearLayout) findViewById(R.id.home_layout);
		imageTitle = (TextView) findViewById(R.id.list_banner_title);
		viewPager = (ViewPager) findViewById(R.id.list_banner_viewpager);
		indicator = (CirclePageIndicator) findViewById(R.id.list_banner_viewpager_indicator);
		ScrollView scrollView = (ScrollView) findViewById(R.id.scrollview);
		// The scroll view is told the pager is its focused child.
		scrollView.requestChildFocus(viewPager, null);
		hotelName = (TextView) findViewById(R.id.hotel_name);
		hotelMap = (LinearLayout) findViewById(R.id.linearLayout1);
		hotelServe = (LinearLayout) findViewById(R.id.linearLayout2);
		hotelNameTwo = (TextView) findViewById(R.id.hotel_name_two);
		hotelPrice = (TextView) findViewById(R.id.hotel_price);
		hotelRoom_book = (Button) findViewById(R.id.hotel_room_book);
		hotelTel = (TextView) findViewById(R.id.hotel_tel);
		hotelType = (LinearLayout) findViewById(R.id.hotel_type);

		hotelTraffic = (RelativeLayout) findViewById(R.id.hotel_traffic);
		hotelIntroduction = (RelativeLayout) findViewById(R.id.hotel_introduction);

		hotelChoose = (FrameLayout) findViewById(R.id.hotel_choose);
		// 酒店简介
		hotelDes = (TextView) findViewById(R.id.hotel_des);
		hotelAirport = (TextView) findViewById(R.id.airport);
		hotelTrain = (TextView) findViewById(R.id.train);
		hotelRecreation = (TextView) findViewById(R.id.recreation);
		hotelBuy = (TextView) findViewById(R.id.buy);
		hotelTrade = (TextView) findViewById(R.id.trade);
		
		//交通
		hotelTrafficInfo = (LinearLayout) findViewById(R.id.hotel_traffic_info);
		textTraffic=(TextView) findViewById(R.id.text_traffic);
		textIntroduction=(TextView) findViewById(R.id.text_introduction);
		
		imgTraffic=(ImageView) findViewById(R.id.img_traffic);
		imgIntroduction=(ImageView) findViewById(R.id.img_introduction);
		hotelRating = (RatingView) findViewById(R.id.raing_view);

		// 默认隐藏
		bannerBottom.setVisibility(View.GONE);

		// The indicator holds this same params object. The rules and the 5-pixel bottom margin
		// added after setLayoutParams therefore still apply when the next layout pass runs.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		indicator.setLayoutParams(params);
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		params.setMargins(0, 0, 0, 5);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		// Five views share this listener. hotelMap has no case in onClick, so its taps reach only
		// the base class handler.
		hotelRoom_book.setOnClickListener(this);
		hotelTraffic.setOnClickListener(this);
		hotelIntroduction.setOnClickListener(this);
		hotelMap.setOnClickListener(this);
		hotelServe.setOnClickListener(this);
		// The request is made last because onResponse writes to the views bound above.
		requestHotelInfo();
	}
}
