/*
 * Gathers the app's shared constants in one place: server endpoint paths, integer codes for
 * request and result handling, tags and list view types, and the string keys used for request
 * parameters, Intent extras, SharedPreferences entries, activity types and home page styles. The
 * class holds no mutable state and no methods; every member is a public static final String, int
 * or double, read directly by name from other classes. Because each is a compile-time constant set
 * from a literal, its value is copied into every class that uses it, so a changed value takes
 * effect only in classes rebuilt against it. Keys and paths match by exact text, case included.
 */
package com.evvovio.appplatform.application;

/**
 * 全局变量
 */
public class AppGrobalVars {
	
	/* 接口地址 */
	public static final String G_URL_VERSION_CHECK 		 = "/index.php?g=Api&m=WapIndex&a=checkUpgrade";		//获取app升级信息
	/**
	 * Every G_URL_ value in this class except G_URL_MYMAP begins with '/' and carries no scheme or
	 * host, so it only becomes a usable address once a prefix such as URL_HEADER plus a server
	 * name is put in front. The query-style ones already open their query with '?g=...', so any
	 * further parameter has to be joined with '&'.
	 */
	public static final String G_URL_COMPANY 	   		 = "/index.php?g=Api&m=WapIndex&a=getEPortalHomeInfo";	//企业基本信息 
	public static final String G_URL_CATEGORYS 	   		 = "/index.php?g=Api&m=WapIndex&a=getCategorys";		//文章大类列表
	public static final String G_URL_3GCATEGORYS 	   	 = "/index.php?g=Api&m=WapIndex&a=get3GCategorys";		//文章分类列表
	public static final String G_URL_HOMEPAGE 	         = "/index.php?g=Api&m=Shops&a=mall_getappmain"; 		//首页底部方块和顶部滚动信息
	public static final String G_URL_GETHOTKEYWORD        = "/index.php?g=Api&m=Shops&a=mall_gethotkeyword"; 	//热门点击搜索
	public static final String G_URL_GETCATEGORYLIST      = "/index.php?g=Api&m=Shops&a=mall_getcategorylist";  //获取全部分类
	public static final String G_URL_GETBRANDLIST         = "/index.php?g=Api&m=Shops&a=mall_getbrandlist"; 	//获取品牌列表
	public static final String G_URL_GETCITIES            = "/index.php?g=Api&m=Shops&a=mall_getProvincesAndCities";//获取城市列表信息
	public static final String G_URL_GETSAFEACTIVITY      = "/index.php?g=Api&m=Shops&a=mall_getminutedealslist"; //获取活动列表
	public static final String G_URL_GETSENDMETHOD        = "/index.php?g=Api&m=Shops&a=mall_getGoodsSendType"; //获取商品配送列表
	public static final String G_URL_GETAPPSEARCH         = "/index.php?g=Api&m=WapIndex&a=getAppSearch";      //搜索接口
	public static final String G_URL_GETFAVORITES         = "/index.php?g=Api&m=Usercenter&a=mall_getFavorites";//收藏商品接口
	/**
	 * Reads the cart; G_URL_USEDSHOPPINGCART further down is the matching delete call, so both
	 * usually change together when the cart API changes.
	 */
	public static final String G_URL_GETSHOPPINGCART      = "/index.php?g=Api&m=Usercenter&a=mall_getShoppingCart";//获取购物车列表
	public static final String G_URL_HOTEL_CITY           = "/index.php?g=Api&m=Hotel&a=cities";			       //获取酒店城市
	public static final String G_URL_HOTEL_COUNTRY        = "/index.php?g=Api&m=Hotel&a=areas";					       //获取酒店行政区
	public static final String G_URL_HOTEL_PROVINCE       = "/index.php?g=Api&m=Hotel&a=province";				   //获取酒店省份
	public static final String G_URL_ARTICLELIST          = "/index.php?g=Api&m=WapIndex&a=getArticleList";  		//获取文章列表
	public static final String G_URL_GETGOODDETAIL        = "/index.php?g=Api&m=Goodsdetail&a=mall_getgooddetail"; //获取商品详情
	public static final String G_URL_SETEVALUATE          = "/index.php?g=Api&m=Usercenter&a=mall_setEvaluate";//评价商品
	public static final String G_URL_GETSHOPCOMMENT       = "/index.php?g=Api&m=Usercenter&a=ReviewGoodsList";//购物车商品评价列表
	public static final String G_URL_GETORDERLIST         = "/index.php?g=Api&m=Usercenter&a=mall_orderlist";  //获取订单列表
	public static final String G_URL_GETORDERGOODLIST     = "/index.php?g=Api&m=Usercenter&a=mall_getOrderGoodList";//获取订单列表商品信息
	public static final String G_URL_GETORDERDETAIL       = "/index.php?g=Api&m=Usercenter&a=mall_getOrderDetail"; //获取订单商品详情
	public static final String G_URL_GETCOUPONLIST        = "/index.php?g=Api&m=Shops&a=mall_getcouponlist";    //获取优惠券列表
	public static final String G_URL_GETCOUPON            = "/index.php?g=Api&m=Usercenter&a=mall_getcoupon";   //领取优惠券
	public static final String G_URL_GETEVALUATES         = "/index.php?g=Api&m=Goodsdetail&a=mall_getevaluates";// 获取评价列表
	public static final String G_URL_USERADDRESS          = "/index.php?g=Api&m=Usercenter&a=mall_userAddress";//获取地址接口
	/**
	 * These two payment paths carry no g, m or a parameters. The first ends with '/', so a segment
	 * appended to it needs no leading slash, while the second names a separate script rather than
	 * index.php.
	 */
	public static final String G_URL_GETPAYSUCCESS_ONE    = "/index.php/alipay/"; //支付宝验证参数一    
	public static final String G_URL_GETPAYSUCCESS_TWO    = "/phone.php"; //支付宝验证参数二
	public static final String G_URL_GETMYCOUPON          = "/index.php?g=Api&m=Usercenter&a=mall_getCoupons"; //我的优惠券
	public static final String G_URL_GETORDERPAY          = "/index.php?g=Api&m=Usercenter&a=mall_setOrderPayed";//设置订单已支付
	public static final String G_URL_GETADDRESS           = "/index.php?g=Api&m=Usercenter&a=mall_getAddress";  //收货地址
	public static final String G_URL_UPDATEADDRESS        = "/index.php?g=Api&m=Usercenter&a=update_userAddress"; //更新收货地址
	public static final String G_URL_ADDORDER             = "/index.php?g=Api&m=Usercenter&a=mall_addOrder";//生成订单号接口
	public static final String G_URL_USEDFAVORITES        = "/index.php?g=Api&m=Usercenter&a=mall_usedFavorites"; //取消收藏商品
	/**
	 * The action value after a= is sent exactly as written, so it must be kept character for
	 * character for the call to reach the right action.
	 */
	public static final String G_URL_USEDSHOPPINGCART     = "/index.php?g=Api&m=Usercenter&a=mall_usedShoppiungCart";//删除购物车商品
	public static final String G_URL_GOODSLIST            = "/index.php?g=Api&m=Shops&a=mall_getgoodslist";//获取商品列表
	public static final String G_URL_MALL_REGUSER         = "/index.php?g=Api&m=Registration&a=mall_reguser";//注册
	public static final String G_URL_MALL_LOGIN           = "/index.php?g=Api&m=Usercenter&a=mall_login";//登录
	public static final String G_URL_MALL_RESETPWD        = "/index.php?g=Api&m=Shops&a=mall_resetpwd";//重置密码
	public static final String G_URL_ORDEROPERA           = "/index.php?g=Api&m=Usercenter&a=mall_setOrderOpera"; //订单操作接口
	/**
	 * Holds the same path as G_URL_CHANGEUSERIMG further down, so either constant reaches the same
	 * avatar action.
	 */
	public static final String G_URL_CHANGE_USERIMG       = "/index.php?g=Api&m=Usercenter&a=changeUserImg"; 	//用户头像
	public static final String G_URL_SHOP_CLASSIFY        = "/index.php?g=Api&m=WapIndex&a=getMallCategoryListHome"; //商城分类
	
	
	/**
	 * Written in path-segment form with no '?', unlike most entries here, so an extra parameter
	 * has to open with '?' instead of '&'. G_URL_ARTICLESTORE uses the same form.
	 */
	public static final String G_URL_SENDONLINEMSG        = "/index.php/g/Api/m/WapIndex/a/sendOlineMSG";//发表咨询
	public static final String G_URL_GETONLINEMSGLIST     = "/index.php?g=Api&m=WapIndex&a=getOnlineMsgList";//获取发表咨询列表
	
