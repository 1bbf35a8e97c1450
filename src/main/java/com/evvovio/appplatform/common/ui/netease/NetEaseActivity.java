/*
 * Builds a home screen from two levels of categories fetched from one server endpoint. onCreate
 * requests the top level with parentId 0. The application splits that reply into general and side
 * categories, which fill a left overlay drawer and a right user drawer. Only after the left
 * drawer's content view is set does initViewPager bind the title bar, tabs and pager. response
 * then asks for the children of the first general category and turns them into pager fragments and
 * tabs. Cached replies are used only when no network was detected at creation, so when online the
 * network reply builds the screen.
 */
package com.evvovio.appplatform.common.ui.netease;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.evvovio.adssdk.AdManager;
import com.evvovio.adssdk.view.AdRotateManager;
import com.evvovio.appplatform.application.BaseApplication;
import com.evvovio.appplatform.common.bean.Category;
import com.evvovio.appplatform.common.bean.CategoryList;
import com.evvovio.appplatform.common.bean.ThemeStyle;
import com.evvovio.appplatform.common.bean.UserInfo;
import com.evvovio.appplatform.common.ui.AlertActivity;
import com.evvovio.appplatform.common.ui.CaptureActivity;
import com.evvovio.appplatform.common.ui.HomeActivity;
import com.evvovio.appplatform.common.ui.UserCenterActivity;
import com.evvovio.appplatform.common.ui.UserLogin;
import com.evvovio.appplatform.common.ui.adapter.ClassifyPagerAdaprter;
import com.evvovio.appplatform.common.ui.adapter.MenuAdapter;
import com.evvovio.appplatform.common.ui.adapter.SideMenuAdapter;
import com.evvovio.appplatform.common.utils.AppConfig;
import com.evvovio.appplatform.common.utils.NetworkDetector;
import com.evvovio.appplatform.common.utils.Utils;
import com.evvovio.appplatform.common.view.PagerSlidingTabStrip;
import com.evvovio.appplatform.news.ui.MoreActivity;
import com.evvovio.framework.cachefoundation.http.VolleyHttpClient;
import com.evvovio.framework.volley.Response;
import com.evvovio.framework.volley.VolleyError;
import com.evvovio.hlspt.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.simonvt.menudrawer.MenuDrawer;
import net.simonvt.menudrawer.Position;

/**
 * Serves as its own click, item-click, cache, success and error listener, so the onCreate request
 * and both drawers report back to the methods below.
 */
