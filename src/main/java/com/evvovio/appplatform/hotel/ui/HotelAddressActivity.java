/*
 * Loads a list of cities from the server when the screen opens and shows them in a ListView
 * through AddressAdapter. onCreate calls init, which gets the shared Volley client and then calls
 * getCityArray to post the request, with this activity receiving both the success and the error
 * callback. onResponse replaces cityList and binds it to the list. A tap reads the same cityList
 * by row position, returns the chosen entry as an extra with result code 1002, and closes the
 * screen.
 */
package com.evvovio.appplatform.hotel.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.evvovio.appplatform.application.BaseApplication;
import com.evvovio.appplatform.common.ui.BaseActivity;
import com.evvovio.appplatform.common.utils.Utils;
import com.evvovio.appplatform.hotel.bean.HotelAddressBean;
import com.evvovio.appplatform.hotel.bean.HotelAddressResult;
import com.evvovio.appplatform.hotel.ui.adapter.AddressAdapter;
import com.evvovio.framework.cachefoundation.http.VolleyHttpClient;
import com.evvovio.framework.volley.Response;
import com.evvovio.framework.volley.VolleyError;
import com.evvovio.hlspt.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HotelAddressActivity extends BaseActivity implements
		Response.Listener<Object>, Response.ErrorListener, AdapterView.OnItemClickListener {
	
	private View.OnClickListener listener;
	private VolleyHttpClient volleyHttpClient;
	private ListView listView;
	private HotelAddressBean provinceBean;
	private HotelAddressBean cityBean;
	private HotelAddressBean districtBean;
	private int index;
	private final int province = 0;
	private final int city = 1;
	private final int district = 2;
	private AddressAdapter adapter;
	private List<HotelAddressBean> provinceList = new ArrayList<HotelAddressBean>();
	private List<HotelAddressBean> cityList = new ArrayList<HotelAddressBean>();
	private List<HotelAddressBean> districtList = new ArrayList<HotelAddressBean>();
	private int num = 0;

	/**
	 * Posts an empty parameter map and expects the reply to parse as HotelAddressResult. The
	 * progress shown here is dismissed in onResponse or onErrorResponse, whichever Volley calls.
	 */
	public void getCityArray() {
		showProgress();
		Map<String, String> mMap = new HashMap<String, String>();
		String url = Utils.createServerUrl("/index.php?g=Api&m=Hotel&a=cities");
		volleyHttpClient.post(url, HotelAddressResult.class, null, mMap, this,
				null, this, false);
	}

	/**
	 * volleyHttpClient must be assigned before getCityArray runs, because post is called on it
	 * there.
	 */
	public void init() {
		super.setSearchListener(listener);
		volleyHttpClient = BaseApplication.getInstance().getVolleyHttpClient();
		listView = (ListView) findViewById(R.id.list);
		getCityArray();
		listView.setOnItemClickListener(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The content view is set before super.onCreate, so the layout already exists when the
		// base class sets itself up.
		super.setContentView(R.layout.activity_hotel_address);
		super.onCreate(savedInstanceState);
		setTitleText(R.string.choose_city);
		init();
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		super.cancelProgress();
		showToast(Utils.error(error.mStatus, this, error.message));
	}

	@Override
	public void onResponse(Object response) {
		super.cancelProgress();
		// The server list replaces the whole field, and the adapter is built on that same list.
		// Row positions in onItemClick therefore index exactly what is shown.
		cityList = ((HotelAddressResult) response).getList();
		adapter = new AddressAdapter(this, cityList);
		listView.setAdapter(adapter);	
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// No adapter is set until a response arrives, so there are no rows to tap before cityList
		// is filled.
		cityBean = cityList.get(position);
		Intent intent = new Intent();
		intent.putExtra("province", provinceBean);
		intent.putExtra("city", cityBean);
		intent.putExtra("district", districtBean);
		// The result carries three extras keyed "province", "city" and "district". Only "city" is
		// set from the tap.
		setResult(1002, intent);
		finish();
	}
}
