/*
 * Acts as the process-wide Application object and as a shared store that screens read and write
 * through getters and setters. onCreate publishes the instance for getInstance, records the screen
 * size, creates the image loader and Volley client, reads the host URL and token from string
 * resources, and configures image loading; getInstance returns null before that has run. From then
 * on the class holds session and module state with no synchronization: the signed-in user and
 * avatar, the cart, category lists split by resolveCategory, brand lists keyed by title, hotel
 * selections and refresh flags that one screen sets and another reads.
 */
package com.evvovio.appplatform.application;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.WindowManager;

import com.baidu.frontia.FrontiaApplication;
import com.baidu.mapapi.BMapManager;
import com.nostra13.universalimageloader.cache.memory.impl.LRULimitedMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.evvovio.appplatform.car.bean.CarStory;
import com.evvovio.appplatform.common.bean.Banner;
import com.evvovio.appplatform.common.bean.Category;
import com.evvovio.appplatform.common.bean.CategoryList;
import com.evvovio.appplatform.common.bean.ThemeStyle;
import com.evvovio.appplatform.common.bean.UserInfo;
import com.evvovio.appplatform.common.bean.Version;
import com.evvovio.appplatform.hotel.bean.HotelInfo;
import com.evvovio.appplatform.hotel.bean.HotelList;
import com.evvovio.appplatform.hotel.bean.RoomInfo;
import com.evvovio.appplatform.news.bean.Photo;
import com.evvovio.appplatform.sell.bean.GoodBrand;
import com.evvovio.appplatform.sell.bean.GoodDetail;
import com.evvovio.framework.cachefoundation.http.VolleyHttpClient;
import com.evvovio.hlspt.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 类名：BaseApplication 类类别描述：工程全局类
 */
public class BaseApplication extends FrontiaApplication {

	/**
	 * Assigned in onCreate and never cleared, so getInstance hands out whichever object the system
	 * created for the process.
	 */
	private static BaseApplication instance;
	private DisplayImageOptions options;
	private ImageLoader imageLoader;
	private ImageLoaderConfiguration config;
	private int screenWidth;
	private int screenHeight;
	private int search;

	public int getSearch() {
		return search;
	}

	public void setSearch(int search) {
		this.search = search;
	}

	private UserInfo user;
	private List<Photo> photos;
	
	public List<Photo> getPhotos() {
		return photos;
	}

	public void setPhotos(List<Photo> photos) {
		this.photos = photos;
	}

	/**
	 * resolveCategory clears and refills these lists in place, so callers holding a list from a
	 * getter see the new contents; after a setter replaces a list, resolveCategory fills the
	 * replacement instead.
	 */
	private List<Category> generalCates = new ArrayList<Category>();
	private List<Category> footCates = new ArrayList<Category>();
	private List<Category> sideCates = new ArrayList<Category>();

	/**
	 * Disposition codes matched with String.equals in resolveCategory; for example, a category
	 * whose disposition is "2" lands in sideCates.
	 */
	private final static String CATEGORY_GENERAL = "0";
	private final static String CATEGORY_FOOT = "1";
	private final static String CATEGORY_SIDE = "2";

	// 收藏
	private Map<String, Boolean> collectAritcleList;

	/**
	 * Returns the stored flag for articleId, or false when the map has not been created yet, is
	 * empty or lacks the key.
	 */
	public boolean getCollectAritcleListByKey(String articleId) {
		boolean isCollect = false;
		if (null != collectAritcleList && !collectAritcleList.isEmpty()
				&& collectAritcleList.containsKey(articleId)) {
			isCollect = true;
		}
		// The stored Boolean is unboxed here, so entries put through setCollectAritcleList need a
		// non-null value for this to return normally.
		return isCollect ? collectAritcleList.get(articleId) : false;
	}

