/*
 * Shows either a hotel search list or one hotel's room list, chosen by the integer extra
 * "common_listview_type" (81 for hotels, 21 for rooms). onCreate reads the intent, wires the list
 * and pull-to-refresh listeners, then calls requestDataSource, which posts the matching request.
 * Success comes back through onResponse, which fills the list with the matching adapter; failures
 * go to onErrorResponse. Paging shares currentPage across the header, footer and error handlers,
 * and tapping a row opens the hotel or room detail screen.
 */
package com.evvovio.appplatform.hotel.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.evvovio.appplatform.application.BaseApplication;
import com.evvovio.appplatform.common.ui.CommonListActivity;
import com.evvovio.appplatform.common.utils.Utils;
import com.evvovio.appplatform.common.view.PullToRefreshView;
import com.evvovio.appplatform.hotel.bean.HotelList;
import com.evvovio.appplatform.hotel.bean.HotelSearchResult;
import com.evvovio.appplatform.hotel.bean.RoomInfo;
import com.evvovio.appplatform.hotel.bean.RoomList;
import com.evvovio.appplatform.hotel.ui.adapter.HotelChainAdapter;
import com.evvovio.appplatform.hotel.ui.adapter.SimpleRoomListAdapter;
import com.evvovio.framework.volley.Response;
import com.evvovio.framework.volley.VolleyError;
import com.evvovio.hlspt.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 宾馆/房间列表
 */
