/*
 * Shows a server-provided list of shipping methods and hands the one the user taps back to the
 * calling activity. onCreate sets the layout, takes the shared Volley client and calls initViews,
 * which sets the title bar and starts getSendMethod. The reply arrives in onResponse, which fills
 * the ListView through ExpressAdapter and wires row clicks to return the chosen ExpressBean.
 * Errors hide the progress indicator and show a toast.
 */
package com.evvovio.appplatform.sell.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.evvovio.appplatform.application.BaseApplication;
import com.evvovio.appplatform.common.ui.BaseActivity;
import com.evvovio.appplatform.common.utils.Utils;
import com.evvovio.appplatform.sell.bean.ExpressBean;
import com.evvovio.appplatform.sell.bean.ExpressResultBean;
import com.evvovio.framework.cachefoundation.http.VolleyHttpClient;
import com.evvovio.framework.volley.Response;
import com.evvovio.framework.volley.VolleyError;
import com.evvovio.hlspt.R;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChooseExpressActivity extends BaseActivity implements Response.Listener<Object>, Response.CacheListener<Object>,
 Response.ErrorListener {
	
	private List<ExpressBean> list ;
	private ListView listView;
	
	private VolleyHttpClient volleyHttpClient;
	
	private  ExpressAdapter adapter;
	
	/**
	 * The adapter receives the same list reference that onResponse stores in the activity field,
	 * so the adapter rows and the click handler's list.get(position) refer to the same items.
	 */
	class ExpressAdapter extends BaseAdapter {
		private final Context context;
		private final List<ExpressBean> list;
		
		public ExpressAdapter(Context context, List<ExpressBean> list) {
			this.context = context;
			this.list = list;
		}
		
		@Override
		public int getCount() {
			return list.size();
		}
		
		@Override
		public ExpressBean getItem(int position) {
			return list.get(position);
		}
		
		@Override
		public long getItemId(int position) {
			return position;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final ExpressBean bean = getItem(position);
			// A new row is inflated on every call and convertView is not reused.
			View view = LayoutInflater.from(context).inflate(R.layout.express_item_layout, null);
			TextView nameTextView = (TextView) view.findViewById(R.id.tv_express_name);
			nameTextView.setText(bean.getName());
			return view;
		}
	}

	private void initViews() {
		super.setLeftButton();
		super.setTitleText(R.string.select_express);	
		getSendMethod();
	}

	public void getSendMethod(){
		showProgress();
		String url = Utils.createServerUrl("/index.php?g=Api&m=Shops&a=mall_getGoodsSendType");
		Map<String, String> params = new HashMap<String, String>();
		params.put("token", BaseApplication.getInstance().getmToken());
		// This activity is the success, cache and error listener. onCacheResponse is empty, so
		// only onResponse or onErrorResponse acts on the reply.
		volleyHttpClient.post(url, ExpressResultBean.class, null, params, this,
				this, this, true);
	}
	
	
	@Override
	public void onCacheResponse(Object response) {
	}

	@Override	
	protected void onCreate(Bundle savedInstanceState) {
		super.setContentView(R.layout.activity_choose_express);
		super.onCreate(savedInstanceState);
		// The client must be set before initViews, because getSendMethod posts through it straight
		// away.
		volleyHttpClient = BaseApplication.getInstance().getVolleyHttpClient();
		initViews();
	}
	@Override
	public void onErrorResponse(VolleyError error) {
		cancelProgress();
		showToast(Utils.error(error.mStatus, this, error.message));
	}
	@Override
	public void onResponse(Object response) {
		cancelProgress();
		list =  ((ExpressResultBean)response).getSendTypeList();
		// The ListView is looked up and given a new adapter each time a reply arrives, not once at
		// creation.
		listView = (ListView) findViewById(R.id.listview);
		adapter = new ExpressAdapter(this, list);
		listView.setAdapter(adapter);
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent();
				// The ExpressBean is cast to Serializable and passed with result code 2. The
				// caller reads it from the "express" extra.
				intent.putExtra("express", (Serializable)list.get(position));
				setResult(2, intent);
				finish();
			}
		});
	}
	
}