	public void setCollectAritcleList(String articleId, Boolean isCollect) {
		// The map is created on the first write, and a repeated articleId overwrites its earlier
		// flag.
		if (null == this.collectAritcleList) {
			this.collectAritcleList = new HashMap<String, Boolean>();
		}
		this.collectAritcleList.put(articleId, isCollect);
	}

	// 标识客户端是否需要刷新菜单
	private boolean notifyMenuChange = false;
	// 标识是否刷新购物车
	private boolean refreshCart = false;

	// 标识积分订单详情是否需要退出后刷新个人积分
	private boolean refreshIntegral = false;
	// 商品购物车
	private List<GoodDetail> goodsItems = new ArrayList<GoodDetail>();

	// 商城模块滚动广告
	private List<Banner> banner;
	// 商城模块分类总结构信息
	private CategoryList categoryList;
	// 商城单个品牌列表结构
	private final Map<String, List<GoodBrand>> sBrandsList = new HashMap<String, List<GoodBrand>>();
	// 商城待显示的主题风格
	private ThemeStyle themeStyle;
	// 旅游模块入住退房时间
	private String CheckIn;
	/**
	 * Like CheckIn above, kept as a plain string; no date format is checked in this class.
	 */
	private String CheckOut;
	private HotelInfo hotelInfo;
	private List<HotelList> hotelList;
	private RoomInfo roomInfo;
	// 车主故事
	private CarStory carStory;

	public CarStory getCarStory() {
		return carStory;
	}

	public void setCarStory(CarStory carStory) {
		this.carStory = carStory;
	}

	// 更新
	private Version version;

	public ThemeStyle getThemeStyle() {
		return themeStyle;
	}

	public void setThemeStyle(ThemeStyle themeStyle) {
		this.themeStyle = themeStyle;
	}

	/**
	 * Stays null until setAppMap is called, because onCreate does not create it.
	 */
	private BMapManager appMap;

	private int mVersionCode;
	private String mVersionName;
	private String mHostUrl;
	private String mToken;
	/**
	 * mToken is read from resources in onCreate, but mTokenId, mVersionCode and mVersionName are
	 * filled only through their setters.
	 */
	private String mTokenId;

	private Bitmap userImg;
	/**
	 * Created once in onCreate from this context and shared by callers through
	 * getVolleyHttpClient.
	 */
	private VolleyHttpClient volleyHttpClient;

	/**
	 * 方法名：public static BaseApplication getInstance() 功 能：得到本类对象
	 * 返回值：BaseApplication
	 */
	public static BaseApplication getInstance() {
		// Returns null when called before onCreate has stored the instance.
		return instance;
	}

	/**
	 * Builds the default display options, then the loader configuration that embeds them, and
	 * initializes the shared loader with it; imageLoader must already be assigned, which onCreate
	 * does before calling this.
	 */
	private void setImageLoaderOption(Context context) {
		// The loading icon is shown while loading, for an empty URI and on failure; RGB_565 uses 2
		// bytes per pixel instead of 4 for ARGB_8888, halving bitmap memory at the cost of alpha.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.loading_icon)
				.showImageForEmptyUri(R.drawable.loading_icon)
				.showImageOnFail(R.drawable.loading_icon).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		// Five loader threads run one step below normal priority, only one decoded size per image
		// is kept in memory, and the LRU memory cache is capped at 8 * 1024 * 1024 = 8,388,608
		// bytes.
		config = new ImageLoaderConfiguration.Builder(context)
				.threadPoolSize(5).threadPriority(Thread.NORM_PRIORITY - 1)
				.denyCacheImageMultipleSizesInMemory()
				.memoryCache(new LRULimitedMemoryCache(8 * 1024 * 1024))
				.defaultDisplayImageOptions(options).build();
		imageLoader.init(config);
	}

	/**
	 * Drops only the user object and avatar; the token, cart, collect flags and other session
	 * fields stay as they are.
	 */
	public void clearUser() {
		this.user = null;
		this.userImg = null;
	}

	public BMapManager getAppMap() {
		return appMap;
	}