	public static final String G_URL_CAR_COMPANY 	   	  = "/index.php?g=Api&m=WapIndex&a=getCarStoryInfo";//4S企业资料
	public static final String G_URL_NEWS_MAP 	   		  = "/index.php?g=Api&m=WapIndex&a=lbs";			//附近4S店
	/**
	 * The only complete address in the class, with its own scheme, host and fixed query string, so
	 * it must not be given a host prefix the way the relative paths are.
	 */
	public static final String G_URL_MYMAP 	   		      = "http://map.baidu.com/mobile/webapp/index/index/foo=bar/tab=place/?bd_page_type=1&entry=&from=0&layout=2&pu=sz%401514_1514&ssid=0&third_party=wap_redirect&through=n&uid=0&fromhash=1&qq-pf-to=pcqq.c2c"; //地图
	public static final String G_URL_SEND_MESSAGE     	  = "/index.php?g=Api&m=WapIndex&a=sendAppMsg";		//意见反馈
	public static final String G_URL_PANORAMALIST         = "/index.php?g=Api&m=WapIndex&a=getPanoramaList";  // 获取全景列表(新车速递)
	public static final String G_URL_ARTICLE_DETAIL       = "/index.php?g=Api&m=WapIndex&a=getArticleDetail"; // 获取文章详情
	public static final String G_URL_ARTICLE_REVIEWLIST   = "/index.php?g=Api&m=Usercenter&a=getArticleReview";//填充评论列表
	public static final String G_URL_ABOUTUS     		  = "/index.php?g=Api&m=WapIndex&a=getAboutUs";// 获取-关于我们
	public static final String G_URL_HOTEL_SEACH     	  = "/index.php?g=Api&m=Hotel&a=hotel";	// 酒店列表
	public static final String G_URL_HOTEL_INFO     	  = "/index.php?g=Api&m=Hotel&a=hotelinfo";	// 酒店详情
	public static final String G_URL_HOTEL_RESERVE     	  = "/index.php?g=Api&m=Hotel&a=reserve_hotel";	// 预定酒店
	public static final String G_URL_HOTEL_ORDERINFO      = "/index.php?g=Api&m=Hotel&a=orderinfo";	// 酒店预定信息
	public static final String G_URL_USERCENTER           = "/index.php?g=Api&m=Usercenter&a=app_Usercenter";//用户中心接口
	public static final String G_URL_ARTICLESTORE         = "/index.php/g/Api/m/Usercenter/a/collectArticleList";//收藏文章列表接口
	public static final String G_URL_ARTICLEREVIEW        = "/index.php?g=Api&m=Usercenter&a=reviewArticleList"; //评论文章列表
	public static final String G_URL_COLLECTARTICLEL      = "/index.php?g=Api&m=Usercenter&a=collectArticle";     //收藏文章
	public static final String G_URL_DELCOLLECTARTICLEL   = "/index.php?g=Api&m=Usercenter&a=delcollectArticle";   //取消收藏文章
	public static final String G_URL_SEND_ARTICLE_REVIEW  = "/index.php?g=Api&m=Usercenter&a=manageReview";    //发表或编辑评论
	public static final String G_URL_PHOTO_ALBUM          = "/index.php?g=Api&m=WapIndex&a=getAlbumList";    //公司相册列表
	public static final String G_URL_PHOTO_DETAIL         = "/index.php?g=Api&m=WapIndex&a=getTheAlbum";     //公司相册详情
	
	
	public static final String G_URL_CHANGEUSERIMG        = "/index.php?g=Api&m=Usercenter&a=changeUserImg"; //上传头像
	public static final String G_URL_HOTEL_ORDER          = "/index.php?g=Api&m=Hotel&a=myOrders";			 // 获取我的酒店预定订单
	public static final String G_URL_HOTEL_ORDERCANCEL 	  = "/index.php?g=Api&m=Hotel&a=unorder";//取消预定
	public static final String G_URL_PANORAMA_DETAIL      = "/index.php?g=Api&m=WapIndex&a=getThePanorama";	// 汽车360地址
	public static final String G_URL_HOTEL_ROOM_LIST      = "/index.php?g=Api&m=Hotel&a=room";	// 酒店房间列表
	public static final String G_URL_HOTEL_ROOMINFO       = "/index.php?g=Api&m=Hotel&a=roomInfo";    //房间信息
	
