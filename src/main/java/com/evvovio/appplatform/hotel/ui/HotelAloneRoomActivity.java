/*
 * Shows the details of a single room. onCreate shows progress and posts the room id, taken from
 * the intent extra "id", to the roomInfo endpoint. Volley then calls onResponse, which stores the
 * RoomDetail and only then calls init to bind every view from it. init therefore depends on
 * roomInfo having been set. The reserve button checks the logged-in user on each tap. With no user
 * it shows a toast and opens the login screen. Otherwise it opens the reservation screen with the
 * room's name, id and attribute list.
 */
package com.evvovio.appplatform.hotel.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.evvovio.appplatform.application.BaseApplication;
import com.evvovio.appplatform.common.ui.BaseActivity;
import com.evvovio.appplatform.common.ui.UserLogin;
import com.evvovio.appplatform.common.utils.Utils;
import com.evvovio.appplatform.hotel.bean.RoomDetail;
import com.evvovio.appplatform.hotel.bean.RoomResult;
import com.evvovio.framework.cachefoundation.http.VolleyHttpClient;
import com.evvovio.framework.volley.Response;
import com.evvovio.framework.volley.VolleyError;
import com.evvovio.hlspt.R;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class HotelAloneRoomActivity extends BaseActivity implements Response.Listener<Object>, Response.ErrorListener{

	private VolleyHttpClient volleyHttpClient;
	private RoomDetail roomInfo;
	private ImageLoader imageLoader;
	private ImageView bedImg;
	private TextView memberPrice;
	private TextView commonPrice;
	private TextView reserve;
	private TextView integral;
	private TextView bedType;
	private TextView breakfast;
	private TextView broadband;
	private TextView area;
	private TextView maxPeople;
	private TextView bedWidth;
	private TextView floor;
	private TextView cigarette;
	private WebView particulars;
	
	
	/**
	 * The client is fetched here rather than in init, because this request runs before init is
	 * ever called.
	 */
	public void getRoom(){
		volleyHttpClient = BaseApplication.getInstance().getVolleyHttpClient();
		String url = Utils.createServerUrl("/index.php?g=Api&m=Hotel&a=roomInfo");
		Map<String, String> mMap = new HashMap<String, String>();
		mMap.put("id", getIntent().getStringExtra("id"));
		volleyHttpClient.post(url, RoomResult.class, null, mMap, this,
				null, this, false);
	}
	
	/**
	 * Called only from onResponse, because every setText below reads roomInfo, which must be set
	 * first.
	 */
	public void init(){
		imageLoader = BaseApplication.getInstance().getImageLoader();
		bedImg = (ImageView) findViewById(R.id.hotel_img);
		memberPrice = (TextView) findViewById(R.id.member_price);
		commonPrice = (TextView) findViewById(R.id.common_price);
		reserve = (TextView) findViewById(R.id.reserve);
		integral = (TextView) findViewById(R.id.integral);
		bedType = (TextView) findViewById(R.id.bed_type);
		breakfast = (TextView) findViewById(R.id.breakfast);
		broadband = (TextView) findViewById(R.id.broadband);
		area = (TextView) findViewById(R.id.area);
		maxPeople = (TextView) findViewById(R.id.max_people);
		bedWidth = (TextView) findViewById(R.id.bed_width);
		floor = (TextView) findViewById(R.id.floor);
		cigarette = (TextView) findViewById(R.id.cigarette);
		particulars = (WebView) findViewById(R.id.particulars);
		// The room image is loaded from the URL in roomInfo by the shared ImageLoader into the
		// header view.
		imageLoader.displayImage(roomInfo.getImg(), bedImg);
		// Most fields follow one pattern: a label string resource joined directly to the raw
		// server value, with no formatting.
		memberPrice.setText(getString(R.string.user_price)
				+ roomInfo.getUserPrice());
		commonPrice.setText(getString(R.string.common_price) + roomInfo.getWebPrice());
		// The integral differs from the other fields: it goes to the good_score format string as
		// an Integer argument instead of being appended.
		integral.setText(getString(R.string.good_score, Integer.valueOf(roomInfo.getIntegral())));
		bedType.setText(getString(R.string.bed_type) + roomInfo.getBedType());
		breakfast.setText(getString(R.string.breakfast) + roomInfo.getBreakfast());
		broadband.setText(getString(R.string.broadband) + roomInfo.getBroadband());
		area.setText(getString(R.string.area)+roomInfo.getArea());
		maxPeople.setText(getString(R.string.max_people) + roomInfo.getMaxPeople());
		bedWidth.setText(getString(R.string.bed_width) + roomInfo.getBedsize());
		floor.setText(getString(R.string.floor) + roomInfo.getFloor());
		cigarette.setText(getString(R.string.cigarette) + roomInfo.getNoSmoking());
		// The room description is HTML, so it is rendered in the WebView with no base URL, as
		// UTF-8 text/html.
		particulars.loadDataWithBaseURL(null, roomInfo.getDesc(), "text/html", "UTF-8", null);
		reserve.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The login state is read on every tap, not cached. After logging in and coming
				// back, the next tap goes straight to reservation.
				if(BaseApplication.getInstance().getUser_2() == null){
					showToast(getString(R.string.fisrt_logon));
					Intent intent = new Intent(HotelAloneRoomActivity.this,UserLogin.class);
					startActivity(intent);
				}else{
					Intent intent = new Intent(HotelAloneRoomActivity.this,HotelReserveActivity.class);
					intent.putExtra("roomName", roomInfo.getName());
					intent.putExtra("roomId", roomInfo.getId());
					// The cast picks the putExtra overload for Serializable. The attribute list
					// object must really be Serializable at runtime, or the cast throws.
					intent.putExtra("attr", (Serializable)roomInfo.getAttr());
					startActivity(intent);
				}
			}
		});
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate. The left button and title are set after it.
		super.setContentView(R.layout.activity_hotel_simple_room);
		super.onCreate(savedInstanceState);
		super.setLeftButton();
		// The title comes from the "parentname" extra, not from the room data, so it is shown
		// before the request completes.
		super.setTitleText(getIntent().getStringExtra("parentname"));
		showProgress(true);
		getRoom();
	}
	
	@Override
	public void onResponse(Object response) {
		super.cancelProgress();
		// roomInfo is assigned before init, which requires it.
		roomInfo = ((RoomResult)response).getInfo();
		init();
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		// The error toast uses the status and message from the Volley error. The views stay
		// unbound because init never runs.
		super.cancelProgress();
		showToast(Utils.error(error.mStatus, this, error.message));
	}
}