public class HotelCommonListActivity extends CommonListActivity implements
		Response.Listener<Object>, Response.CacheListener<Object>, Response.ErrorListener,
		AdapterView.OnItemClickListener, PullToRefreshView.OnHeaderRefreshListener,
		PullToRefreshView.OnFooterRefreshListener, View.OnClickListener {
	/**
	 * Kept so that requestHotelList can reread the search filters on every page request, not just
	 * the first.
	 */
	private Intent intent;

	/**
	 * Must run before requestDataSource because it sets listType; a missing extra leaves 0, which
	 * requestDataSource treats as a parameter error.
	 */
	private void initControl() {
		intent = this.getIntent();
		if (intent == null) {
			this.finish();
			return;
		}

		listType = intent.getIntExtra("common_listview_type", 0);

		super.showProgress(true);
	}

	/**
	 * Called again for each refresh and page; the title is set after the switch because each
	 * request method assigns topTitle.
	 */
	private void requestDataSource() {
		switch (listType) {
		case 21:
			requestRoomList();
			break;
		case 81:
			super.setImg(R.drawable.camera);
			requestHotelList();
			break;
		default:
			super.showToast(R.string.param_error);
			this.finish();
			break;
		}
		super.setTitleText(topTitle);
	}

	private void requestHotelList() {
		String url = Utils.createServerUrl("/index.php?g=Api&m=Hotel&a=hotel");
		topTitle = getString(R.string.hotel_list);

		// Only province, city, area, keyword and the price range come from the caller; the other
		// filters are sent empty, and currentPage selects the page.
		Map<String, String> params = new HashMap<String, String>();
		params.put("token", BaseApplication.getInstance().getmToken());
		params.put("province", intent.getStringExtra("province"));
		params.put("provinceCh", "");
		params.put("city", intent.getStringExtra("city"));
		params.put("cityCh", "");
		params.put("area", intent.getStringExtra("district"));
		params.put("keyword", intent.getStringExtra("keyword"));
		params.put("trade_status", "");
		params.put("orderfield", "");
		params.put("static", "");
		params.put("startprice", intent.getStringExtra("startprice"));
		params.put("endprice", intent.getStringExtra("endprice"));
		params.put("currentPage", String.valueOf(currentPage));

		volleyHttpClient.post(url, HotelSearchResult.class, null, params, this, null, this, false);
	}

	@SuppressLint("SimpleDateFormat")
	private void requestRoomList() {
		// Both the begin and end time are today's date in yyyy-MM-dd form, so rooms are queried
		// for the current day only.
		String nowTime = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		String id = this.getIntent().getStringExtra("id");
		topTitle = getString(R.string.hotel_room_list);

		Map<String, String> params = new HashMap<String, String>();
		String url = Utils.createServerUrl("/index.php?g=Api&m=Hotel&a=room");
		params.put("id",id);
		params.put("etime",nowTime);
		params.put("btime",nowTime);
		params.put("currentPage", String.valueOf(currentPage));
		volleyHttpClient.post(url, RoomInfo.class, null,params, this, this, this, true);
	}

	/**
	 * Casts by listType, keeps the parsed list on BaseApplication, stores its page info, and
	 * passes arg1 and the empty-list text on to filledData with the adapter for that type.
	 */
	@SuppressWarnings("unchecked")
	private void response(Object jsonData, int arg1) {
		switch (listType) {
		case 21:
			RoomInfo roomInfo = (RoomInfo)jsonData;
			BaseApplication.getInstance().setRoomInfo(roomInfo);
			List<RoomList> mlist = roomInfo.getList();
			pageinfo = roomInfo.getPage();
			filledData(mlist, SimpleRoomListAdapter.class, arg1,R.string.hotel_empty);
			break;
		case 81:
			HotelSearchResult hotel = (HotelSearchResult)jsonData;
			BaseApplication.getInstance().setHotelList(hotel.getList());
			List<HotelList> list = hotel.getList();
			pageinfo = hotel.getPage();
			filledData(list, HotelChainAdapter.class, arg1,R.string.hotel_empty);
			break;
		default:
			break;
		}
	}

	@Override
	public void onCacheResponse(Object jsonObject) {
	}

	@Override
	public void onClick(View v) {
		// The superclass handles its own buttons first; only the title button is handled here,
		// opening the map screen.
		super.onClick(v);
		
		switch (v.getId()) {
		case R.id.btn_title:
			Intent intent = new Intent(this,com.evvovio.appplatform.hotel.ui.HotelMapActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		initControl();

		commonListView.setOnItemClickListener(this);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);

		requestDataSource();
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		super.cancelProgress();
		completeRefresh();
		isRefresh = false;

		// With no records loaded, the whole list is replaced by an error view; otherwise the page
		// increment is undone, e.g. a failed load of page 3 sets currentPage back to 2 so the next
		// footer pull retries it.
		if (totalRecords == 0) {
			setUnexpectedView(Utils.errorImg(error.mStatus), Utils.error(
					error.mStatus, this, error.message));
		} else {
			if (currentPage > 1) {
				--currentPage;
			}
			showToast(R.string.not_net);
		}
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Loads more only when another page exists; with pageTotal 3 and currentPage 3 the footer
		// just completes and shows the no-more-pages message.
		if (pageTotal != 1 && currentPage != pageTotal) {
			currentPage++;
			requestDataSource();
		} else {
			mPullToRefreshView.onFooterRefreshComplete();
			super.showToast(R.string.no_more_page);
		}
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// The isRefresh flag stops a second header pull from starting another reload from page 1
		// while one is already running.
		if (!isRefresh) {
			currentPage = 1;
			isRefresh = true;
			requestDataSource();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Both branches pass the row's id and display name as "parentname" to the detail screen.
		switch (listType) {
		case 21:
			RoomList room = (RoomList) parent.getItemAtPosition(position);
			Intent intent = new Intent(this, HotelAloneRoomActivity.class);
			intent.putExtra("id", room.getId());
			intent.putExtra("parentname", room.getName());
			startActivity(intent);
			break;
		case 81:
			HotelList hotel = (HotelList) parent.getItemAtPosition(position);
			intent = new Intent(this, HotelChainIntroductionActivity.class);
			intent.putExtra("id", hotel.getId());
			intent.putExtra("parentname", hotel.getNameCh());
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	@Override
	public void onResponse(Object jsonObject) {
		// The spinner and refresh indicators are cleared before filling, so they also stop when
		// the page comes back empty.
		super.cancelProgress();
		completeRefresh();

		// 2: data came from the network
		response(jsonObject, 2);
	}
}