public class NetEaseActivity extends AlertActivity implements View.OnClickListener, Response.CacheListener<Object>, Response.Listener<Object>, Response.ErrorListener,
		AdapterView.OnItemClickListener{

	private RelativeLayout mTopLayout;


	private TextView title;
	private ImageView homeMenu;
	private ImageView userMenu;


	public PagerSlidingTabStrip classifytabs;
	private ViewPager classifyViewpager;
	private ClassifyPagerAdaprter adapter;
	
	/**
	 * Read once in onCreate; while true, every cache callback is ignored and only network replies
	 * build the screen.
	 */
	private boolean isNet;
	
	private CategoryList categoryOne;
	private CategoryList categoryTwo;
	
	private ImageLoader loader;
	
	private  MenuDrawer leftMenuDrawer;
	
	private ListView listLeft;
	
	public MenuAdapter menuAdapter;
	
	private RelativeLayout qrScan;
	
	private RelativeLayout moreScan;

	private Button quitApp;
	
	private MenuDrawer rightMenuDrawer;
	private ImageView userPic;
	private TextView usercenter;
	private ListView listview;
	private List<Category> sideCates;
	private ImageLoader imageLoader;

	private ThemeStyle themeStyle;

	private ThemeStyle appTheme;
	/**
	 * Static, so the selected left-menu row index is shared by all instances and outlives this
	 * activity.
	 */
	public static int index=0;

	/**
	 * Must run after leftMenuDrawer.setContentView, because these ids are looked up in the
	 * activity_home_netease layout installed there; calling it earlier would find no views.
	 */
	private void initViewPager(){
		mTopLayout=(RelativeLayout)findViewById(R.id.common_title_layout);
		title=(TextView)findViewById(R.id.tv_title);
		homeMenu=(ImageView)findViewById(R.id.slider_btn);
		userMenu=(ImageView)findViewById(R.id.btn_title);
		classifytabs=(PagerSlidingTabStrip)findViewById(R.id.classifytabs);
		classifyViewpager=(ViewPager)findViewById(R.id.classify_viewpager);

		themeStyle= BaseApplication.getInstance().getThemeStyle();
		// Each theme colour is applied only when the theme exists and its string is non-empty,
		// otherwise the layout's own colours stay.
		if(themeStyle!=null&&!TextUtils.isEmpty(themeStyle.getTitlebgcolor())){
			mTopLayout.setBackgroundColor(Utils.getSimpleColor(themeStyle.getTitlebgcolor()));
		}
		if(themeStyle!=null&&!TextUtils.isEmpty(themeStyle.getTitlefontcolor())){
			title.setTextColor(Utils.getSimpleColor(themeStyle.getTitlefontcolor()));
		}

		title.setText(R.string.AppName);
		userMenu.setImageResource(R.drawable.menu_user);
		title.setVisibility(View.VISIBLE);
		homeMenu.setVisibility(View.VISIBLE);
		userMenu.setVisibility(View.VISIBLE);
		homeMenu.setOnClickListener(this);
		userMenu.setOnClickListener(this);
		classifyViewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int state) {
				
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				
			}

			@Override
			public void onPageSelected(int position) {
				
			}
			
		});
	}
	
	/**
	 * Creates the left overlay drawer for the general categories; item clicks go to this
	 * activity's onItemClick.
	 */
	private void setLeftMenuDrawer(List<Category> list) {
		leftMenuDrawer = MenuDrawer.attach(this, MenuDrawer.Type.OVERLAY);
		View menuCategory = LayoutInflater.from(this).inflate(R.layout.menu_left, null);
		listLeft = (ListView) menuCategory.findViewById(R.id.list_menu);
		menuAdapter = new MenuAdapter(this, list, loader);
		listLeft.setAdapter(menuAdapter);
		leftMenuDrawer.setMenuView(menuCategory);
		// Integer division happens before the multiply, e.g. a 1000 px screen gives 1000/3 = 333,
		// times 2 = 666 px.
		leftMenuDrawer.setMenuSize(BaseApplication.getInstance().getScreenWidth() / 3 * 2);
		leftMenuDrawer.setDrawerIndicatorEnabled(true);
		leftMenuDrawer.setDropShadowEnabled(false);
		listLeft.setOnItemClickListener(this);
	}
	
	/**
	 * Creates the right drawer at the end edge; it is draggable from the whole window and holds
	 * the user picture, login text, side categories, scan entries and quit button.
	 */
	private void setRightMenuDrawer(List<Category> list) {
		rightMenuDrawer = MenuDrawer.attach(this, MenuDrawer.Type.OVERLAY, Position.END, MenuDrawer.MENU_DRAG_WINDOW);
		View menuUser=LayoutInflater.from(this).inflate(R.layout.menu_right, null);
		userPic=(ImageView)menuUser.findViewById(R.id.slider_menu_pic);
		usercenter=(TextView)menuUser.findViewById(R.id.slider_menu_login);
		listview=(ListView)menuUser.findViewById(R.id.slider_listview);
		sideCates=BaseApplication.getInstance().getSideCates();
		imageLoader=BaseApplication.getInstance().getImageLoader();
		SideMenuAdapter adapter=new SideMenuAdapter(this, sideCates, imageLoader);
		listview.setAdapter(adapter);
		qrScan=(RelativeLayout)menuUser.findViewById(R.id.slider_qr_scan);
		qrScan.setOnClickListener(this);
		moreScan=(RelativeLayout)menuUser.findViewById(R.id.slider_more_scan);
		moreScan.setOnClickListener(this);
		
		// Placed after usercenter is looked up; setLoginText skips its work while that view is
		// null.
		setLoginText();
		
		userPic.setOnClickListener(this);
		quitApp=(Button)menuUser.findViewById(R.id.menu_btn_quit);
		quitApp.setOnClickListener(this);
		rightMenuDrawer.setMenuView(menuUser);
		// Takes three fifths of the screen width, e.g. 1080/5 = 216, times 3 = 648 px.
		rightMenuDrawer.setMenuSize(BaseApplication.getInstance().getScreenWidth() / 5 * 3);
		rightMenuDrawer.setDropShadowEnabled(false);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position,
					long id) {
				rightMenuDrawer.closeMenu();
				Category category=(Category) adapterView.getItemAtPosition(position);
				// AppConfig maps the category to an Intent; a null result means nothing is
				// started, though the drawer is already closed.
				Intent intent=AppConfig.intentConfig(category,NetEaseActivity.this);
				if(intent!=null){
					startActivity(intent);
				}
			}
			
		});
	}
	
	@Override
	public void onCacheResponse(Object objectResponse) {
		// Builds the screen from cache only when offline, following the same steps and order as
		// onResponse; the first general category must exist or get(0) throws.
		if(!isNet){
		categoryOne=(CategoryList)objectResponse;
		BaseApplication.getInstance().resolveCategory(categoryOne.getCateList());
		List<Category> Cates=BaseApplication.getInstance().getGeneralCates();
		setRightMenuDrawer(BaseApplication.getInstance().getSideCates());
		setLeftMenuDrawer(Cates);
		leftMenuDrawer.setContentView(R.layout.activity_home_netease);
		initViewPager();
		response(Cates.get(0).getCateId());
		}
		
	}

	@Override
	public void onClick(View v) {
		// Dispatches by view id across the title bar buttons and the right drawer's controls.
		switch(v.getId()){
		case R.id.slider_btn:
			leftMenuDrawer.toggleMenu();
			break;
		case R.id.btn_title:
			rightMenuDrawer.toggleMenu();
			break;
			
		case R.id.slider_menu_pic:
			rightMenuDrawer.closeMenu();
			// With no user from getUser_2 the tap opens the login screen, otherwise the user
			// centre.
			Intent intent= BaseApplication.getInstance().getUser_2() == null? new Intent(this,UserLogin.class):new Intent(NetEaseActivity.this,UserCenterActivity.class);
			startActivity(intent);
			break;
		case R.id.slider_qr_scan:
			rightMenuDrawer.closeMenu();
			Intent captureintent=new Intent(this,CaptureActivity.class);
			startActivity(captureintent);
			break;
		case R.id.slider_more_scan:
			Intent moreintent=new Intent(this,MoreActivity.class);
			startActivity(moreintent);
			break;
		case R.id.menu_btn_quit:
			// Finishes this activity, then calls HomeActivity.exit.
			finish();
			HomeActivity.exit();
			break;
		}
	}

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		loader=BaseApplication.getInstance().getImageLoader();
		// Checked once here; a later change in connectivity does not change which callbacks are
		// honoured.
		isNet = NetworkDetector.isNetworkAvailable(NetEaseActivity.this);
		String url = Utils.createServerUrl("/index.php?g=Api&m=WapIndex&a=getCategorys");		
		Map<String,String> params=new HashMap<String,String>();
		params.put("parentId", String.valueOf(0));
		params.put("token", getString(R.string.Token));
		VolleyHttpClient client = BaseApplication.getInstance().getVolleyHttpClient();
		// The progress shown here is cancelled by the second-level callbacks or by either error
		// handler.
		this.showProgress();
		appTheme = BaseApplication.getInstance().getThemeStyle();

		// Top-level request with parentId 0; this activity receives the success, cache and error
		// callbacks.
		client.get(url, CategoryList.class, this, this, this, params);
		

	}

	@Override
	public void onErrorResponse(VolleyError error) {
		// Any failure of the top-level request hides the progress and shows a short toast built
		// from the error's status and message.
		cancelProgress();
		Toast.makeText(this, Utils.error(error.mStatus, this, error.message),
				Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Row 0 only records the selection and closes the drawer; every other row also launches
		// the category's Intent.
		if(position==0){
			index=0;
			leftMenuDrawer.closeMenu();
			// Refreshes the adapter so the rows are redrawn after index changes.
			menuAdapter.notifyDataSetChanged();
		}else{
			index=position;
			leftMenuDrawer.closeMenu();
			menuAdapter.notifyDataSetChanged();
			Intent intent=AppConfig.intentConfig((Category) parent.getItemAtPosition(position), this);
			// Starts only when AppConfig returned an Intent that names a component.
			if(intent!=null&&intent.getComponent()!=null){
				startActivity(intent);
			}
		}
	
	}

	@Override
	public void onResponse(Object objectResponse) {
		// Network reply for the top level, handled whether or not isNet is true.
		categoryOne=(CategoryList)objectResponse;
		BaseApplication.getInstance().resolveCategory(categoryOne.getCateList());
		List<Category> Cates=BaseApplication.getInstance().getGeneralCates();
		setRightMenuDrawer(BaseApplication.getInstance().getSideCates());
		setLeftMenuDrawer(Cates);
		leftMenuDrawer.setContentView(R.layout.activity_home_netease);
		initViewPager();
		response(Cates.get(0).getCateId());
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refreshes the login text after returning from the login or user-centre screens; before
		// the right drawer exists this does nothing.
		setLoginText();
	}

	/**
	 * Requests the children of the category with the given id from the same endpoint used in
	 * onCreate, and fills the pager with them.
	 */
	public void response(int id) {
		String url = Utils
				.createServerUrl("/index.php?g=Api&m=WapIndex&a=getCategorys");		
		Map<String,String> params=new HashMap<String,String>();
		params.put("parentId", String.valueOf(id));
		params.put("token", getString(R.string.Token));
		VolleyHttpClient client = BaseApplication.getInstance()
				.getVolleyHttpClient();
		client.get(url, CategoryList.class, new Response.Listener<Object>() {
					@Override
					public void onResponse(Object objectResponse) {
						categoryTwo = (CategoryList) objectResponse;
						adapter = new ClassifyPagerAdaprter(getSupportFragmentManager(),
								categoryTwo.getCateList());
						classifyViewpager.setAdapter(adapter);
						// Sets the off-screen limit to the child count so every page's fragment
						// stays alive, e.g. 5 children gives a limit of 5.
						classifyViewpager.setOffscreenPageLimit(categoryTwo.getCateList().size());
						classifytabs.setViewPager(classifyViewpager);
						cancelProgress();
						// Ads are set up only in the network reply and only when the app theme
						// exists and its expandOne value is "1".
						if(appTheme!=null&&appTheme.getExpandOne().equals("1")){
							AdManager.getInstance(NetEaseActivity.this).init(false);
							// Passes 60 * 1000 = 60000 here and 10 * 1000 = 10000 to both show
							// calls.
							AdRotateManager.init(NetEaseActivity.this, 60 * 1000);
							AdRotateManager.showAdVBottom(NetEaseActivity.this,
									10*1000);
							AdRotateManager.showAdFull(NetEaseActivity.this,
									10*1000);
						}
						
					}
				}, new Response.CacheListener<Object>() {
					@Override
					public void onCacheResponse(Object objectResponse) {
						// Offline only: builds the same pager from cache but starts no ads.
						if(!isNet){
							categoryTwo = (CategoryList) objectResponse;
							adapter = new ClassifyPagerAdaprter(getSupportFragmentManager(),
									categoryTwo.getCateList());
							classifyViewpager.setAdapter(adapter);
							classifyViewpager.setOffscreenPageLimit(categoryTwo.getCateList().size());
							classifytabs.setViewPager(classifyViewpager);
							cancelProgress();
						}
						
					}
				},new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						cancelProgress();
						Toast.makeText(NetEaseActivity.this,
								Utils.error(error.mStatus, NetEaseActivity.this, error.message),
								Toast.LENGTH_SHORT).show();
					}
				}, params);
	}
	
	/**
	 * Shows the username when a user is held by the application, otherwise the login-or-register
	 * prompt; it is safe to call before the right drawer is built.
	 */
	public void setLoginText(){
		UserInfo info = BaseApplication.getInstance().getUser_2();
		if(usercenter!=null){
			if (info == null){
				usercenter.setText(R.string.login_or_reg);
			}else{
				usercenter.setText(info.getUsername());
			}
		}
	}
	
}
