/*
 * Turns the numeric tag of a home-portal item or a category item into an Intent for the screen
 * that tag stands for, and fills in extras such as parentname, navId or common_listview_type for
 * that screen to read. intentEPortal and intentConfig hold parallel switch tables. Both pass the
 * target class name to setClass, which loads it by reflection and yields null when the class
 * cannot be found. Tag 85 does not name a screen; it opens getEmail's mail-app picker at once.
 * link maps a small set of the string keys below to list screens and starts them itself.
 */
package com.evvovio.appplatform.common.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.evvovio.appplatform.common.bean.Category;
import com.evvovio.appplatform.common.bean.EPortalHomeInfo;
import com.evvovio.appplatform.common.ui.adapter.EmailGridViewAdapter;
import com.evvovio.appplatform.news.ui.NewsCommonListActivity;
import com.evvovio.appplatform.sell.ui.SellCommonListActivity;
import com.evvovio.hlspt.R;

/**
 * Has only static members, so no state is kept between calls.
 */
public class AppConfig {

	/**
	 * These string keys are what link compares against. Only COLLECT_ARTICLE, COLLECT_GOODS,
	 * REVIEW_ARTICLE, REVIEW_GOODS and COUPON_GOODS lead to a screen; any other key, such as the
	 * ORDER_ keys or the food, hotel and car variants, ends at link's toast.
	 */
	public static final String REVIEW_ARTICLE = "review_article"; // 点评
	public static final String REVIEW_GOODS = "review_goods";

	public static final String REVIEW_FOOD = "review_food"; // 点评
	public static final String REVIEW_HOTEL = "review_hotel"; // 点评
	public static final String REVIEW_CAR = "review_car"; // 点评

	public static final String ORDER_GOODS = "order_goods"; // 订单

	public static final String ORDER_FOOD = "order_food"; // 订单
	public static final String ORDER_HOTEL = "order_hotel"; // 订单
	public static final String ORDER_CAR = "order_car"; // 订单

	public static final String COLLECT_ARTICLE = "collect_article"; // 关注新闻
	public static final String COLLECT_GOODS = "collect_goods"; // 收藏商品

	public static final String COLLECT_FOOD = "collect_food"; // 收藏美食
	public static final String COLLECT_HOTEL = "collect_hotel"; // 收藏酒店
	public static final String COLLECT_CAR = "collect_car"; // 收藏车

	public static final String COUPON_GOODS = "coupon_goods"; // 优惠券

	public static final String COUPON_FOOD = "coupon_food"; // 优惠券

	/**
	 * Package names of three mail apps. getEmail indexes this array with the grid position that
	 * was clicked, so its order must match the order of the email grid's items, and the grid must
	 * show no more than three entries.
	 */
	public static final String[] PKGEMAIL = { "com.tencent.androidqqmail",
			"com.sina.mail", "com.netease.mobimail" };

