/*
 * Collects a hotel room booking and posts it to the reserve_hotel endpoint. init fills in the
 * hotel and room names, the default stay dates and the optional extra-service rows taken from the
 * attr intent extra. The check-in and check-out rows open HotelDateSelectorActivity for result,
 * and onActivityResult feeds the returned pair of dates back through flushDateGOBa. Checkbox
 * listeners record each service choice in attrMap, which reservice turns into a comma-joined list.
 * The submit button validates the form before posting, and the parsed RoomResult or the error
 * comes back to this activity's listener methods.
 */
package com.evvovio.appplatform.hotel.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvovio.appplatform.application.BaseApplication;
import com.evvovio.appplatform.common.ui.BaseActivity;
import com.evvovio.appplatform.hotel.bean.HotelAttrBean;
import com.evvovio.appplatform.hotel.bean.RoomResult;
import com.evvovio.appplatform.hotel.utils.Common;
import com.evvovio.appplatform.hotel.utils.Utils;
import com.evvovio.framework.cachefoundation.http.VolleyHttpClient;
import com.evvovio.framework.volley.Response;
import com.evvovio.framework.volley.VolleyError;
import com.evvovio.hlspt.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 预定界面
 */
public class HotelReserveActivity extends BaseActivity implements
		Response.Listener<Object>, Response.ErrorListener {
	// 酒店名称
	private TextView hotelName;
	// 房型
	private TextView houseType;
	// 入住时间
	private TextView checkIn;
	// 离店时间
	private TextView checkOut;
	// 房间数量
	private EditText numberRoom;
	// 入住人数
	private EditText numberPeople;
	// 预约开始时间
	private EditText startTime;
	// 预约结束时间
	private EditText endTime;
	// 入住人联系电话
	private EditText phone;
	// 入住人名字
	private EditText checkInPeople;
	// VIP名字
	private EditText checkInVip;
	// 订单提交按钮
	private Button addOrder;
	// 网络请求
	private VolleyHttpClient volleyHttpClient;
	// 入住时间GoBack组件
	private RelativeLayout checkInLayout;
	// 离店时间GoBack组件
	private RelativeLayout checkOutLayout;
	// 入住时间
	private String timeCheckIn;
	// 离店时间
	private String timeCheckOut;
	// 额外服务列表
	private List<HotelAttrBean> attr;
	// 额外服务布局
	private LinearLayout addService;
	// 额外服务--晨间
	private LinearLayout addMorning;
	// 额外服务勾选-morning
	private CheckBox checkMorning;
	// 额外服务--加床
	private LinearLayout addBed;
	// 额外服务勾选-bed
	private CheckBox checkBed;
	// 服务
	private String service;
	// 额外服务勾选联动监听
	class CheckOnCheckChangeListener implements CompoundButton.OnCheckedChangeListener {
		/**
		 * Key this listener writes in attrMap; it matches a service name from the attr list.
		 */
		private final String name;

		public CheckOnCheckChangeListener(String name) {
			this.name = name;
		}

		@Override
		public void onCheckedChanged(CompoundButton view, boolean ischecked) {
			// Every toggle overwrites the flag, so the map holds the latest checkbox state for
			// that name.
			attrMap.put(name, ischecked);
		}

	}

	// 额外服务选中状态集合
	private Map<String, Boolean> attrMap;

	// 刷新时间
	public void flushDateGOBa(String[] array) {
		// Both request codes return the full pair, with check-in at index 0 and check-out at index
		// 1, so either picker replaces both dates at once.
		timeCheckIn = array[0];
		timeCheckOut = array[1];
		checkIn.setText(timeCheckIn);
		checkOut.setText(timeCheckOut);
	}

	// 初始化
	@SuppressLint("NewApi")
	public void init() {
		// Created first so the service loop below can seed it.
		attrMap = new HashMap<String, Boolean>();
		hotelName = (TextView) findViewById(R.id.hotel_name);
		houseType = (TextView) findViewById(R.id.house_type);
		checkIn = (TextView) findViewById(R.id.check_in);
		checkOut = (TextView) findViewById(R.id.check_out);
		startTime = (EditText) findViewById(R.id.start_time);
		endTime = (EditText) findViewById(R.id.end_time);
		phone = (EditText) findViewById(R.id.phone);
		numberPeople = (EditText) findViewById(R.id.number_people);
		numberRoom = (EditText) findViewById(R.id.number_room);
		checkInPeople = (EditText) findViewById(R.id.check_in_people);
		checkInVip = (EditText) findViewById(R.id.check_in_vip);
		addOrder = (Button) findViewById(R.id.btn_commit_order);
		checkInLayout = (RelativeLayout) findViewById(R.id.check_in_time);
		checkOutLayout = (RelativeLayout) findViewById(R.id.check_out_time);
		addService = (LinearLayout) findViewById(R.id.ll_service);
		addMorning = (LinearLayout) findViewById(R.id.ll_morning);
		addBed = (LinearLayout) findViewById(R.id.ll_bed);
		checkMorning = (CheckBox) findViewById(R.id.checkbox_morning);
		checkBed = (CheckBox) findViewById(R.id.checkbox_bed);
		// 默认入住、离店时间
		if (!(BaseApplication.getInstance().getCheckIn() == null || BaseApplication
				.getInstance().getCheckOut() == null)) {
			// Dates stored on the application object are used only when both are present.
			// Otherwise the stay defaults to today and the next day, from Common.getDate(today, 0)
			// and then getDate(checkIn, 1).
			timeCheckIn = BaseApplication.getInstance().getCheckIn();
			timeCheckOut = BaseApplication.getInstance().getCheckOut();
		} else {
			timeCheckIn = Common.getDate(Common.getToday(), 0);
			timeCheckOut = Common.getDate(timeCheckIn, 1);
		}
		// The launcher must supply attr as a serializable list; an empty list keeps the service
		// section hidden.
		attr = (List<HotelAttrBean>) getIntent().getSerializableExtra("attr");
		hotelName.setText(BaseApplication.getInstance().getHotelInfo().getNameCh());
		houseType.setText(getIntent().getStringExtra("roomName"));
		checkIn.setText(timeCheckIn);
		checkOut.setText(timeCheckOut);
		if (attr.size() != 0) {
			addService.setVisibility(View.VISIBLE);
			for (int i = 0; i < attr.size(); i++) {
				// An entry named morning shows the morning row; any other name shows the bed row.
				if (attr.get(i).getName().equals("morning")) {
					addMorning.setVisibility(View.VISIBLE);
				} else {
					addBed.setVisibility(View.VISIBLE);
				}
				// Each offered service starts unchecked, so reservice finds a false flag for it
				// even if its box is never touched.
				attrMap.put(attr.get(i).getName(), false);
			}
		}
		// These clicks go to onClick below, which switches on the view id.
		addOrder.setOnClickListener(this);
		checkInLayout.setOnClickListener(this);
		checkOutLayout.setOnClickListener(this);
		checkMorning
				.setOnCheckedChangeListener(new CheckOnCheckChangeListener(
						"morning"));
		checkBed.setOnCheckedChangeListener(new CheckOnCheckChangeListener(
				"bed"));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A picker that returns no data leaves the dates unchanged; request codes other than 1 and
		// 2 are ignored.
		if (data != null) {
			switch (requestCode) {
			// 房间入住时间
			case 1:
				String[] array = data.getStringArrayExtra("flightdate");
				if (array != null)
					flushDateGOBa(array);
				break;
			// 房间离店时间
			case 2:
				String[] array1 = data.getStringArrayExtra("flightdate");
				if (array1 != null)
					flushDateGOBa(array1);
				break;
			}
		}
	}

	// 监听
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		// 确认提交
		case R.id.btn_commit_order:
			// Of the text fields, only the VIP name may be left empty.
			if (startTime.getText().toString().equals("")
					|| endTime.getText().toString().equals("")
					|| phone.getText().toString().equals("")
					|| numberPeople.getText().toString().equals("")
					|| numberRoom.getText().toString().equals("")
					|| checkInPeople.getText().toString()
							.equals("")) {
				showToast(R.string.feedback_enpty);
				break;
			}
			// Arrival and departure are whole hours typed by the user, and neither may exceed 23.
			if (Integer.valueOf(startTime.getText().toString()) > 23
					|| Integer
							.valueOf(endTime.getText().toString()) > 23) {
				showToast(R.string.feedback_time);
				break;
			}
			// The arrival hour must be strictly before the departure hour, so 14 then 12 is
			// rejected, and so is 14 then 14.
			if (Integer
					.valueOf(startTime.getText().toString()) >= Integer
					.valueOf(endTime.getText().toString())) {
				showToast(R.string.feedback_time_error);
				break;
			}
			// The phone number is checked only after the hours pass.
			if (!Utils.isMobileNO(phone.getText().toString())) {
				showToast(R.string.phone_error);
				break;
			}
			// reservice runs only once every check above has passed.
			reservice();
			break;
		case R.id.check_in_time:
			Intent checkInIntent = new Intent(
					HotelReserveActivity.this,
					HotelDateSelectorActivity.class);
			checkInIntent.putExtra("showGoBack", true);
			checkInIntent.putExtra("needback", true);
			checkInIntent.putExtra("selectedDate", timeCheckIn);
			// The picker receives both dates. The third element is empty here and "isBack" for
			// check-out, which is the only difference between the two arrays sent.
			String[] array1 = { timeCheckIn, timeCheckOut, "", "0" };
			checkInIntent.putExtra("flightdate", array1);
			startActivityForResult(checkInIntent, 1);
			break;
		case R.id.check_out_time:
			Intent checkOutIntent = new Intent(
					HotelReserveActivity.this,
					HotelDateSelectorActivity.class);
			checkOutIntent.putExtra("showGoBack", true);
			checkOutIntent.putExtra("needback", true);
			checkOutIntent.putExtra("selectedDate", timeCheckOut);
			String[] array2 = { timeCheckIn, timeCheckOut, "isBack", "0" };
			checkOutIntent.putExtra("flightdate", array2);
			startActivityForResult(checkOutIntent, 2);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.setContentView(R.layout.activity_hotel_reserve);
		super.onCreate(savedInstanceState);
		super.setLeftButton();
		super.setTitleText(R.string.reserve_order);
		init();
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		super.cancelProgress();
		showToast(com.evvovio.appplatform.common.utils.Utils.error(error.mStatus, this, error.message));
	}

	@Override
	public void onResponse(Object response) {
		super.cancelProgress();
		showToast(R.string.reserve_success);
		// A successful booking shows a toast and closes the screen.
		finish();
	}

	// 提交预定
	@SuppressLint("NewApi")
	public void reservice() {
		showProgress();
		// The client is fetched here, on submit, not in init.
		volleyHttpClient = BaseApplication.getInstance()
				.getVolleyHttpClient();
		String url = com.evvovio.appplatform.common.utils.Utils
				.createServerUrl("/index.php?g=Api&m=Hotel&a=reserve_hotel");
		String attrString = "";
		Map<String, String> map = new HashMap<String, String>();
		map.put("userId", BaseApplication.getInstance().getUser_2()
				.getUserid());
		map.put("productId", getIntent().getStringExtra("roomId"));
		map.put("occupyDate", timeCheckIn);
		map.put("departDate", timeCheckOut);
		map.put("orderCount", numberRoom.getText().toString());
		// Both hours are wrapped in the time string resource before they are sent.
		map.put("reachTime",
				getString(R.string.time,
						(startTime.getText().toString())));
		map.put("LeaveTime", getString(R.string.time, (endTime.getText()
				.toString())));
		map.put("people", numberPeople.getText().toString());
		// 选中的额外服务以逗号拼接
		for (int i = 0; i < attrMap.size(); i++) {
			attrString = attrString.isEmpty()
					&& attrMap.get(attr.get(i).getName()) ? attr.get(i)
					.getName()
					: !attrString.isEmpty()
							&& attrMap.get(attr.get(i).getName()) ? attrString
							+ "," + attr.get(i).getName() : attrString;
		}
		map.put("attr", attrString);
		map.put("des", "");
		// contacts carries the VIP name, and names carries the check-in person.
		map.put("contacts", checkInVip.getText().toString());
		map.put("names", checkInPeople.getText().toString());
		map.put("phone", phone.getText().toString());
		volleyHttpClient.post(url, RoomResult.class, null, map,
				HotelReserveActivity.this, null, HotelReserveActivity.this,
				false);
	}
}
