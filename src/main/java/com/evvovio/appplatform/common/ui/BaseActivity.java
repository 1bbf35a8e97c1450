/*
 * Base activity that wires up a shared title bar. initCommonView finds the bar's views and applies
 * the theme colours, and subclasses call the setters to show the back, search, menu, image and
 * title parts. The menu button opens a HomePopMenu that is built once. Its items depend on
 * pageState (NORMAL or ARTICLE_DETAIL) and on whether a user is logged in. itemClicklistener
 * routes each item by its id, either to another activity or to menuCallBack. onResume rebuilds the
 * items and onPause dismisses the menu.
 */
package com.evvovio.appplatform.common.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvovio.appplatform.application.BaseApplication;
import com.evvovio.appplatform.common.bean.Category;
import com.evvovio.appplatform.common.bean.ThemeStyle;
import com.evvovio.appplatform.common.utils.AppConfig;
import com.evvovio.appplatform.common.utils.Utils;
import com.evvovio.hlspt.R;

/**
 * 项目的基类Activity
 * 
 */
public class BaseActivity extends AlertActivity implements View.OnClickListener {
	/*
	 *处于文章详情状态 
	 */
	protected static final int ARTICLE_DETAIL = 1;
	
	public interface ChildMenuDoCallBack {
		public void collectArticle();// 收藏
		
		public boolean reflushCollect();// 是否收藏状态
		
		public void shareArticle(); //分享
		
		public void showAssociatedView(); //相关评论
	}
	
	private static final int NORMAL = 0; // 处于正常状态

	private Button mBack; // 返回按钮

	private TextView mTitleText; // 标题

	private TextView mTitleRightText; // 右上按钮

	/**
	 * Must be set before the menu opens in ARTICLE_DETAIL state, because the article items query
	 * it and items 9–11 call it.
	 */
	public ChildMenuDoCallBack menuCallBack;
	
	private ImageView mSearch;

	private RelativeLayout mTopLayout;

	private ImageView logo;
	
	private HomePopMenu popmenu;

	private ImageView mMenu;

	private int menuWidth;

	private ThemeStyle themeStyle;

	private ImageView titleImg;
	
	private int pageState = NORMAL;//0:normal;1:article detail

	/**
	 * 获取标题栏布局
	 */
	public RelativeLayout getmTopLayout() {
		return mTopLayout;
	}
	
	/**
	 * Builds items 9, 10 and 11. The collect icon shows store_show when reflushCollect reports the
	 * article as collected, and store_cancel otherwise.
	 */
	private void setArticleDetailItemList(){
		boolean collected = menuCallBack.reflushCollect();
		HomePopMenu.ItemBean[] menuItems = new HomePopMenu.ItemBean[] {
				popmenu.new ItemBean(9,
						collected ? R.drawable.store_show : R.drawable.store_cancel,
						getString(R.string.article_menu_collect)),
				popmenu.new ItemBean(10,
						R.drawable.btn_article_detail_review,
						getString(R.string.article_menu_review)),
				popmenu.new ItemBean(11,
						R.drawable.btn_share, getString(R.string.article_menu_share)) };
		popmenu.setItemList(menuItems);
	}
	
	/**
	 * Item ids here must match the cases in itemClicklistener: 3 user center, 5 change password, 6
	 * scan.
	 */
	private void setHaveLogonItemList() {
		HomePopMenu.ItemBean[] menuItems = new HomePopMenu.ItemBean[] {
				popmenu.new ItemBean(3,
						R.drawable.registration, "个人中心"),
				popmenu.new ItemBean(5,
						R.drawable.midifypwd, "修改密码"),
				popmenu.new ItemBean(6,
						R.drawable.menu_qrcode, "扫一扫") };
		popmenu.setItemList(menuItems);
	}

	/**
	 * 没有登录的时候
	 */
	private void setNotLogonItemList() {
		// The logged-out menu uses ids 1 register, 2 login and 6 scan.
		HomePopMenu.ItemBean[] menuItems = new HomePopMenu.ItemBean[] {
				popmenu.new ItemBean(1,
						R.drawable.registration, "注册"),
				popmenu.new ItemBean(2, R.drawable.cipher,
						"登录"),
				popmenu.new ItemBean(6,
						R.drawable.menu_qrcode, "扫一扫") };
		popmenu.setItemList(menuItems);
	}

	/**
	 * Makes the logo visible as a side effect of getting it.
	 */
	public ImageView getLogo() {
		logo.setVisibility(View.VISIBLE);
		return logo;
	}

	public void hideArticleMenu(){
		mMenu.setVisibility(View.GONE);
	}
	
	public void hideImg() {
		titleImg.setVisibility(View.GONE);
	}

	public void hideTitleRight() {
		mTitleRightText.setVisibility(View.GONE);
	}

	/** 隐藏标题. */
	public void hideTitleText() {
		mTitleText.setVisibility(View.GONE);
	}