	/**
	 * Builds the Intent for a home-portal entry by switching on its tag. The result is null for a
	 * tag with no case, and also when setClass cannot load the named class, so callers must check
	 * for null before starting it. Tag 85 shows the mail dialog and returns the new Intent with no
	 * extras and no target class. There is no case 3 here, so a portal item tagged 3 yields null.
	 */
	public static Intent intentEPortal(EPortalHomeInfo data, Context context) {
		Intent intent = new Intent();
		// The tag is turned into an int to choose the case; for example, a tag of 104 selects the
		// brand-list branch.
		switch (Integer.valueOf(data.getTag())) {
		// iT说
		case 1:
			// Here the category id itself is sent as parentId. Case 2 instead sends the bound id
			// as parentId and the category id as navId.
			intent.putExtra("parentId", data.getCateId());
			intent.putExtra("parentname", data.getCateName());
			// The same screen gets a different common_listview_type in each branch: 1 for cases 1
			// and 2, 2 for case 4, 3 for case 6 and 4 for case 8.
			intent.putExtra("common_listview_type", 1);
			intent = setClass(intent,
					"com.evvovio.appplatform.news.ui.NewsCommonListActivity",
					context);
			break;
		// 行业动态
		case 2:
			intent.putExtra("parentId", data.getBindId());
			intent.putExtra("parentname", data.getCateName());
			intent.putExtra("navId", String.valueOf(data.getCateId()));
			intent.putExtra("common_listview_type", 1);
			intent = setClass(intent,
					"com.evvovio.appplatform.news.ui.NewsCommonListActivity",
					context);
			break;

		// 次级类型
		case 4:
			intent.putExtra("typeId", data.getBindId());
			intent.putExtra("parentname", data.getCateName());
			intent.putExtra("navId", String.valueOf(data.getCateId()));
			intent.putExtra("common_listview_type", 2);
			intent = setClass(intent,
					"com.evvovio.appplatform.news.ui.NewsCommonListActivity",
					context);
			break;
		// 资讯详情
		case 5:
			// The bound id is sent as a String here, while cases 7 and 9 pass it as getBindId
			// returns it.
			intent.putExtra("articleId", String.valueOf(data.getBindId()));
			intent.putExtra("parentname", data.getCateName());
			intent = setClass(intent,
					"com.evvovio.appplatform.news.ui.ArticleDetailActivity",
					context);
			break;
		// 点评
		case 6:
			intent.putExtra("parentname", data.getCateName());
			intent.putExtra("navId", String.valueOf(data.getCateId()));
			intent.putExtra("common_listview_type", 3);
			intent = setClass(intent,
					"com.evvovio.appplatform.news.ui.NewsCommonListActivity",
					context);
			break;
		// 360全景
		case 7:
			// Only the bound id is sent; no name goes with it.
			intent.putExtra("panoramicId", data.getBindId());
			intent = setClass(intent,
					"com.evvovio.appplatform.news.ui.FullViewActivity", context);
			break;
		// 轻松一刻
		case 8:
			intent.putExtra("parentname", data.getCateName());
			intent.putExtra("common_listview_type", 4);
			intent = setClass(intent,
					"com.evvovio.appplatform.news.ui.NewsCommonListActivity",
					context);
			break;
		// 图集
		case 9:
			// The album's name goes under albumname rather than parentname.
			intent.putExtra("albumname", data.getCateName());
			intent.putExtra("albumId", data.getBindId());
			intent = setClass(intent,
					"com.evvovio.appplatform.news.ui.AlbumDetailTemplateOneActivity",
					context);
			break;
		// 互动
		case 10:
			intent.putExtra("parentname", data.getCateName());
			intent.putExtra("navId", String.valueOf(data.getCateId()));

			intent = setClass(intent,
					"com.evvovio.appplatform.news.ui.MessageActivity", context);
			break;
		// 更多
		case 11:
			intent.putExtra("parentname", data.getCateName());
			intent = setClass(intent,
					"com.evvovio.appplatform.news.ui.MoreActivity", context);
			break;

		// 酒店-列表
		case 80:
			intent.putExtra("parentname", data.getCateName());
			intent.putExtra("id", data.getBindId());
			intent = setClass(intent,
					"com.evvovio.appplatform.hotel.ui.HotelSimpleRoomListActivity",
					context);
			break;
		// 酒店-搜索
		case 81:
			intent.putExtra("parentname", data.getCateName());
			intent = setClass(intent,
					"com.evvovio.appplatform.hotel.ui.HotelSearchActivity",
					context);
			break;
		// 酒店-订单
		case 82:
			intent.putExtra("parentname", data.getCateName());
			// currindex carries a view resource id, not a list position, and goes together with
			// trade_status "bepaid". Case 109 sends the same pair to the shop order screen.
			intent.putExtra("currindex", R.id.need_pay_order);
			intent.putExtra("trade_status", "bepaid");
			intent = setClass(intent,
					"com.evvovio.appplatform.hotel.ui.HotelOrderActivity",
					context);
			break;

		// 邮箱
		case 85:
			// The dialog is shown here as a side effect. intent stays the fresh Intent made above
			// and is returned without extras or a class.
			getEmail(context);
			break;
		// 砸金蛋
		case 86:
			intent.putExtra("parentname", data.getCateName());
			intent.putExtra("activityId", data.getBindId());
			intent = setClass(intent,
					"com.evvovio.appplatform.common.ui.SmashGoldEggActivity",
					context);
			break;
		// 摇一摇
		case 87:
			intent.putExtra("parentname", data.getCateName());
			intent.putExtra("activityId", data.getBindId());
			intent = setClass(intent,
					"com.evvovio.appplatform.common.ui.ShakeActivity", context);
			break;
		// Puts the same three extras as cases 86, 87 and 89; only the target class differs.
		case 88:
			intent.putExtra("parentname", data.getCateName());
			intent.putExtra("activityId", data.getBindId());
			intent = setClass(intent,
					"com.evvovio.appplatform.common.ui.Circle", context);
			break;
		// 刮刮乐
		case 89:
			intent.putExtra("parentname", data.getCateName());
			intent.putExtra("activityId", data.getBindId());
			intent = setClass(intent,
					"com.evvovio.appplatform.common.ui.ScratchActivity", context);
			break;
		// Cases 96, 97 and 100 add no extras, so the target screen gets nothing from data.
		case 96:
			intent = setClass(intent,
					"com.evvovio.appplatform.car.ui.ServiceOrderActivity",
					context);
			break;
		// 车务小助手
		case 97:
			intent = setClass(intent,
					"com.evvovio.appplatform.car.ui.AssistantActivity", context);
			break;
		// 地图
		case 98:
			intent.putExtra("parentname", data.getCateName());
			// The map page is a fixed web address opened in WebActivity. Case 3 of intentConfig
			// instead takes the address from the category.
			intent.putExtra(
					"webUrl",
					"http://map.baidu.com/mobile/webapp/index/index/foo=bar/tab=place/?bd_page_type=1&entry=&from=0&layout=2&pu=sz%401514_1514&ssid=0&third_party=wap_redirect&through=n&uid=0&fromhash=1&qq-pf-to=pcqq.c2c");
			intent = setClass(intent,
					"com.evvovio.appplatform.news.ui.WebActivity", context);
			break;
		// 购物
		case 100:
			intent = setClass(intent,
					"com.evvovio.appplatform.sell.ui.ShopHomeActivity", context);
			break;
		// 所有分类
		case 101:
			intent.putExtra("parentname", data.getCateName());
			intent = setClass(intent,
					"com.evvovio.appplatform.sell.ui.ClassifyActivity", context);
			break;
		// 商品列表
		case 102:
			// The bound id is sent as text under searchbean; for example, a bindId of 42 arrives
			// as "42".
			intent.putExtra("common_listview_type", 18);
			intent.putExtra("searchbean", String.valueOf(data.getBindId()));
			intent.putExtra("parentname", data.getCateName());
			intent = setClass(intent,
					"com.evvovio.appplatform.sell.ui.SellCommonListActivity",
					context);
			break;
		// 精品推荐
		case 103:
			intent.putExtra("parentname", data.getCateName());
			// Cases 103 and 104 both put 103 as common_listview_type. Case 103 targets
			// SelectedListActivity, while case 104 targets SellCommonListActivity and adds a
			// brandId.
			intent.putExtra("common_listview_type", 103);
			intent = setClass(intent,
					"com.evvovio.appplatform.sell.ui.SelectedListActivity",
					context);
			break;
		// 品牌列表
		case 104:
			intent.putExtra("common_listview_type", 103);
			intent.putExtra("brandId", String.valueOf(data.getBindId()));
			intent.putExtra("parentname", data.getCateName());
			intent = setClass(intent,
					"com.evvovio.appplatform.sell.ui.SellCommonListActivity",
					context);
			break;
		// 团购
		case 105:
			intent.putExtra("parentname", data.getCateName());
			// Cases 105 to 107 differ only in activity_type; 106 and 107 share SeckillActivity and
			// are told apart by "flashSale" versus "seckill".
			intent.putExtra("activity_type", "groupPurchase");
			intent = setClass(intent,
					"com.evvovio.appplatform.sell.ui.TuanActivity", context);
			break;
		// 抢购
		case 106:
			intent.putExtra("parentname", data.getCateName());
			intent.putExtra("activity_type", "flashSale");
			intent = setClass(intent,
					"com.evvovio.appplatform.sell.ui.SeckillActivity", context);
			break;
		// 秒杀
		case 107:
			intent.putExtra("parentname", data.getCateName());
			intent.putExtra("activity_type", "seckill");
			intent = setClass(intent,
					"com.evvovio.appplatform.sell.ui.SeckillActivity", context);
			break;
		// 优惠券-全部商品
		case 108:
			intent.putExtra("parentname", data.getCateName());
			intent.putExtra("common_listview_type", 16);
			intent = setClass(intent,
					"com.evvovio.appplatform.sell.ui.SellCommonListActivity",
					context);
			break;
		// 订单
		case 109:
			intent.putExtra("parentname", data.getCateName());
			intent.putExtra("currindex", R.id.need_pay_order);
			intent.putExtra("trade_status", "bepaid");
			intent = setClass(intent,
					"com.evvovio.appplatform.sell.ui.OrderActivity", context);
			break;
		// 购物车
		case 110:
			intent.putExtra("parentname", data.getCateName());
			intent = setClass(intent,
					"com.evvovio.appplatform.sell.ui.ShoppingCartActivity",
					context);
			break;
		// 可用积分兑
		case 111:
			intent.putExtra("parentname", data.getCateName());
			intent = setClass(intent,
					"com.evvovio.appplatform.sell.ui.ScoreProductActivity",
					context);
			break;
		// 我的收藏
		case 112:
			intent.putExtra("parentname", data.getCateName());
			intent.putExtra("common_listview_type", 12);
			intent = setClass(intent,
					"com.evvovio.appplatform.sell.ui.SellCommonListActivity",
					context);
			break;
		default:
			// Unknown tags give null rather than an empty Intent, so the caller can tell that
			// nothing matched.
			intent = null;
			break;
		}
		return intent;
	}

