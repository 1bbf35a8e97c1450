/*
 * Side menu fragment that shows the app's category list and a user header, and opens other
 * activities when they are tapped. onCreateView inflates the layout, builds a SideMenuAdapter from
 * the categories held by BaseApplication, and registers this fragment as the click and item-click
 * listener. onClick picks an action by view id, and onItemClick asks AppConfig for an intent for
 * the tapped category. Both the header text and where the picture tap leads depend on whether
 * BaseApplication currently returns a getUser_2 value.
 */
package com.evvovio.appplatform.common.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.evvovio.appplatform.application.BaseApplication;
import com.evvovio.appplatform.common.bean.Category;
import com.evvovio.appplatform.common.bean.UserInfo;
import com.evvovio.appplatform.common.ui.adapter.SideMenuAdapter;
import com.evvovio.appplatform.common.utils.AppConfig;
import com.evvovio.appplatform.news.ui.MoreActivity;
import com.evvovio.hlspt.R;

import java.util.List;

public class SliderMenuFragment extends Fragment implements View.OnClickListener,AdapterView.OnItemClickListener{

    private ListView listview;
    private List<Category> sideCates;
    private ImageLoader imageLoader;
    private SideMenuAdapter adapter;
    private ImageView userPic;
    private TextView usercenter;
    private RelativeLayout qrScan;
    private RelativeLayout moreScan;
    private Button quitApp;
    
    /**
     * Does nothing until onCreateView has loaded sideCates, or if the application returned null
     * there; otherwise it reloads the field from BaseApplication and asks the adapter to redraw.
     */
    public void notifyDataSetChanged() {
		if (sideCates != null) {
			sideCates = BaseApplication.getInstance().getSideCates();
			adapter.notifyDataSetChanged();
		}
	}
    
    @Override
    public void onCreate(Bundle savedInstanceState){
    	super.onCreate(savedInstanceState);
    }

    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        View view = inflater.inflate(R.layout.slider_left_layout, container, false);
        userPic=(ImageView)view.findViewById(R.id.slider_menu_pic);
        usercenter=(TextView)view.findViewById(R.id.slider_menu_login);

        listview = (ListView) view.findViewById(R.id.slider_listview);
        sideCates = BaseApplication.getInstance().getSideCates();
        imageLoader = BaseApplication.getInstance().getImageLoader();
        // The adapter receives the list reference loaded just above.
        adapter = new SideMenuAdapter(getActivity(), sideCates, imageLoader);
        listview.setAdapter(adapter);
        listview.setOnItemClickListener(this);
        qrScan=(RelativeLayout)view.findViewById(R.id.slider_qr_scan);
        qrScan.setOnClickListener(this);
        moreScan=(RelativeLayout)view.findViewById(R.id.slider_more_scan);
        moreScan.setOnClickListener(this);
        // Must come after usercenter is looked up, because setLoginText writes into that view.
        setLoginText();
        userPic.setOnClickListener(this);
        quitApp=(Button)view.findViewById(R.id.menu_btn_quit);
        quitApp.setOnClickListener(this);
        return view;
    }

	@Override
	public void onClick(View v) {
		Intent intent;
		switch(v.getId()){
		case R.id.slider_menu_pic:
			//在这里判断user_2是否为空
			if(null == BaseApplication.getInstance().getUser_2()){
			 intent=new Intent(getActivity(),UserLogin.class);
			 startActivity(intent);
			}else{
				 intent=new Intent(getActivity(),UserCenterActivity.class);
				 startActivity(intent);
			}
			break;
		case R.id.slider_qr_scan:
			intent=new Intent(getActivity(),CaptureActivity.class);
			startActivity(intent);
			break;
		case R.id.slider_more_scan:
			// The extra gives MoreActivity its title under the key "parentname".
			Intent intent1=new Intent(getActivity(),MoreActivity.class);
			intent1.putExtra("parentname", getString(R.string.more_title));
			startActivity(intent1);
			break;
		case R.id.menu_btn_quit:
			// Finishes the host activity first, then calls HomeActivity.exit for the rest of the
			// app.
			getActivity().finish();
			HomeActivity.exit();
			break;
		}
		
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,	long id) {
		final Category cate =(Category)parent.getItemAtPosition(position);
		if(cate != null) {
			// A category with no usable target leaves the tap with no effect.
			Intent intent = AppConfig.intentConfig(cate,getActivity());
			// intentConfig may return null or an intent with no component set; either is skipped
			// instead of started.
			if (intent != null && intent.getComponent() != null) {
				startActivity(intent);
			}
		}
	}
	/**
	 *  判断user_2,有则取，没有则不取显示
	 */
	public void setLoginText() {
		// Writes to usercenter, so calling it before onCreateView has run would throw on the null
		// view.
		UserInfo userInfo=BaseApplication.getInstance().getUser_2();
		if (userInfo == null) {
			usercenter.setText(R.string.login_or_reg);
		} else {
			usercenter.setText(userInfo.getUsername());
		}
	}
}