	/**
	 * 方法名：public List<Banner> getBanner() 功 能：获取商城广告栏信息
	 * 返回值：List<Banner>
	 */
	public List<Banner> getBanner() {
		return banner;
	}

	/**
	 * 方法名：public CategoryList getCategoryList() 功 能：获取商城处理后的分类排序
	 * 返回值：CategoryList
	 */
	public CategoryList getCategoryList() {
		return categoryList;
	}
	
	public String getCheckIn() {
		return CheckIn;
	}

	public String getCheckOut() {
		return CheckOut;
	}

	public ImageLoaderConfiguration getConfig() {
		return config;
	}
	
	/**
	 * The getters hand out the live shared lists, so changes a caller makes alter the state other
	 * screens see.
	 */
	public List<Category> getFootCates() {
		return footCates;
	}

	public List<Category> getGeneralCates() {
		return generalCates;
	}

	/**
	 * 方法名：public List<GoodDetail> getGoodsItems() 功 能：获取购物车中的所有商品信息
	 * 返回值：List<GoodDetail>
	 */
	public List<GoodDetail> getGoodsItems() {
		return goodsItems;
	}

	public HotelInfo getHotelInfo() {
		return hotelInfo;
	}

	public List<HotelList> getHotelList() {
		return hotelList;
	}
	
	public ImageLoader getImageLoader() {
		return imageLoader;
	}

	public DisplayImageOptions getOptions() {
		return options;
	}

	public RoomInfo getRoomInfo() {
		return roomInfo;
	}

	public int getScreenHeight() {
		return screenHeight;
	}

	public int getScreenWidth() {
		return screenWidth;
	}
	
	public List<Category> getSideCates() {
		return sideCates;
	}

	/**
	 * 方法名：public List<GoodBrand> getsBrandsList(String boardTitle) 功 能：根据键获取单个品牌列表
	 * 参 数：boardTitle 返回值：List<GoodBrand>
	 */
	public List<GoodBrand> getsBrandsList(String boardTitle) {
		// Returns null for a title that was never stored.
		return sBrandsList.get(boardTitle);
	}

	/**
	 * 方法名：public UserInfo getUser_2() 功 能：获取用户信息 返回值：UserInfo
	 */
	public UserInfo getUser_2() {
		return user;
	}

	/**
	 * 方法名：public Bitmap getUserImg() 功 能：用户头像 返回值：Bitmap
	 */
	public Bitmap getUserImg() {
		return userImg;
	}

	/**
	 * 方法名：public Version getVersion() 功 能：获取新的版本信息 返回值：Version
	 */
	public Version getVersion() {
		return version;
	}

	public VolleyHttpClient getVolleyHttpClient() {
		return volleyHttpClient;
	}

	public String getmHostUrl() {
		return mHostUrl;
	}

	public String getmToken() {
		return mToken;
	}

	public String getmTokenId() {
		return mTokenId;
	}

	/**
	 * 方法名：public int getmVersionCode() 功 能：当前客户端版本号 返回值：int
	 */
	public int getmVersionCode() {
		return mVersionCode;
	}

	/**
	 * 方法名：public String getmVersionName() 功 能：当前客户端版本名称 返回值：String
	 */
	public String getmVersionName() {
		return mVersionName;
	}

	/**
	 * 方法名：public boolean isNotifyMenuChange() 功 能：判断客户端是否通知了本地菜单发生了改变
	 * 返回值：boolean
	 */
	public boolean isNotifyMenuChange() {
		return notifyMenuChange;
	}

	/**
	 * 方法名：public boolean isRefreshCart() 功 能：判断是否需要刷新购物车 返回值：boolean
	 */
	public boolean isRefreshCart() {
		return refreshCart;
	}

	public boolean isRefreshIntegral() {
		return refreshIntegral;
	}