	/**
	 * Resolves the target by its name with Class.forName, so the screen class is looked up at run
	 * time. The Intent passed in is changed in place and returned. If the class is not found, the
	 * stack trace is printed and null is returned, and any extras already put on the Intent are
	 * lost with it.
	 */
	private static Intent setClass(Intent intent, String name, Context context) {
		try {
			intent.setClass(context, Class.forName(name));
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			// Setting the local to null makes the caller's assignment replace its Intent with
			// null. That is how a missing class reaches the return value of intentEPortal and
			// intentConfig.
			intent = null;
		}
		return intent;
	}

	/**
	 * 弹出邮箱选择框
	 */
	public static void getEmail(final Context mContext) {
		// Builds a mail-app picker from the shared alert_dialog layout in the custom dialog style.
		// The layout is generic, so the message text, the divider line and the positive button are
		// hidden and the email grid is shown instead. Only the negative button stays, and it
		// cancels the dialog. Choosing a grid item passes the matching package name and the dialog
		// to Utils.openApp.
		final Dialog dialog = new Dialog(mContext, R.style.CustomDialogStyle);
		View view = LayoutInflater.from(mContext).inflate(
				R.layout.alert_dialog, null);
		TextView title = (TextView) view.findViewById(R.id.title);
		TextView message = (TextView) view.findViewById(R.id.message);
		GridView email = (GridView) view.findViewById(R.id.email);
		Button negativeButton = (Button) view
				.findViewById(R.id.negativeButton);
		Button positiveButton = (Button) view
				.findViewById(R.id.positiveButton);
		View line = view.findViewById(R.id.line);
		title.setText("选择邮箱");
		message.setVisibility(View.GONE);
		email.setVisibility(View.VISIBLE);
		line.setVisibility(View.GONE);
		positiveButton.setVisibility(View.GONE);
		// The adapter supplies the grid items whose positions are used below as indexes into
		// PKGEMAIL.
		email.setAdapter(new EmailGridViewAdapter(mContext));
		negativeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});
		email.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int index,
					long id) {
				// The clicked position indexes PKGEMAIL directly, so a position of 3 or more would
				// throw ArrayIndexOutOfBoundsException. The dialog is passed along and is not
				// dismissed here.
				Utils.openApp(mContext, PKGEMAIL[index], dialog);
			}
		});
		// The content view is set before show so that the dialog opens with the picker layout.
		dialog.setContentView(view);
		dialog.show();
	}

	/**
	 * 分类界面intent处理
	 * 
	 * @param data
	 * @param context
	 */
	public static Intent intentConfig(Category data, Context context) {
		// Builds the Intent for a category entry using the same tag table as intentEPortal, but
		// reads the bound id through getBindid. It adds case 3, which opens WebActivity with the
		// category's own web address; every other tag gives the same target class and extras. Null
		// is returned for an unknown tag or a class that cannot be loaded. Tag 85 shows the mail
		// dialog and returns an Intent with no target.
		Intent intent = new Intent();
		// For example, tag 3 picks the web-link case, which intentEPortal does not have.
		switch (Integer.valueOf(data.getTag())) {
		// iT说
		case 1:
			intent.putExtra("parentId", data.getCateId());
			intent.putExtra("parentname", data.getCateName());
			intent.putExtra("common_listview_type", 1);
			intent = setClass(intent,
					"com.evvovio.appplatform.news.ui.NewsCommonListActivity",
					context);
			break;
		// 行业动态
		case 2:
			intent.putExtra("parentId", data.getBindid());
			intent.putExtra("parentname", data.getCateName());
			intent.putExtra("navId", String.valueOf(data.getCateId()));
			intent.putExtra("common_listview_type", 1);
			intent = setClass(intent,
					"com.evvovio.appplatform.news.ui.NewsCommonListActivity",
					context);
			break;
		// 网页链接
		case 3:
			// The address comes straight from the category, so whatever getWebUrl returns, empty
			// or null, is passed on as it is.
			intent.putExtra("webUrl", data.getWebUrl());
			intent.putExtra("parentname", data.getCateName());
			intent = setClass(intent,
					"com.evvovio.appplatform.news.ui.WebActivity", context);
			break;

		// 次级类型
		case 4:
			intent.putExtra("typeId", data.getBindid());
			intent.putExtra("parentname", data.getCateName());
			intent.putExtra("navId", String.valueOf(data.getCateId()));
			intent.putExtra("common_listview_type", 2);
			intent = setClass(intent,
					"com.evvovio.appplatform.news.ui.NewsCommonListActivity",
					context);
			break;
		// 资讯详情
		case 5:
			intent.putExtra("articleId", String.valueOf(data.getBindid()));
			intent.putExtra("parentname", data.getCateName());
			intent = setClass(intent,
					"com.evvovio.appplatform.news.ui.ArticleDetailActivity",
					context);
			break;
		// 点评
		case 6:
			intent.putExtra("parentname", data.getCateName());
			intent.putExtra("navId", String.valueOf(data.getCateId()));
			intent.putExtra("common_listview_type", 3);
			intent = setClass(intent,
					"com.evvovio.appplatform.news.ui.NewsCommonListActivity",
					context);
			break;
		// 360全景
		case 7:
			intent.putExtra("panoramicId", data.getBindid());
			intent = setClass(intent,
					"com.evvovio.appplatform.news.ui.FullViewActivity", context);
			break;
		// 轻松一刻
		case 8:
			intent.putExtra("parentname", data.getCateName());
			intent.putExtra("common_listview_type", 4);
			intent = setClass(intent,
					"com.evvovio.appplatform.news.ui.NewsCommonListActivity",
					context);
			break;
		// 图集
		case 9:
			intent.putExtra("albumname", data.getCateName());
			intent.putExtra("albumId", data.getBindid());
			intent = setClass(intent,
					"com.evvovio.appplatform.news.ui.AlbumDetailTemplateOneActivity",
					context);
			break;
		// 互动
		case 10:
			intent.putExtra("parentname", data.getCateName());
			intent.putExtra("navId", String.valueOf(data.getCateId()));

			intent = setClass(intent,
					"com.evvovio.appplatform.news.ui.MessageActivity", context);
			break;
		// 更多
		case 11:
			intent.putExtra("parentname", data.getCateName());
			intent = setClass(intent,
					"com.evvovio.appplatform.news.ui.MoreActivity", context);
			break;
		// Hotel cases 80 to 82 match intentEPortal; 80 sends the bound id under the plain key id.
		case 80:
			intent.putExtra("parentname", data.getCateName());
			intent.putExtra("id", data.getBindid());
			intent = setClass(intent,
					"com.evvovio.appplatform.hotel.ui.HotelSimpleRoomListActivity",
					context);
			break;
		case 81:
			intent.putExtra("parentname", data.getCateName());
			intent = setClass(intent,
					"com.evvovio.appplatform.hotel.ui.HotelSearchActivity",
					context);
			break;
		case 82:
			intent.putExtra("parentname", data.getCateName());
			intent.putExtra("currindex", R.id.need_pay_order);
			intent.putExtra("trade_status", "bepaid");
			intent = setClass(intent,
					"com.evvovio.appplatform.hotel.ui.HotelOrderActivity",
					context);
			break;
		// 邮箱
		case 85:
			// As in intentEPortal, the dialog is shown here and the returned Intent carries no
			// extras and no class.
			getEmail(context);
			break;
		// 砸金蛋
		case 86:
			intent.putExtra("parentname", data.getCateName());
			intent.putExtra("activityId", data.getBindid());
			intent = setClass(intent,
					"com.evvovio.appplatform.common.ui.SmashGoldEggActivity",
					context);
			break;
		// 摇一摇
		case 87:
			intent.putExtra("parentname", data.getCateName());
			intent.putExtra("activityId", data.getBindid());
			intent = setClass(intent,
					"com.evvovio.appplatform.common.ui.ShakeActivity", context);
			break;
		case 88:
			intent.putExtra("parentname", data.getCateName());
			intent.putExtra("activityId", data.getBindid());
			intent = setClass(intent,
					"com.evvovio.appplatform.common.ui.Circle", context);
			break;
		// 刮刮乐
		case 89:
			intent.putExtra("parentname", data.getCateName());
			intent.putExtra("activityId", data.getBindid());
			intent = setClass(intent,
					"com.evvovio.appplatform.common.ui.ScratchActivity", context);
			break;
		case 96:
			intent = setClass(intent,
					"com.evvovio.appplatform.car.ui.ServiceOrderActivity",
					context);
			break;
		// 车务小助手
		case 97:
			intent = setClass(intent,
					"com.evvovio.appplatform.car.ui.AssistantActivity", context);
			break;
		// 地图
		case 98:
			intent.putExtra("parentname", data.getCateName());
			intent.putExtra(
					"webUrl",
					"http://map.baidu.com/mobile/webapp/index/index/foo=bar/tab=place/?bd_page_type=1&entry=&from=0&layout=2&pu=sz%401514_1514&ssid=0&third_party=wap_redirect&through=n&uid=0&fromhash=1&qq-pf-to=pcqq.c2c");
			intent = setClass(intent,
					"com.evvovio.appplatform.news.ui.WebActivity", context);
			break;
		// 购物
		case 100:
			intent = setClass(intent,
					"com.evvovio.appplatform.sell.ui.ShopHomeActivity", context);
			break;
		// 所有分类
		case 101:
			intent.putExtra("parentname", data.getCateName());
			intent = setClass(intent,
					"com.evvovio.appplatform.sell.ui.ClassifyActivity", context);
			break;
		// 商品列表
		case 102:
			intent.putExtra("common_listview_type", 18);
			// As in the portal table, the bound id arrives as text, so the list screen receives
			// "42" for a bindId of 42.
			intent.putExtra("searchbean", String.valueOf(data.getBindid()));
			intent.putExtra("parentname", data.getCateName());
			intent = setClass(intent,
					"com.evvovio.appplatform.sell.ui.SellCommonListActivity",
					context);
			break;
		// 精品推荐
		case 103:
			intent.putExtra("parentname", data.getCateName());
			intent.putExtra("common_listview_type", 103);
			intent = setClass(intent,
					"com.evvovio.appplatform.sell.ui.SelectedListActivity",
					context);
			break;
		// 品牌列表
		case 104:
			intent.putExtra("common_listview_type", 103);
			intent.putExtra("brandId", String.valueOf(data.getBindid()));
			intent.putExtra("parentname", data.getCateName());
			intent = setClass(intent,
					"com.evvovio.appplatform.sell.ui.SellCommonListActivity",
					context);
			break;
		// 团购
		case 105:
			intent.putExtra("parentname", data.getCateName());
			intent.putExtra("activity_type", "groupPurchase");
			intent = setClass(intent,
					"com.evvovio.appplatform.sell.ui.TuanActivity", context);
			break;
		// 抢购
		case 106:
			intent.putExtra("parentname", data.getCateName());
			intent.putExtra("activity_type", "flashSale");
			intent = setClass(intent,
					"com.evvovio.appplatform.sell.ui.SeckillActivity", context);
			break;
		// 秒杀
		case 107:
			intent.putExtra("parentname", data.getCateName());
			intent.putExtra("activity_type", "seckill");
			intent = setClass(intent,
					"com.evvovio.appplatform.sell.ui.SeckillActivity", context);
			break;
		// 优惠券-全部商品
		case 108:
			intent.putExtra("parentname", data.getCateName());
			// The coupon list takes 16, the favourites list in case 112 takes 12, and the goods
			// list in case 102 takes 18, all on SellCommonListActivity.
			intent.putExtra("common_listview_type", 16);
			intent = setClass(intent,
					"com.evvovio.appplatform.sell.ui.SellCommonListActivity",
					context);
			break;
		// 订单
		case 109:
			intent.putExtra("parentname", data.getCateName());
			// Same currindex and trade_status pair as the hotel order case 82, here aimed at the
			// shop's OrderActivity.
			intent.putExtra("currindex", R.id.need_pay_order);
			intent.putExtra("trade_status", "bepaid");
			intent = setClass(intent,
					"com.evvovio.appplatform.sell.ui.OrderActivity", context);
			break;
		// 购物车
		case 110:
			intent.putExtra("parentname", data.getCateName());
			intent = setClass(intent,
					"com.evvovio.appplatform.sell.ui.ShoppingCartActivity",
					context);
			break;
		// 可用积分兑
		case 111:
			intent.putExtra("parentname", data.getCateName());
			intent = setClass(intent,
					"com.evvovio.appplatform.sell.ui.ScoreProductActivity",
					context);
			break;
		// 我的收藏
		case 112:
			intent.putExtra("parentname", data.getCateName());
			intent.putExtra("common_listview_type", 12);
			intent = setClass(intent,
					"com.evvovio.appplatform.sell.ui.SellCommonListActivity",
					context);
			break;
		default:
			// A null return here, like one from setClass, must be checked by the caller before
			// startActivity.
			intent = null;
			break;
		}
		return intent;
	}

	/**
	 * 首页动态信息跳转链接
	 * 
	 * @param mContext
	 * @param key
	 */
	public static void link(Context mContext, String key) {
		// Opens a list screen for one of five keys and chooses both the activity and its
		// common_listview_type. Article keys go to NewsCommonListActivity, with 6 for collected
		// and 7 for reviewed. Goods keys go to SellCommonListActivity, with 17 for collected, 19
		// for reviewed and 14 for coupons. Unlike the tag methods, it starts the activity itself
		// and returns nothing.
		Intent intent = null;

		// Each constant sits on the left of equals, so a null key matches no branch and ends at
		// the toast.
		if (COLLECT_ARTICLE.equals(key)) {
			intent = new Intent(mContext, NewsCommonListActivity.class);
			intent.putExtra("common_listview_type", 6);
		} else if (COLLECT_GOODS.equals(key)) {
			intent = new Intent(mContext, SellCommonListActivity.class);
			intent.putExtra("common_listview_type", 17);
		} else if (REVIEW_ARTICLE.equals(key)) {
			intent = new Intent(mContext, NewsCommonListActivity.class);
			intent.putExtra("common_listview_type", 7);
		} else if (REVIEW_GOODS.equals(key)) {
			intent = new Intent(mContext, SellCommonListActivity.class);
			intent.putExtra("common_listview_type", 19);
		} else if (COUPON_GOODS.equals(key)) {
			intent = new Intent(mContext, SellCommonListActivity.class);
			intent.putExtra("common_listview_type", 14);
		}

		// Any unmatched key, such as ORDER_GOODS or COLLECT_FOOD, reaches here and shows a short
		// "feature not yet developed" notice instead of starting anything.
		if (intent == null) {
			Toast.makeText(mContext, "该功能尚未开发", Toast.LENGTH_SHORT).show();
		} else {
			// The activity is started with mContext as given and no flags are added, so the caller
			// must pass a context that is able to start activities.
			mContext.startActivity(intent);
		}
	}

}