	/*返回--状态码---共通的*/
	public static final int    G_CODE_MOBILE_REGIST_FINISH = 1000;				//手机注册成功返回码
	
	/*响应---标志符---共通的*/
	public static final int    G_HTTPREQSTATE_OK 	= 1;	   					//请求成功标识
	/**
	 * The five G_APP_ flags take the values 0 to 4 once each but are listed out of numeric order
	 * (G_APP_CAR is 4, declared before 2 and 3), so a new flag should take 5 to stay distinct.
	 */
	public static final int    G_APP_VERSION	 	= 0;	   					//应用程序版本标识
	public static final int    G_APP_THEME 			= 1;					    //风格样式版本标识
	public static final int    G_APP_CAR			= 4;							// 车动态版本标识
	public static final int    G_APP_AUTOLOGON		= 2;						//自动登录标识
	public static final int    G_APP_GOHOME			= 3;						//是否进入主页标识
	public static final int    ORDER_REQUEST_CODE    = 1001;					// 生成订单请求码
	public static final int    ORDER_RESULT_CODE     = 20;						// 生成订单返回码
	/**
	 * The three G_USER_ request codes use 10001 to 10003, a five-digit range kept apart from the
	 * four-digit order codes above.
	 */
	public static final int    G_USER_ADD_ADDRESS    = 10003;					// 添加收货地址
	public static final int    G_USER_LOGIN_REQUESTCODE= 10001;			    	// 登录请求码
	public static final int    G_USER_BRAND_REQUESTCODE= 10002;			    	// 品牌请求码
	/**
	 * Hotel tags use 80 to 83 and the activity tags below use 85 to 89; no G_TAG_ constant in this
	 * class has the value 84.
	 */
	public static final int    G_TAG_HOTEL_ALONE     = 80;						// 独家酒店便签标识
	public static final int    G_TAG_HOTEL_CHAIN     = 81;						// 连锁酒店便签标识
	public static final int    G_TAG_HOTEL_ORDER     = 82;						// 我的酒店订单
	public static final int    G_TAG_HOTEL_NAVIGATION = 83;						// 酒店导航
	/**
	 * Taken together with START_SHARE_CONTENT, this bounds a range of 30 characters; used as
	 * substring indices, (0, 30) of a 45-character text keeps its first 30 characters.
	 */
	public static final int    MAX_SHARE_CONTENT     = 30;						// 最大分享内容长度
	public static final int    START_SHARE_CONTENT   = 0;						// 分享内容起始位置
	/**
	 * The phone keys "tel" and "mobile" are separate strings, so a value stored under one is not
	 * found under the other.
	 */
	public static final String G_TEL				 = "tel";					// 电话
	public static final String G_MOBILE				 = "mobile";				// 手机
	/**
	 * No two G_TAG_ constants in this class share a value, and 100 to 112 are all taken by the
	 * shopping group, so a new tag has to be checked against every existing one, including the 1
	 * to 11 article range below.
	 */
	public static final int    G_TAG_GOODSCLASSIFYLIST=101;						//商品分类列表标签
	public static final int    G_TAG_TUANGOODS       =105;						// 团购商品标签
	public static final int    G_TAG_GOODSLIST_OF_CLASSIFY = 102;
	public static final int    G_TAG_GOODSLIST_OF_BRAND =104;					// 商品品牌标签
	/**
	 * The article-page tags cover 1 to 11 with no gaps, though G_TAG_ALBUM (9) is declared before
	 * G_TAG_ALBUMLIST (8).
	 */
	public static final int    G_TAG_SUBNAV			= 1;						//子导航标签
	public static final int    G_TAG_3GCATEGORY		= 2;						//文章分类列表标签
	public static final int    G_TAG_WEBPAGE			= 3;						//普通网页
	public static final int    G_TAG_ARTICLELIST		= 4;						//文章列表标签
	public static final int    G_TAG_ARTICLE			= 5;						//文章详情标签
	public static final int    G_TAG_PANORAMALIST	= 6;						// 汽车360列表标签
	public static final int    G_TAG_PANORAMA		=7;							// 汽车360详情标签
	public static final int    G_TAG_ALBUM			=9;							// 公司相册详情标签
	public static final int    G_TAG_ALBUMLIST		= 8;						// 公司相册列表标签
	public static final int    G_TAG_GUESTBOOK		= 10;						// 留言板标签
	public static final int    G_TAG_MORE			= 11;						// 更多标签
	public static final int    G_TAG_EMAIL           = 85;                       // 我要询价标签
	public static final int    G_TAG_SMASHGOLDEGG    = 86;                       // 砸金蛋标签
	public static final int    G_TAG_SHAKE 		    = 87;                       // 摇一摇
	public static final int    G_TAG_CIRCLE			= 88;
	public static final int    G_TAG_SCRATCH   		=89;						// 刮刮卡
	/**
	 * With 96 to 98 and 100 to 112 in use, 99 is the only value between 96 and 112 that no tag
	 * holds.
	 */
	public static final int 	G_TAG_SHOPPING=100;// 购物标签
	public static final int 	G_TAG_ASSISTANT=97;// 助手标签
	public static final int 	G_TAG_SERVICE=96;  // 服务标签
	public static final int 	G_TAG_MYCIRCUM=98;
	public static final int 	G_TAG_BRANDLIST=103; //品牌列表标签
    public static final int 	G_TAG_COUPON=108;    //优惠券
	public static final int     G_TAG_SECKILL=107;   //秒杀
	public static final int     G_TAG_LIMITBUY=106;  //限时抢购
	public static final int     G_TAG_SHOPCART=110;  //购物车
    public static final int     G_TAG_ORDER=109;     //订单
	public static final int     G_TAG_SCOREGOODS=111;
	public static final int     G_TAG_NEWGOODS=112;
	/* 类型 */
	public static final int    G_LISTVIEW_DEFAULT    =0;  					//  app动态显示列表
	public static final int    G_LISTVIEW_CATEGORY   =1;					    //	app文章分类列表
	public static final int    G_LISTVIEW_ARTICLE    =2;
	public static final int    G_LISTVIEW_360PANORAMIC=3;					    // 360全景
	public static final int    G_LISTVIEW_PHOTO_ALBUM= 4;					    // 公司相册
	public static final int    G_LISTVIEW_PUSH_MESSAGE=5;					    // 消息推送
	public static final int    G_LISTVIEW_ARTICLESTORE=6;
	public static final int    G_LISTVIEW_ARTICLEREVIEW=7;
	public static final int    G_LISTVIEW_ARTICOMMENT =8;					    // 文章评论
	public static final int    G_LISTVIEW_HOTEL_ORDER =9;					    // 我的酒店订单
	public static final int    G_LISTVIEW_NEW         =12;						 //最新信息
	public static final int    G_LISTVIEW_ADDRESS     =13;						 //获取地址
	public static final int    G_LISTVIEW_MY_COUPONS  =14;						//我的优惠券(使用)
	public static final int    G_LISTVIEW_ORDER       =15;					    //订单列表
	public static final int    G_LISTVIEW_COUPONS     =16;					    //优惠券列表
	public static final int    G_LISTVIEW_COLLECT     =17;                       //我的收藏
	public static final int    G_LISTVIEW_CLASSIFY    =18;                       //商品分类列表
	public static final int    G_LISTVIEW_MYSHOPCOMMENT=19;//我的商品评论	
	public static final int    G_LISTVIEW_SHOPCOMMENT=20;  						//商品评论
	public static final int    G_LISTVIEW_ROOMLIST   =21;  						//酒店房间列表
	// value
	public static final String G_ZIPCODE			= "zipcode";		//邮政标签
	public static final String G_AREA				= "area";			//区域标签
	public static final String G_ADDRESS			= "address";		//地址标签
	public static final String G_CITY				= "city";			//城市标签
	public static final String G_DISTRICT			= "district";		//地区标签（区）
	public static final String G_PROVINCE			= "province";		//省份标签
	public static final String G_CITY_CH        	= "cityCh";
	public static final String G_PROVINCE_CH    	= "provinceCh";
	public static final String   G_SHOPACTIVITY_ID  ="activityId";    //商品活动标签
	public static final String G_ISPERSONAL    		= "common_ispersonal"; // 个人信息key Intent传递
	public static final String G_INTENT_PARAM_PARENTNAME = "parentname"; //二级分页父标题key
	public static final String G_INTENT_APK_URL  = "apk_url"; //app Url key

