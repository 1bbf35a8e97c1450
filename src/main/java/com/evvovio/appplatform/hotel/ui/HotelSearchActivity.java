/*
 * Hotel search form screen that collects a region, check-in and check-out dates, a price band and
 * a name keyword, then opens the hotel list with them. init fills in default dates and routes
 * every tappable row to onClick. onClick either opens a picker screen or the price popup, or, on
 * search, forwards the collected values. Picker results come back through onActivityResult, which
 * updates the ID and date fields that the search step later reads.
 */
package com.evvovio.appplatform.hotel.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.evvovio.appplatform.application.BaseApplication;
import com.evvovio.appplatform.common.ui.BaseActivity;
import com.evvovio.appplatform.hotel.bean.HotelAddressBean;
import com.evvovio.appplatform.hotel.utils.Common;
import com.evvovio.hlspt.R;

public class HotelSearchActivity extends BaseActivity {
	// 酒店所在地区
	private RelativeLayout address;
	private TextView tvAddress;
	// 价格布局
	private RelativeLayout price;
	// 输入框
	private EditText name;
	// 价格筛选
	private TextView tvPrice;
	// 地图定位
	private LocationClient mLocationClient;
	// 监听器
	private BDLocationListener myListener;
	// 入住时间
	private RelativeLayout checkIn;
	// day
	private TextView dayCheckIn;
	// month
	private TextView monthCheckIn;
	// 离店时间
	private RelativeLayout checkOut;
	// day
	private TextView dayCheckOut;
	// month
	private TextView monthCheckOut;
	// 搜索按钮
	private Button search;
	/**
	 * Region IDs stay empty until an address result arrives, and are passed to the list screen as
	 * they are, empty or not.
	 */
	private String provinceId = "";
	private String cityId = "";
	private String districtId = "";
	/**
	 * Price bounds are set only by the popup's item listener and reset to empty when its first row
	 * is picked.
	 */
	private String startPrice = "";
	private String endPrice = "";
	// 入住时间
	private String timeCheckIn;
	// 离店时间
	private String timeCheckOut;