	/**
	 * 方法名：public void onCreate() 功 能：初始化操作（当该application初始化时首先就会调用这些初始化操作）
	 * 返回值：void
	 */
	@Override
	public void onCreate() {
		super.onCreate();
		// Set before the rest of setup; getInstance returns null until this line runs.
		instance = this;
		WindowManager wm = (WindowManager) getBaseContext().getSystemService(
				Context.WINDOW_SERVICE);
		// Screen size is read once at startup from the default display, and this class does not
		// update it afterwards.
		screenWidth = wm.getDefaultDisplay().getWidth();
		screenHeight = wm.getDefaultDisplay().getHeight();
		// Must come before setImageLoaderOption, which calls init on this loader.
		imageLoader = ImageLoader.getInstance();
		volleyHttpClient = VolleyHttpClient.newInstance(this);
		mHostUrl = getString(R.string.HttpHostURL);
		mToken = getString(R.string.Token);
		setImageLoaderOption(this);
	}

	/**
	 * 方法名：public void removeGoods() 功 能：清空购物车中的所有商品信息 返回值：void
	 */
	public void removeGoods() {
		// Clears the list in place, so a list passed earlier to setGoodsItems is emptied as well.
		this.goodsItems.clear();
	}

	/**
	 * 方法名：public void resolveCategory(List<Category> cates) 功 能：根据Disposition类型分到常规、底部、侧边分类列表
	 * 参 数：cates 返回值：void
	 */
	public void resolveCategory(List<Category> cates) {
		// All three lists are cleared first, so a null or empty argument leaves every list empty.
		generalCates.clear();
		footCates.clear();
		sideCates.clear();
		if (null != cates && !cates.isEmpty()) {
			for (Category category : cates) {
				// Each category needs a non-null disposition, since equals is called on it, and
				// codes other than 0, 1 and 2 are dropped. For example, dispositions 0, 2, 1, 0, 3
				// give two general, one side and one foot category, and the last is dropped.
				if (category.getDisposition().equals(CATEGORY_GENERAL)) {
					generalCates.add(category);
				} else if (category.getDisposition().equals(CATEGORY_FOOT)) {
					footCates.add(category);
				} else if (category.getDisposition().equals(CATEGORY_SIDE)) {
					sideCates.add(category);
				}
			}
		}
	}

	/**
	 * 方法名：public void setAppMap(BMapManager appMap) 功 能：设置百度地图管理器 参 数：appMap
	 * 返回值：void
	 */
	public void setAppMap(BMapManager appMap) {
		this.appMap = appMap;
	}

	/**
	 * 方法名：public void setBanner(List<Banner> banner) 功 能：设置新的广告栏信息 参 数：banner
	 * 返回值：void
	 */
	public void setBanner(List<Banner> banner) {
		this.banner = banner;
	}

	/**
	 * 方法名：public void setCategoryList(CategoryList categoryList) 功 能：处理后商城类别排序
	 * 参 数：categoryList 返回值：void
	 */
	public void setCategoryList(CategoryList categoryList) {
		this.categoryList = categoryList;
	}

	public void setCheckIn(String checkIn) {
		CheckIn = checkIn;
	}

	public void setCheckOut(String checkOut) {
		CheckOut = checkOut;
	}
	
	public void setConfig(ImageLoaderConfiguration config) {
		this.config = config;
	}

	public void setFootCates(List<Category> footCates) {
		// Replaces the list object; resolveCategory then clears and refills the new one.
		this.footCates = footCates;
	}

	public void setGeneralCates(List<Category> generalCates) {
		this.generalCates = generalCates;
	}

	/**
	 * 方法名：public void setGoodsItems(List<GoodDetail> goodsItems) 功 能：购物车中商品信息
	 * 参 数：goodsItems 返回值：void
	 */
	public void setGoodsItems(List<GoodDetail> goodsItems) {
		// Replaces the cart list reference, so the caller and this class then share one list
		// object.
		this.goodsItems = goodsItems;
	}