	// Value
	public static final String    G_EMPTY			="";				    //空字符串
	public static final int    G_DEFAULT_COUNT	=1;					    //默认计数标志（从1开始）
	/**
	 * A negative default id cannot equal any positive id, and 0 is held separately by
	 * G_DEFAULT_ROOTPARENTID for the root category.
	 */
	public static final int    G_DEFAULT_ID		=-1;				    //默认分类值
	public static final int    G_DEFAULT_ROOTPARENTID=0;			    //默认根类别
	/**
	 * Paging counts from 1, not 0, with G_DEFAULT_PAGECOUNT records per page: page 3 at 8 per page
	 * covers records 17 to 24, and 17 records in all need three pages.
	 */
	public static final int    G_DEFAULT_CURRENTPAGE =1;			    //默认当前页（从1开始）
	/**
	 * Before any data arrives, the defaults read zero records but one total page, so the default
	 * page total does not drop below 1.
	 */
	public static final int    G_DEFAULT_TOTALRECORDS =0;			//默认总记录数
	public static final int    G_DEFAULT_PAGECOUNT	=8;					//默认一页记录数
	public static final int    G_DEFAULT_PAGETOTAL	=1;					//默认总页数(从1开始)
	/**
	 * With a value of 2, one press of the back key alone does not reach the limit; the second
	 * consecutive press does.
	 */
	public static final int    G_BACKREPEATMAX		=2;					// 连续按退出键响应
	public static final int    G_REVIEW_MIN_CONTENT	=5;					// 评论内容最小长度
	/**
	 * A template rather than a ready address: the literal tokens {host} and {width} have to be
	 * replaced by text substitution before use, so replacing {width} with 200 gives a query ending
	 * in imgs=200. Unlike the G_URL_ paths it already includes its scheme and host.
	 */
	public static final String G_IMGURL_EXPRESSION  = "http://img.mallhost.example/imgsmall.php?img={host}?&imgs={width}";// 图片地址表达式
	/**
	 * A relative template with two tokens: with articleId 42 and token abc, substitution gives
	 * /index.php?g=Wap&m=Index&a=content&id=42&token=abc, which still needs a host prefix.
	 */
	public static final String G_ARTICLE_SHARE_URL_EXPRESSION = "/index.php?g=Wap&m=Index&a=content&id={articleId}&token={token}";// 分享URL表达式
	public static final String G_HOTEL_ID  			= "id";				// 酒店ID
	/**
	 * A scheme prefix with no host; joining it with a host name and one of the paths above, such
	 * as G_URL_ABOUTUS, gives a full address.
	 */
	public static final String URL_HEADER  			= "http://";		// URL协议头
	/*请求---标志符---共通的*/
	public static final String G_REQUEST_PARAM_TOKEN 	 = "token";
	public static final String G_REQUEST_PARAM_USERNAME  = "username";
	/**
	 * An endpoint path declared among the request keys; it has the same query form as the G_URL_
	 * paths above, and the three G_REQUEST_PARAM_EMAIL_ keys below are named for the fields of the
	 * same inquiry mail.
	 */
	public static final String G_URL_SEND_EMAIL     	 = "/index.php?g=Api&m=WapIndex&a=sendEmailToEnterprise";//发送邮件给企业
	public static final String G_REQUEST_PARAM_NAME      = "name";				 //名称
	public static final String G_REQUEST_PARAM_PARENTID  = "parentId";			 //父分类ID
	public static final String G_REQUEST_PARAM_ALBUMID   = "albumId";			 //相册ID
	public static final String G_REQUEST_PARAM_ARTICLEID = "articleId";		     //文章ID
	public static final String G_REQUEST_PARAM_ORDERFIELD = "orderfield";		 //排序字段
	/**
	 * The two words named in the comment, asc and desc, are the values of G_ORDERTYPE_ASC and
	 * G_ORDERTYPE_DESC further down.
	 */
	public static final String G_REQUEST_PARAM_ORDERTYPE = "ordertype";			 //升序降序 desc(降序) asc(升序)
	public static final String G_REQUEST_PARAM_CURRENTPAGE= "currentPage";		//当前页
	/**
	 * The default of 8 named in the comment equals G_DEFAULT_PAGECOUNT, so changing one value
	 * without the other puts them out of step.
	 */
	public static final String G_REQUEST_PARAM_PAGERECORDS= "pageRecords";       //每页记录数(默认8)
	public static final String G_REQUEST_PARAM_TYPEID    = "typeId";			//类型ID
	public static final String G_REQUEST_PARAM_VERSION_CODE = "appVersion";		//应用版本
	public static final String G_REQUEST_PARAM_KEYWORD    = "keyword";          //关键字
	public static final String G_REQUEST_PARAM_PANORAID   = "panoraId";	    //全景ID
	public static final String G_REQUEST_PARAM_NAVID      = "navId";			//导航ID
	public static final String G_REQUEST_PARAM_CONTENT    = "content";          //内容
	public static final String G_REQUEST_PARAM_USERIMG    = "userImg";          //头像
	/**
	 * G_REQUEST_PARAM_EAMIL and G_REQUEST_PARAM_EMAIL below hold the same string, so both name one
	 * and the same key.
	 */
	public static final String G_REQUEST_PARAM_EAMIL      = "email";        //邮箱
	public static final String G_REQUEST_PARAM_EMAIL_ADDR    = "emailAddr";     //我要询价-邮箱地址
	public static final String G_REQUEST_PARAM_EMAIL_TITLE   = "emailTitle";    //我要询价-邮件标题
	public static final String G_REQUEST_PARAM_EMAIL_CONTENT = "emailContent";  //我要询价-邮件内容
	public static final String G_REQUEST_PARAM_SPEECH     = "speech";           //反馈信息
	public static final String G_REQUEST_PARAM_PASSWORD   = "password";		//密码
	public static final String G_REQUEST_PARAM_EMAIL      = "email";//联系方式
	public static final String G_REQUEST_PARAM_PHONENUM   = "phoneNum";		//手机号
	public static final String G_REQUEST_PARAM_MSG        = "msg";				//验证码
	public static final String G_REQUEST_PARAM_OLDPASSWORD= "oldpassword";		//用户原始密码
	/**
	 * userId here and user_id in G_REQUEST_PARAM_USER_ID are different strings, so they are not
	 * interchangeable as parameter names.
	 */
	public static final String G_REQUEST_PARAM_USERID     = "userId";  
	public static final String G_REQUEST_PARAM_REVIEWID   = "reviewId";//评论ID
	public static final String G_REQUEST_PARAM_REVIEWMSG  = "reviewMsg";//评论内容
	//请求---操作参数
	public static final String G_REQUEST_PARAM_OPERATION   = "operation"; 
	