	// 价格筛选
	public PopupWindow createWindow() {
		// Item order must match the switch below, since the clicked position picks both the label
		// and the numeric bounds.
		final String[] hotelPrice = {
				getResources().getString(R.string.price_null),
				getResources().getString(R.string.price_one),
				getResources().getString(R.string.price_two),
				getResources().getString(R.string.price_three),
				getResources().getString(R.string.price_four),
				getResources().getString(R.string.price_five) };
		View view = LayoutInflater.from(this).inflate(
				R.layout.hotel_price_popup_window, null);
		// -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height; together with the background
		// drawable, outside-touchable lets a tap outside close the popup.
		final PopupWindow more = new PopupWindow(view, -1, -2);
		ListView hotelPriceList = (ListView) view.findViewById(R.id.hotel_price);
		hotelPriceList.setAdapter(new ArrayAdapter<String>(this,
				R.layout.popup_window_item, hotelPrice));
		more.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.listview_bg));
		more.setOutsideTouchable(true);
		more.setFocusable(true);
		more.showAsDropDown(price);
		hotelPriceList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> list, View itemView,
					int position, long id) {
				tvPrice.setText(hotelPrice[position]);
				// Example: position 3 sets startPrice "301" and endPrice "450"; position 0 or any
				// position not listed clears both.
				switch (position) {
				case 1:
					startPrice = "1";
					endPrice = "150";
					break;
				case 2:
					startPrice = "151";
					endPrice = "300";
					break;
				case 3:
					startPrice = "301";
					endPrice = "450";
					break;
				case 4:
					startPrice = "451";
					endPrice = "600";
					break;
				case 5:
					startPrice = "601";
					endPrice = "999999";
					break;
				default:
					startPrice = "";
					endPrice = "";
					break;
				}
				more.dismiss();
			}
		});
		// The window is already showing here; onClick ignores the return value, and each tap
		// builds a new popup.
		return more;
	}

	// 更新时间
	public void flushDateGOBa(String[] array) {
		// Expects at least two entries, index 0 check-in and index 1 check-out, so one picker
		// result updates both dates.
		timeCheckIn = array[0];
		timeCheckOut = array[1];
		// Index 8 onward is shown as the day and indexes 5 to 6 as the month, as in a "yyyy-MM-dd"
		// string; shorter strings throw StringIndexOutOfBoundsException.
		dayCheckIn.setText(timeCheckIn.substring(8));
		monthCheckIn.setText(getString(R.string.month,
				timeCheckIn.substring(5, 7)));
		dayCheckOut.setText(timeCheckOut.substring(8));
		monthCheckOut.setText(getString(R.string.month,
				timeCheckOut.substring(5, 7)));
	}

	// 初始化
	public void init() {
		address = (RelativeLayout) findViewById(R.id.address);
		tvAddress = (TextView) findViewById(R.id.tv_address);
		price = (RelativeLayout) findViewById(R.id.price);
		tvPrice = (TextView) findViewById(R.id.tv_price);
		checkIn = (RelativeLayout) findViewById(R.id.check_in);
		dayCheckIn = (TextView) findViewById(R.id.in_day);
		monthCheckIn = (TextView) findViewById(R.id.in_month);
		checkOut = (RelativeLayout) findViewById(R.id.check_out);
		dayCheckOut = (TextView) findViewById(R.id.out_day);
		monthCheckOut = (TextView) findViewById(R.id.out_month);
		name = (EditText) findViewById(R.id.hotel_name);
		search = (Button) findViewById(R.id.search);
		// 日期默认
		timeCheckIn = Common.getDate(Common.getToday(), 0);
		timeCheckOut = Common.getDate(timeCheckIn, 1);
		dayCheckIn.setText(timeCheckIn.substring(8));
		monthCheckIn.setText(getString(R.string.month,
				timeCheckIn.substring(5, 7)));
		dayCheckOut.setText(timeCheckOut.substring(8));
		monthCheckOut.setText(getString(R.string.month,
				timeCheckOut.substring(5, 7)));
		address.setOnClickListener(this);
		price.setOnClickListener(this);
		checkIn.setOnClickListener(this);
		checkOut.setOnClickListener(this);
		search.setOnClickListener(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A null Intent, as when a picker closes without returning data, leaves every field as it
		// was.
		if (data != null) {
			switch (requestCode) {
			// 选择地址
			case 0:
				// Province and district may be missing and then fall back to empty, while the city
				// supplies both the shown name and cityId.
				HotelAddressBean prov = (HotelAddressBean)data.getSerializableExtra("province");
				HotelAddressBean cit = (HotelAddressBean)data.getSerializableExtra("city");
				HotelAddressBean dist = (HotelAddressBean)data.getSerializableExtra("district");
				tvAddress.setText(cit.getName());
				provinceId = prov != null ? prov.getId() : "";
				cityId = cit.getId();
				districtId = dist != null ? dist.getId() : "";
				break;
			// 房间入住时间
			case 1:
				// Both date cases read the same "flightdate" array and refresh both dates,
				// whichever row was tapped.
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
		Intent over;// 跳转意图
		switch (v.getId()) {
		// 入住时间
		case R.id.check_in:
			over = new Intent(this, HotelDateSelectorActivity.class);
			over.putExtra("showGoBack", true);
			over.putExtra("needback", true);
			over.putExtra("selectedDate", timeCheckIn);
			// Both date rows send the current pair; the third entry is empty for check-in and
			// "isBack" for check-out, and the request code (1 or 2) selects the branch in
			// onActivityResult.
			String[] array1 = { timeCheckIn, timeCheckOut, "", "0" };
			over.putExtra("flightdate", array1);
			startActivityForResult(over, 1);
			break;
		// 离店时间
		case R.id.check_out:
			over = new Intent(this, HotelDateSelectorActivity.class);
			over.putExtra("showGoBack", true);
			over.putExtra("needback", true);
			over.putExtra("selectedDate", timeCheckOut);
			String[] array2 = { timeCheckIn, timeCheckOut, "isBack", "0" };
			over.putExtra("flightdate", array2);
			startActivityForResult(over, 2);
			break;
		// 区域
		case R.id.address:
			over = new Intent(HotelSearchActivity.this,
					HotelAddressActivity.class);
			startActivityForResult(over, 0);
			break;
		// 价格筛选
		case R.id.price:
			createWindow();
			break;
		// 搜索
		case R.id.search:
			// Dates go to the application-wide singleton, while region, keyword and price travel
			// as Intent extras.
			BaseApplication.getInstance().setCheckIn(timeCheckIn);
			BaseApplication.getInstance().setCheckOut(timeCheckOut);
			over = new Intent(this, HotelCommonListActivity.class);
			over.putExtra("province", provinceId);
			over.putExtra("city", cityId);
			over.putExtra("district", districtId);
			over.putExtra("keyword", name.getText().toString());
			over.putExtra("common_listview_type", 81);
			over.putExtra("startprice", startPrice);
			over.putExtra("endprice", endPrice);
			startActivity(over);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before init runs, because init's findViewById calls need the inflated
		// views.
		super.setContentView(R.layout.activity_hotel_search);
		super.onCreate(savedInstanceState);
		super.setLeftButton();
		super.setTitleText(getIntent().getStringExtra("parentname"));
		init();
	}
}
