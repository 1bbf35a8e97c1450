/*
 * Holds the fully qualified class names of activities in the news, sell, car, hotel and common
 * packages as string constants, so callers can name a target screen by text instead of by a
 * compiled class reference.
 */
package com.evvovio.appplatform.application;

/**
 * 类名：AppClassRefVars 类类别描述：Activity类名的引用常量
 */
public class AppClassRefVars {

	/**
	 * Each value is an ordinary string, so the compiler does not check it against the class it
	 * names, and renaming or moving an activity means updating the matching constant by hand.
	 */
	public static final String NEWS_COMMONLIST_ACTIVITY_CLASS = "com.evvovio.appplatform.news.ui.NewsCommonListActivity";

	public static final String WEB_ACTIVITY_CLASS = "com.evvovio.appplatform.news.ui.WebActivity";

	public static final String MESSAGE_ACTIVITY_CLASS = "com.evvovio.appplatform.news.ui.MessageActivity";

	public static final String MORE_ACTIVITY_CLASS = "com.evvovio.appplatform.news.ui.MoreActivity";

	public static final String FULLVIEW_ACTIVITY_CLASS = "com.evvovio.appplatform.news.ui.FullViewActivity";
	
	public static final String ARTICLEDETAIL_ACTIVITY_CLASS = "com.evvovio.appplatform.news.ui.ArticleDetailActivity";
	
	public static final String ALBUMDETAIL_ACTIVITY_CLASS = "com.evvovio.appplatform.news.ui.AlbumDetailTemplateOneActivity";

	public static final String SELL_COMMONLIST_ACTIVITY_CLASS = "com.evvovio.appplatform.sell.ui.SellCommonListActivity";

	public static final String TUAN_ACTIVITY_CLASS = "com.evvovio.appplatform.sell.ui.TuanActivity";
	
	public static final String SHOP_ACTIVITY_CLASS = "com.evvovio.appplatform.sell.ui.ShopHomeActivity";

	public static final String SHOPPING_ACTIVITY_CLASS = "com.evvovio.appplatform.sell.ui.ShoppingCartActivity";

	public static final String ORDER_ACTIVITY_CLASS = "com.evvovio.appplatform.sell.ui.OrderActivity";

	public static final String SELECTED_ACTIVITY_CLASS = "com.evvovio.appplatform.sell.ui.SelectedListActivity";

	public static final String SECKILL_ACTIVITY_CLASS = "com.evvovio.appplatform.sell.ui.SeckillActivity";

	public static final String SCOREPRODUCT_ACTIVITY_CLASS = "com.evvovio.appplatform.sell.ui.ScoreProductActivity";

	public static final String CLASSIFY_ACTIVITY_CLASS = "com.evvovio.appplatform.sell.ui.ClassifyActivity";

	public static final String ASSISTANT_ACTIVITY_CLASS = "com.evvovio.appplatform.car.ui.AssistantActivity";

	public static final String SERVICE_ACTIVITY_CLASS = "com.evvovio.appplatform.car.ui.ServiceOrderActivity";

	/**
	 * The hotel constants drop the _ACTIVITY_CLASS suffix used elsewhere in this class but hold
	 * activity class names in the same way.
	 */
	public static final String HOTEL_ORDER = "com.evvovio.appplatform.hotel.ui.HotelOrderActivity";

	public static final String HOTEL_SIMPLE = "com.evvovio.appplatform.hotel.ui.HotelSimpleRoomListActivity";

	public static final String HOTEL_MORE = "com.evvovio.appplatform.hotel.ui.HotelSearchActivity";

	/**
	 * These SHOP_ACTIVITY_ constants point into the common.ui package, not sell.ui, despite their
	 * prefix.
	 */
	public static final String SHOP_ACTIVITY_SHAKE = "com.evvovio.appplatform.common.ui.ShakeActivity";

	public static final String SHOP_ACTIVITY_SCRATCH = "com.evvovio.appplatform.common.ui.ScratchActivity";

	public static final String SHOP_ACTIVITY_SMASHGOLDEGG = "com.evvovio.appplatform.common.ui.SmashGoldEggActivity";

	/**
	 * Unlike the other values, this class name has no Activity suffix, so it must be matched
	 * exactly as written.
	 */
	public static final String SHOP_ACTIVITY_CIRCLE = "com.evvovio.appplatform.common.ui.Circle";
}