	/**
	 * The operation values del and delete are separate strings, so a check against one does not
	 * match the other.
	 */
	public static final String G_REQUEST_OPERATION_ADD  = "add";
	public static final String G_REQUEST_OPERATION_DEL  = "del";
	public static final String G_REQUEST_OPERATION_EDIT = "edit";
	public static final String G_REQUEST_OPERATION_DELETE = "delete";
	
	public static final String G_PARAMS_OPERATING     	 = "operating";
	
	
	public static final String G_REQUEST_PARAM_USER_ID   = "user_id";
	
	/**
	 * Column counts 4, 3 and 2 for the main grid, named by screen density; LDPI_SCREEN_WIDTH gives
	 * 480 as the width tied to the low-resolution name.
	 */
	public static final int	HDPI_GRIDVIEW_NUM = 4;// 主界面四列GridView
	public static final int	LDPI_GRIDVIEW_NUM = 3;// 主界面三列GridView
	public static  final int GRIDVIEW_NUM = 2;          //主界面两列Grid
	public static final int	LDPI_SCREEN_WIDTH = 480;// 低分辨率屏幕宽度

	/**
	 * The two menu modes are 0 and 1, one for the logged-in menu and one for the logged-out menu,
	 * as their names show.
	 */
	public static final int	G_MENU_LOGON  = 0;// 弹出用户功能菜单
	public static final int	G_MENU_LOGOUT = 1;// 弹出用户功能菜单
	