	public void setHotelInfo(HotelInfo hotelInfo) {
		this.hotelInfo = hotelInfo;
	}
	
	public void setHotelList(List<HotelList> hotelList) {
		this.hotelList = hotelList;
	}
	
	public void setImageLoader(ImageLoader imageLoader) {
		this.imageLoader = imageLoader;
	}

	/**
	 * 方法名：public void setNotifyMenuChange(boolean notifyMenuChange) 功 能：设置通知本地菜单是否发生了改变
	 * 参 数：notifyMenuChange 返回值：void
	 */
	public void setNotifyMenuChange(boolean notifyMenuChange) {
		// Nothing else in this class resets the flag, so it stays as set until this setter is
		// called again.
		this.notifyMenuChange = notifyMenuChange;
	}

	public void setOptions(DisplayImageOptions options) {
		this.options = options;
	}

	/**
	 * 方法名：public void setRefreshCart(boolean refreshCart) 功 能：设置购物车是否需要刷新
	 * 参 数：refreshCart 返回值：void
	 */
	public void setRefreshCart(boolean refreshCart) {
		// Like the menu flag, this stays set until changed through this setter.
		this.refreshCart = refreshCart;
	}

	public void setRefreshIntegral(boolean refreshIntegral) {
		this.refreshIntegral = refreshIntegral;
	}

	public void setRoomInfo(RoomInfo roomInfo) {
		this.roomInfo = roomInfo;
	}

	public void setScreenHeight(int screenHeight) {
		this.screenHeight = screenHeight;
	}

	public void setScreenWidth(int screenWidth) {
		this.screenWidth = screenWidth;
	}

	public void setSideCates(List<Category> sideCates) {
		this.sideCates = sideCates;
	}

	/**
	 * 方法名：public void setsBrandsList(String boardTitle, List<GoodBrand> sGoodBrand)
	 * 功 能：设置单个品牌列表 参 数：boardTitle：键 sGoodBrand：品牌列表 返回值：void
	 */
	public void setsBrandsList(String boardTitle, List<GoodBrand> sGoodBrand) {
		// put replaces any earlier list stored under the same title; HashMap also accepts a null
		// title.
		sBrandsList.put(boardTitle, sGoodBrand);
	}

	/**
	 * 方法名：public void setUser(UserInfo user) 功 能：设置当前登录用户 参 数：user 返回值：void
	 */
	public void setUser(UserInfo user) {
		// Paired with clearUser, which resets both the user and the avatar.
		this.user = user;
	}

	public void setUserImg(Bitmap userImg) {
		this.userImg = userImg;
	}

	/**
	 * 方法名：public void setVersion(Version version) 功 能：设置新的版本信息 参 数：version 返回值：void
	 */
	public void setVersion(Version version) {
		this.version = version;
	}

	public void setVolleyHttpClient(VolleyHttpClient volleyHttpClient) {
		this.volleyHttpClient = volleyHttpClient;
	}

	/**
	 * 方法名：public void setmHostUrl(String mHostUrl) 功 能：应用主机地址 参 数：mHostUrl 返回值：void
	 */
	public void setmHostUrl(String mHostUrl) {
		this.mHostUrl = mHostUrl;
	}

	public void setmToken(String mToken) {
		this.mToken = mToken;
	}

	public void setmTokenId(String mTokenId) {
		this.mTokenId = mTokenId;
	}
	
	/**
	 * 方法名：public void setmVersionCode(int mVersionCode) 功 能：设置应用版本号 参 数：mVersionCode
	 * 返回值：void
	 */
	public void setmVersionCode(int mVersionCode) {
		this.mVersionCode = mVersionCode;
	}

	/**
	 * 方法名：public void setmVersionName(String mVersionName) 功 能：设置应用版本名称 参 数：mVersionName
	 * 返回值：void
	 */
	public void setmVersionName(String mVersionName) {
		this.mVersionName = mVersionName;
	}
}