	/**
	 * Returns early, leaving the view fields null, when the current layout has no
	 * common_title_layout. The setters dereference those fields, so this must have run with the
	 * title layout present before they are used.
	 */
	public void initCommonView() {
		themeStyle = BaseApplication.getInstance().getThemeStyle();
		mTopLayout = (RelativeLayout) findViewById(R.id.common_title_layout);
		if (null == mTopLayout) {
			return;
		}
		mTitleText = (TextView) findViewById(R.id.tv_title);
		mBack = (Button) findViewById(R.id.btn_title_left);
		mSearch = (ImageView) findViewById(R.id.btn_title_search);
		mTitleRightText = (TextView) findViewById(R.id.tv_title_right);
		mMenu = (ImageView) findViewById(R.id.menu);
		titleImg = (ImageView) findViewById(R.id.btn_title);
		logo = (ImageView) findViewById(R.id.logo);
		menuWidth = getResources().getDimensionPixelSize(
				R.dimen.popmenu_width);
		// Theme colours apply only when a theme exists and the colour string is non-empty;
		// otherwise the layout's own colours stay.
		if (themeStyle != null && !TextUtils.isEmpty(themeStyle.getTitlebgcolor())) {
			mTopLayout.setBackgroundColor(Utils.getSimpleColor(themeStyle.getTitlebgcolor()));
		}
		if (themeStyle != null && !TextUtils.isEmpty(themeStyle.getTitlefontcolor())) {
			mTitleText.setTextColor(Utils.getSimpleColor(themeStyle.getTitlefontcolor()));
			mTitleRightText.setTextColor(Utils.getSimpleColor(themeStyle.getTitlefontcolor()));
		}
	}

	/**
	 * 请求异常时候添加显示
	 * 
	 * @param layout
	 * @param img
	 * @param txt
	 */
	public void initUnexpectedLayout(FrameLayout layout, int img, String txt) {
		// The given layout must contain empty_img and empty_title.
		ImageView imageView = (ImageView) layout.findViewById(R.id.empty_img);
		TextView textView = (TextView) layout.findViewById(R.id.empty_title);
		imageView.setImageResource(img);
		textView.setText(txt);
		layout.setVisibility(View.VISIBLE);
	}

	public void itemSwitchTag(Category object) {
		if (object != null) {
			// Starts an activity only when AppConfig returns an intent with a resolved component;
			// a null category or intent does nothing.
			Intent intent = AppConfig.intentConfig(object, this);
			if (intent != null && intent.getComponent() != null) {
				startActivity(intent);
			}
		}
	}