	/**
	 * Popup menu item ids run 1 to 11 with no gaps or repeats, so the next item would take 12.
	 */
	public static final int G_POPMEBU_ITEMID_REGIST = 1;
	public static final int G_POPMEBU_ITEMID_LOGON = 2;
	public static final int G_POPMEBU_ITEMID_USERCENTER = 3;
	public static final int G_POPMEBU_ITEMID_LOGOUT = 4;
	public static final int G_POPMEBU_ITEMID_SETPWD = 5;
	public static final int G_POPMEBU_ITEMID_QRCODE = 6;
	public static final int G_POPMEBU_ITEMID_SEARCH = 7;
	public static final int G_POPMEBU_ITEMID_STORE = 8;
	public static final int G_POPMEBU_ITEMID_COLLECT = 9;
	public static final int G_POPMEBU_ITEMID_REVIEW = 10;
	public static final int G_POPMEBU_ITEMID_SHARE = 11;
	
	
	/*Intent传递---标志符---共通的*/
	public static final String G_INTENT_PARAM_ARTICLEID   = "articleId";     //文章Id
	public static final String G_INTENT_PARAM_ALBUMID     = "albumId";        //相册Id
	public static final String G_INTENT_PARAM_WEBTITLE 	  = "title";         //HTML标题
	public static final String G_INTENT_PARAM_WEBURL 	  = "webUrl";        //HTML 连接
	public static final String G_INTENT_PARAM_PHOTOINDEX  = "photo_index";      //专辑中图片位置
	public static final String G_INTENT_PARAM_BEAN_PANORAMA= "panoramic";		//360 modle
	public static final String G_INTENT_PARAM_PANORAMAID  = "panoramicId";	    // 全景ID
	public static final String G_INTENT_PARAM_ALBUMNAME   = "albumname";			//专辑名
	public static final String G_INTENT_PARAM_ROOM        = "roomName";			//房间类型
	public static final String G_INTENT_PARAM_ROOMID      = "roomId";			//房间id
	// 搜索
	public static final int    SEARCH_ARTICLE      		  = 0;         					//文章
	public static final int    SEARCH_SHOP 			      = 1;         					//商品
	public static final String G_SEARCHS_TYPE 			  = "searchType";     			//类型
	public static final String G_SEARCH_PARAMS            = "params";    				//结果
	//酒店预订参数
	public static final String G_PARAM_CONTACTS           = "contacts";    				//联系人
	public static final String G_PARAM_PHONE              = "phone";    				//联系电话
	public static final String G_PARAM_PEOPLE             = "people";    				//人数
	public static final String G_PARAM_BED                = "bed";    					//床型
	public static final String G_PARAM_DEPART_DATE        = "departDate";    			//离开日期
	/**
	 * Begins with a capital L while reachTime does not; keys compare with case, so the exact case
	 * is part of the key.
	 */
	public static final String G_PARAM_LEAVE_TIME         = "LeaveTime";    			//离开时间
	public static final String G_PARAM_REACH_TIME         = "reachTime";    			//到达时间
	public static final String G_PARAM_OCCUPY_DATE        = "occupyDate";    			//入住日期
	public static final String G_PARAM_ORDER_COUNT        = "orderCount";    			//预订数量
	public static final String G_PARAM_MONING             = "morning";
	public static final String G_PARAM_ACTID        	  = "actId";    //活动
	
	public static final int    HOTEL_TRAFFIC              = 0;
	public static final int    HOTEL_INTRODUCTION         = 1;
	
	
	/**
	 * Its own comment marks it as the Intent key for a list view type, and the G_LISTVIEW_ ints
	 * above are values of that kind.
	 */
	public static final String G_LISTVIEW_TYPE  = "common_listview_type";  		//listview类型key Intent传递   
	public static final String G_BRAND_BEAN  				 = "brandbean";
	public static final String G_SEARCH_BEAN  				 = "searchbean";
	public static final String G_ADDRESS_BEAN  				 = "addressbean";
	
	public final static String   G_BRANDID                  = "brandId";    //品牌id
	/**
	 * trade_status, order_type and orderType are three separate keys; bepaid, uponreceipt and
	 * other are the filter words written next to them.
	 */
	public final static String   G_ORDER_TYPES              = "trade_status";     //订单状态 ---全部、待付款、待收货、其它
	public final static String   G_ORDER_TYPE        		= "order_type";     //全部、待付款、待收货、其它
	public final static String   G_ORDER_TYPE_ID        	= "orderType";
	public final static String   G_ORDER_TYPE_NEEDPAY     	= "bepaid";           //待付款
	public final static String   G_ORDER_TYPE_NEEDRECEIPT   = "uponreceipt";      //待收货
	public final static String   G_ORDER_TYPE_OTHER     	= "other";            //其它
	public final static String   G_ORDERTYPE_ASC     	    = "asc";              //升序
	public final static String   G_ORDERTYPE_DESC     	    = "desc";             //降序
	/**
	 * order_id, orderid and orderId are three distinct strings, so each must stay matched with
	 * whatever reads it.
	 */
	public static final String   G_TPARAMS_ORDERID  	    = "order_id";     //保存订单ID
	public static final String   G_PARAMS_ORDERID           = "orderid";      //确认订单详情参数
	public static final String   G_PARAMS_ORDER_ID          = "orderId";      //确认订单详情参数
	public static final String   G_PARAMS_DETAILORDER   	= "detailOrder";     //订单详情Key值
	public static final String   G_PARAMS_ORDER_GOODSLIST   = "orderGoodsList";     //订单商品列表Key值
	/**
	 * goodsNum here and good_num in G_PARAMS_GOODNUM are different keys, as are spec_id and specId
	 * for the goods spec.
	 */
	public static final String   G_PARAMS_GOODSNUM          = "goodsNum";     //商品数量
	public static final String   G_PARAMS_GOODSID          = "goodsId";     //商品ID
	public static final String   G_PARAMS_GOODSITEM         = "goodsItem";     //购物车Item位置
	public static final String   G_PARAMS_EVALUATE          = "evaluate";     //评价
	public static final String   G_PARAMS_SPECID            = "spec_id";     //规格ID
	public static final String   G_PARAMS_EXPRESS           = "express";  //快递
	public static final String   G_PARAMS_COUPON_ID         = "coupon_id";  //优惠ID
	public static final String   G_SORT                     = "sort";    //排序字段
	public static final String   G_SORTTYPE                 = "sorttype";    //排序规则
	public static final String   G_IS_SELECT                = "is_select";    //是否选中
	public static final String   G_RELEASETIME              = "releasetime";    //发布时间
	
	public static final String   G_PARAMS_STATE    			= "state";           //选择状态
	public static final String   G_PARAMS_SPEC_ID    		= "specId";    //商品规格id
	public static final String   G_PARAMS_READYUSE     		= "readusebean";  //送货时间配送方式回调bean
	public static final String   G_PARAMS_GOODNUM    	    = "good_num";   //购物车-请求参数商品数量
	
	public static final String    G_HOME_TYPE       =    "home_type";    //主页区域类型类型
	public static final String    G_GOODPRICE       =    "good_price";   //商品单价
	public static final String   G_ADDRESS_ID 	        =  "addressId";     //收货地址ID
	public static final String   G_ADDRESS_NAME 	    =  "addressName";   //收货地址名称
	public static final String   G_CONSIGNEE 	        =  	"consignee";   //收货人
	public static final int    G_PARAMS_ORDERUSECOUPONCODE   =   1001;    //使用优惠券返回码
	public static final int    G_PARAMS_ORDERUSEADDRESSCODE  =   1002;    //添加地址返回码
	public static final int    G_RQF_PAY=              9000;
	public static final double NO_MONEY = 0.0;    //金额为零
	
	
	// 订单类型 
	// 0：未支付,1:已支付,2:已取消,4:作废
	public static final int    ORDER_NO_PAY   = 0; // 未支付
	public static final int    ORDER_PAY      = 1; // 已支付
	public static final int    ORDER_CANCEL   = 2; //已取消
	public static final int    ORDER_IN_VAIN  = 4; //作废
 
    /**
     * A single line feed with no carriage return.
     */
    public static final String TO_NEW_LINE     = "\n";
 
	// SharedPreferences key
	public static final String SHARED_PREFERENCES_KEY = "config_time"; //SharedPreferences"config_time"文件
	public static final String VERSION = "version";     //版本，key值
	public static final String APP_COMMON_ZERO= "0";    //用户新手引导标识---未显示
	public static final String APP_HAVE_GUIDE_YES = "1";//用户新手引导跟新版本标识---已显示
	public static final String G_ACTIVITY_ID  = "activity_id"; 	 	// 活动ID
	public static final String G_ACTIVITY_TYPE= "activity_type"; 	// 活动类型key Intent传递
	
	public static final String G_ACTIVITY_COMMON="common"; 	 //公共活动标识
	/**
	 * A literal status text meaning unpaid, a string rather than a key; unlike ORDER_NO_PAY it is
	 * not a number.
	 */
	public static final String HOTEL_ORDER_STATUS = "未付款";

	public static final String G_ACTIVITY_TYPE_TUAN   = "groupPurchase"; 	//拼团购活动
	public static final String G_ACTIVITY_TYPE_SPIKE  = "seckill"; 			// 秒杀活动
	public static final String G_ACTIVITY_TYPE_LIMITBUY= "flashSale"; 		// 限时抢购 
	/**
	 * G_ACTIVITY_TYPE_SCORE and G_ACTIVITY_SCORE hold the same text, integralMall, so either one
	 * matches the same activity type.
	 */
	public static final String G_ACTIVITY_TYPE_SCORE   = "integralMall"; 	// 积分商城活动
	public static final String G_ACTIVITY_SCORE   = "integralMall"; 	// 积分商城活动
	public static final String G_ACTIVITY_BODY    = "activity_body"; 		//活动body
	
	public static final String G_SEARCH_TYPE  = "search_type"; 
	
	public static final String G_PARAMS_RATING = "rating";				//评价参数产品评价
	public static final String G_PARAM_STATIC = "static";				//评价参数服务评价
	
	/**
	 * An upper bound of 12 views for the floating grid; 14 items would exceed it by 2.
	 */
	public static final int G_FLOATGRID_MAX_COUNT = 12;					// 表示悬浮Grid中最大View数量为12
	public static final String G_CURRINDEX="currindex";

	//----产品详情----
	public static final String G_PRODUCT_BEAN  = "productbean"; 
	public static final String G_B_TIME  = "btime"; //起始时间
	public static final String G_E_TIME  = "etime"; //结束时间
	public static final String G_PARAM_END_PRICE  = "endprice";
	public static final String G_PARAM_START_PRICE  = "startprice";
	public static final String G_BEST_TIME = "bestTime";
	public static final String G_PARAM_PRODUCTID  = "productId";
	public static final String G_PARAM_INTEGRATION  = "integration";
	public static final String G_PARAM_PROVINCEID  = "provinceId";
	public static final String G_PARAM_CITYID  = "cityId";
	// ----推送----
	public static final String DB_NAME_PUSH = "push.db";
	public static final String DB_NAME_SEARCH = "search.db";
	