	private final AdapterView.OnItemClickListener itemClicklistener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> adapterview, View view,
				int position, long id) {
			Intent intent;
			HomePopMenu.ItemBean itemBean = (HomePopMenu.ItemBean) adapterview.getItemAtPosition(position);
			int clickId = itemBean.getItemId();
			// Dispatches on the item's own id, not its position, so the same id works in either
			// menu.
			switch (clickId) {
			case 6:// 扫码
				intent = new Intent(BaseActivity.this, CaptureActivity.class);
				startActivity(intent);
				break;

			case 1:// 注册
				intent = new Intent(BaseActivity.this, UserRegistActivity.class);
				startActivity(intent);

				break;

			case 2:// 登录
				intent = new Intent(BaseActivity.this, UserLogin.class);
				startActivity(intent);
				break;

			case 3:// 个人中心
				intent = new Intent(BaseActivity.this, UserCenterActivity.class);
				startActivity(intent);
				break;

			case 5:// 修改密码
				intent = new Intent(BaseActivity.this, SetPasswordActivity.class);
				startActivity(intent);
				break;

			case 7:// 搜索
				startActivity(new Intent(BaseActivity.this,
						SearchActivity.class));
				break;
				
			case 9:// 收藏
				menuCallBack.collectArticle();
				break;
				
			case 10:// 相关评论
				menuCallBack.showAssociatedView();
				break;
				
			case 11:// 分享
				menuCallBack.shareArticle();
				break;
				
			default:
				break;
			}
		}

	};

	@Override
	public void onClick(View v) {
		// Only these three ids are handled here. Other views that register this listener, such as
		// the title image and the right-hand text, do nothing unless a subclass overrides onClick.
		switch (v.getId()) {
		case R.id.menu:
			showPopMenu();
			break;
		case R.id.btn_title_search:
			startActivity(new Intent(BaseActivity.this, SearchActivity.class));
			break;
		case R.id.btn_title_left:
			finish();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initCommonView();
	}

	@Override
	protected void onPause() {
		if (popmenu != null) {
			popmenu.dismiss();
		}
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// Article items are always rebuilt so the collect icon reflects any change. The normal
		// menu is rebuilt only when the application reports that the menu has changed, for example
		// after login or logout.
		if (popmenu != null) {
			switch (pageState) {
			case ARTICLE_DETAIL:
				setArticleDetailItemList();
				break;
				
			default:
				if (BaseApplication.getInstance().isNotifyMenuChange()) {
					if(BaseApplication.getInstance().getUser_2() == null) {
						setNotLogonItemList();
					} else {
						setHaveLogonItemList();
					}
					popmenu.refreshData();
				}
				break;
			}
		}
	}
	
	/**
	 * 设置标题按钮
	 * 
	 * @param drawRes
	 *            图片id
	 */
	public void setImg(int drawRes) {
		titleImg.setVisibility(View.VISIBLE);
		titleImg.setOnClickListener(this);
		titleImg.setImageResource(drawRes);
	}

	public void setLeftButton() {
		mBack.setVisibility(View.VISIBLE);
		mBack.setOnClickListener(this);
	}

	/**
	 * 设置主菜单
	 */
	public void setMenu() {
		mMenu.setVisibility(View.VISIBLE);
		mMenu.setOnClickListener(this);
		pageState = NORMAL;
	}
	
	/**
	 * 设置二级菜单
	 */
	public void setMenu(int status, int menuWidth) {
		// The width is stored for the menu's construction in showPopMenu, so it takes effect only
		// if this runs before the menu is first opened.
		mMenu.setVisibility(View.VISIBLE);
		mMenu.setOnClickListener(this);
		pageState = status;
		if (pageState == ARTICLE_DETAIL) {
			ViewGroup.LayoutParams lp = mMenu.getLayoutParams();
			lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
			lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
			mMenu.setLayoutParams(lp);
			mMenu.setImageResource(R.drawable.usercenter_bgsetting);
		}
		this.menuWidth = menuWidth;
	}
	
	/**
	 * 修改标题栏菜单icon
	 * 
	 * @param popMenuItemId
	 * @param drawableId
	 */
	public void setMenuItemIcon(int popMenuItemId, int drawableId) {
		// Does nothing before the menu is first built. Every item with the matching id gets the
		// new icon, for example id 9 after an article is collected.
		if(popmenu != null) {
			HomePopMenu.ItemBean[] menuItems = popmenu.getItemList();
			int size = menuItems.length;
			for (int i = 0; i < size; i++) {
				if (menuItems[i].getItemId() == popMenuItemId)
					menuItems[i].setResId(drawableId);
			}
			popmenu.setItemList(menuItems);
		}
		
	}

	public void setSearch() {
		mSearch.setVisibility(View.VISIBLE);
		mSearch.setOnClickListener(this);
	}

	public void setSearchListener(View.OnClickListener listener) {
		// The listener is attached to the back button. A null listener falls back to this
		// activity, whose onClick finishes it.
		mBack.setVisibility(View.VISIBLE);
		if (listener == null) {
			mBack.setOnClickListener(this);
		} else {
			mBack.setOnClickListener(listener);
		}
	}

	/**
	 * 设置标题右上角的文字
	 * 
	 * @param resId
	 *            右上角的文字资源id
	 */
	public void setTitleRightText(int resId) {
		String font = getString(resId);
		setTitleRightText(font);
	}

	/**
	 * 设置标题右上角的文字
	 * 
	 * @param title
	 *            右上角的文字
	 */
	public void setTitleRightText(String title) {
		mTitleRightText.setText(title);
		mTitleRightText.setOnClickListener(this);
		mTitleRightText.setVisibility(View.VISIBLE);
	}

	/**
	 * 设置标题栏文字
	 * 
	 * @param resId
	 *            标题文字资源id
	 */
	public void setTitleText(int resId) {
		String title = getString(resId);
		setTitleText(title);
	}

	/**
	 * 设置标题栏文字
	 * 
	 * @param title
	 *            标题文字
	 */
	public void setTitleText(String title) {
		mTitleText.setText(title);
		mTitleText.setVisibility(View.VISIBLE);
	}

	/**
	 * 显示标题菜单 *
	 */
	public void showPopMenu() {
		if (popmenu == null) {
			// Horizontal offset of the menu, for example a 48-pixel-wide button with right edge at
			// 1080 gives 24 + 1080 = 1104.
			int xOffset = mMenu.getWidth() / 2 + mMenu.getRight();
			popmenu = new HomePopMenu(this, menuWidth, xOffset);
			
			// Initial items follow pageState and login state at first opening. Later changes are
			// applied in onResume.
			switch (pageState) {
			case ARTICLE_DETAIL:
				setArticleDetailItemList();
				break;
				
			default:
				if (BaseApplication.getInstance()
						.getUser_2() == null) {
					setNotLogonItemList();
				} else {
					setHaveLogonItemList();
				}
				break;
			}

			popmenu.setOnItemClickListener(itemClicklistener);
		}

		// Drops the menu below the title bar each time; the menu object is reused after the first
		// call.
		popmenu.showAsDropDown(mTopLayout);
	}

}