	// 轮播图
	public final static String FOLDER_VIEWFLOW = "viewflow";
	public final static String FOLDER_GUIDEPAGER = "guidepager";
	/**
	 * The banner types "http" and "Location" differ in case as well as in text, so a match on them
	 * has to use the exact case.
	 */
	public final static String G_BANNERTYPE_HTTP = "http";
	public final static String G_BANNERTYPE_LOCATION = "Location";
	// ----首页跳转----
	public final static String G_PARAM_TITLE  	= "titleList"; // 标题
	public final static String G_PARAM_GRID  	= "gridList"; // 区域
	public final static String G_PARAM_GENRAL  	= "generalList"; // 区域
	public final static String G_PARAM_ATTR  	= "attr";
	public final static String G_PARAM_ARTICLE  = "article";
	public final static String G_PARAM_DES  	= "des";
	// 通常需要跳转到二级界面的区域style
	public final static String HOMESTYLE_TEXT_SEMITRANSPARENT = "home_modlue_10924";// (上图下字)
	public final static String HOMESTYLE_FULL_IMAGE = "home_modlue_10925";// (全屏大图)
	public final static String HOMESTYLE_TWO_A  	= "home_modlue_10929"; 			// 双A区域风格
	public static final String HOMESTYLE_BOTTOM_NAVIGATION = "home_modlue_10932";  	// 作为在二级界面调用   “底部导航条”style
	public   final static  String HOMESTYLE_LEFT_LISTVIEW  		  = "home_modlue_10926";  // 左图右字 
	public   final static  String HOMESTYLE_FULL_GRID_CUBE  	  = "home_modlue_10955";  // 九宫格+描述
	public   final static  String HOMESTYLE_CUBE_GRID  	  = "home_modlue_10958";//一级界面九官格(正方形)
	public   final static  String HOMESTYLE_DOUBLE_ROW  	      = "home_modlue_10931"; // 双行风格
	public static final String HOMESTYLE_CAR_FIXED  		  = "home_modlue_10930"; // 汽车固定位置风格
	public static final String HOMESTYLE_COLOR_MIXED   	      = "home_modlue_10928"; // 彩色区域混排
	public static final String HOMESTYLE_DIAGONAL_GRIDVIEW    = "home_modlue_10935";// 斜向的网格风格九宫格
	public final static String HOMESTYLE_GRAPHIC_MIXED  	  = "home_modlue_10933"; // 图文混排
	public static final String HOMESTYLE_GRID_PICTURE   	  = "home_modlue_10921"; // 大格子风格(方内容图)
	public   final static  String HOMESTYL_CUSTOM_LIST  	  = "home_modlue_10941";  // 自定义列表风格
	public static final String HOMESTYLE_GRIDVIEW_MIXED  	  = "home_modlue_new_33";  // 九宫格(有标题、描述)
	public final static  String HOMESTYLE_FULL_SEMITRANSPARENT= "home_modlue_10940"; // 满屏半透明风格
	public final static  String HOMESTYLE_SEMITRANSPARENT_GRIDVIEW = "home_modlue_10934"; // (大图) 半透明九宫格风格
	public final static  String HOMESTYLE_SLIDING_GRIDVIEW    = "home_modlue_10939"; // 滑动的九宫格风格
	public final static  String HOMESTYLE_INTRODUCTION_GRIDVIEW= "home_modlue_10937"; // 推荐九宫格风格
	public final static  String HOMESTYL_TWO_ROW_GRID  	      = "home_modlue_new25"; // 双行多图风格
	public final static  String HOMESTYL_NETEASE  	          = "home_modlue_netease"; // 网易风格
	public final static  String HOMESTYL_SHOP_CLASSSIFY 	  = "home_modlue_10949";   // 超市商品分类(右边标题-左边列表)
	public final static  String HOMESTYLE_CUSTOM_CUBE         = "home_custom_cube";     //自定义方块(多状态gridview)
	public final static  String HOMESTYLE_NEWS_LISTVIEW       = "home_news_listview";   //资讯公共风格
	public final static  String HOMESTYLE_FLOAT_SQUARE        = "home_float_square";    //悬浮方块
	public final static  String HOMESTYLE_PARALLEL_GRAPH      = "home_parallel_graph";  //并列首图
	public final static  String HOMESTYLE_COLUMN_LISTVIEW     = "home_column_listview"; //竖版table
	public final static  String HOMESTYLE_IMAGE_CUBE          = "home_image_cube";      //图片方块
	
	public final static  String HOMESTYL_EPORTAL_LIST         = "home_eportal_listview";//图文列表 
	public final static  String HOMESTYL_EPORTAL_GRID         = "home_eportal_gridview";//宫格 
	public final static  String HOMESTYL_EPORTAL_GENERAL      = "home_eportal_generalview";//图文综合 
	public final static  String HOMESTYLE_NORMAL_GRIDVIEW     = "home_normal_gridview";//八大通用流程
	
	
	// 车动态
	public final static  String HOMESTYLE_CAR_GRIDVIEW     = "home_modlue_109301";
	
	
	// 方块风格
	public final static  String HOMESTYLE_SUDOKU       	  = "homestyle_sudoku"; 			// 九宫格
	public final static  String HOMESTYLE_FULLSCREEN_TABLE= "home_fullscreen_table"; // 满屏高表格
	public final static  String HOMESTYLE_VERTICAL_TABLE  = "home_vertical_table"; 			// 竖纹表格
	// 列表风格
	public final static  String LISTVIEWSTYLE_TEMPLATE_COMMON    = "listview_template_common"; //列表风格
	public final static  String LISTVIEWSTYLE_TEMPLATE_ONE       = "listview_template_one";    //列表风格
	public final static  String LISTVIEWSTYLE_TEMPLATE_TWO       = "listview_template_two";    //列表风格
	
	
	/**
	 * Another query-style endpoint path declared apart from the main block, which needs a host
	 * prefix like the others.
	 */
	public static final String G_URL_THEME_STYLE = "/index.php?g=Api&m=WapIndex&a=getAppTheme";  // 风格样式
	

	
	// 消息推送
	public static final String PUSH_MESSAGE_API_KEY 			= "api_key";
	public static final String PUSH_MESSAGE_BIND_FLAG        	= "bind_flag";
	
	// 微商城规格
	public static final String G_PARAM_NAMES = "names"; // 标题
}
