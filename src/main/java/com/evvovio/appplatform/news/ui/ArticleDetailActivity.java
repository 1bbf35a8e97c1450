/*
 * Shows one news article loaded by id and lets the user collect or uncollect it, share it, and
 * post one review. onCreate runs initview to wire views and menu callbacks, then initData sends
 * the detail request. Cached and network replies both arrive in response(), which fills the title,
 * date and WebView. The shared field mStatusType records which request was sent last, and
 * onResponse and onErrorResponse branch on it, so each new request overwrites it. Collect state
 * lives in the article's flag and is mirrored in the app-wide collect list and the icon of menu
 * item 9.
 */
package com.evvovio.appplatform.news.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.evvovio.appplatform.application.BaseApplication;
import com.evvovio.appplatform.common.bean.ThemeStyle;
import com.evvovio.appplatform.common.bean.UserInfo;
import com.evvovio.appplatform.common.ui.BaseActivity;
import com.evvovio.appplatform.common.ui.UserLogin;
import com.evvovio.appplatform.common.utils.Utils;
import com.evvovio.appplatform.news.bean.Article;
import com.evvovio.appplatform.news.bean.ArticleDetail;
import com.evvovio.framework.cachefoundation.http.VolleyHttpClient;
import com.evvovio.framework.vo.BaseResponse;
import com.evvovio.framework.volley.Response;
import com.evvovio.framework.volley.VolleyError;
import com.evvovio.hlspt.R;

import java.util.HashMap;
import java.util.Map;

/**
 * The activity passes itself as cache, success and error listener, so the replies to its requests
 * come back through the three callbacks below.
 */
public class ArticleDetailActivity extends BaseActivity implements
		Response.CacheListener<Object>, Response.Listener<Object>, Response.ErrorListener {

	private Article article;
	private RelativeLayout root;
	private FrameLayout unexpectedLayout;
	private LinearLayout rootLayout;
	private WebView webview;

	private TextView titleview;
	private TextView pubdateview;

	private VolleyHttpClient volleyHttpClient;

	/**
	 * STORE_CANNCEL and the other STORE and SEND constants are the values of mStatusType, one per
	 * kind of request.
	 */
	private static final int STORE_CANNCEL = 3;

	/**
	 * Set once a cached copy has been shown, so that a later network error keeps that content
	 * instead of the error layout.
	 */
	private boolean hasCache = false;
	private String articleId;

	/**
	 * Empty until a logged-in user is found in getArticleDetail or when the reply box is opened;
	 * it is sent with the detail and review requests.
	 */
	private String userId = "";
	private int mStatusType;
	private static final int STORE_GETDETAIL = 1;
	private static final int STORE_SUCCESS = 2;
	private static final int SEND_REVIEW = 4;

	/**
	 * Values of the article's collect flag; storeArticle also takes them to pick between adding
	 * and removing.
	 */
	private static final int NOTSTORE = 0;
	private static final int HAVESTORE = 1;

	private TextView mockReplyEdit;
	private EditText contentText;
	private Button sendButton;
	/**
	 * Cleared after one successful review, which blocks any further review from this screen.
	 */
	private boolean canReplay = true;

	/**
	 * The login screen started for this code triggers a reload of the detail when it returns.
	 */
	private static final int REQUESTCODE = 100;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is inflated before super.onCreate; initview must come after both, since it
		// looks up views and calls base-class title and menu setters.
		setContentView(R.layout.activity_news_article_detail);
		super.onCreate(savedInstanceState);
		initview();
		initData();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void initData() {
		showProgress(true);
		// A missing extra gives null, which is still put into the request parameters.
		articleId = getIntent().getStringExtra("articleId");
		volleyHttpClient = BaseApplication.getInstance().getVolleyHttpClient();
		getArticleDetail();
	}

	private void initview() {
		ThemeStyle themeStyle = BaseApplication.getInstance().getThemeStyle();
		super.setLeftButton();

		super.setTitleText(this.getIntent().getStringExtra("parentname"));

		// With this home style the whole reply area is hidden and setMenu is never called; every
		// other style gets the popup menu instead.
		if (themeStyle != null
				&& "home_modlue_10930".equals(themeStyle.getHomeStyle())) {
			FrameLayout replyContainerLayout = (FrameLayout) super
					.findViewById(R.id.reply_container);
			replyContainerLayout.setVisibility(View.GONE);
		} else {
			super.setMenu(1, this.getResources().getDimensionPixelSize(
					R.dimen.small_popmenu_width));
		}

		root = (RelativeLayout) findViewById(R.id.articledetail_root);
		unexpectedLayout = (FrameLayout) findViewById(R.id.unexpected_layout);
		rootLayout = (LinearLayout) findViewById(R.id.article_root_layout);

		mockReplyEdit = (TextView) findViewById(R.id.mock_reply_edit);
		mockReplyEdit.setOnClickListener(this);
		contentText = (EditText) findViewById(R.id.message_content);
		sendButton = (Button) findViewById(R.id.message_send);
		sendButton.setOnClickListener(this);

		webview = (WebView) findViewById(R.id.webview);
		// Zero is a fully transparent colour, so the theme background set on rootLayout shows
		// through the page.
		webview.setBackgroundColor(0);
		titleview = (TextView) findViewById(R.id.articledetail_title);
		pubdateview = (TextView) findViewById(R.id.articledetail_pubdate);

		if (themeStyle != null
				&& !TextUtils.isEmpty(themeStyle.getViewbg())) {
			rootLayout.setBackgroundColor(Utils.getSimpleColor(themeStyle.getViewbg()));
		}

		// menuCallBack is the base-class hook the menu actions call. reflushCollect reports
		// collected only once an article has loaded and its flag is HAVESTORE.
		menuCallBack = new ChildMenuDoCallBack() {

			@Override
			public void collectArticle() {
				collectThisArticle();
			}

			@Override
			public boolean reflushCollect() {
				return article != null && article.getIsCollet() == HAVESTORE;
			}

			@Override
			public void shareArticle() {

				showShare();
			}

			@Override
			public void showAssociatedView() {
				Intent intent = new Intent(ArticleDetailActivity.this,
						NewsCommonListActivity.class);
				intent.putExtra("common_listview_type", 8);
				intent.putExtra("articleId", articleId);
				intent.putExtra("parentname",
						getString(R.string.article_reviewlist));
				startActivity(intent);
			}

		};

	}

	private void getArticleDetail() {
		String url = Utils
				.createServerUrl("/index.php?g=Api&m=WapIndex&a=getArticleDetail");
		Map<String, String> param = new HashMap<String, String>();
		param.put("articleId", articleId);
		// When nobody is logged in, userId keeps its current value, which is empty at first.
		if (BaseApplication.getInstance().getUser_2() != null) {
			userId = BaseApplication.getInstance().getUser_2().getUserid();
		}
		param.put("articleId", articleId);
		param.put("userId", userId);
		// Set before sending so that the reply is routed to response() and an error takes the
		// detail branch.
		this.mStatusType = STORE_GETDETAIL;
		volleyHttpClient.get(url, ArticleDetail.class, this, this, this, param);
	}

	private void response(Object object, boolean cache) {
		// The root is shown for any reply, even one whose articleinfo is null.
		root.setVisibility(View.VISIBLE);

		ArticleDetail articler = (ArticleDetail) object;

		this.article = articler.getArticleinfo();

		if (this.article != null) {
			// A cached copy may carry an old collect flag, so it is recomputed from the app-wide
			// list; the flag from a network reply is used as it is.
			if (cache) {
				boolean isHave = BaseApplication.getInstance()
						.getCollectAritcleListByKey(this.article.getArticleId());
				this.article.setIsCollet(isHave ? HAVESTORE : NOTSTORE);
			}

			setArticleIsCollect();

			titleview.setText(article.getTitle());
			pubdateview.setText(article.getPubdate());

			webview.getSettings().setLayoutAlgorithm(
					WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
			String content = article.getBody();

			// indent every paragraph by two characters
			if (content != null && !"".equals(content)) {
				content = content.replace("<p>\u3000\u3000",
						"<p style=\"text-indent: 2em\">");
				content = content.replaceAll("<p>",
						"<p style=\"text-indent: 2em\">");
			}

			webview.loadDataWithBaseURL(null, content, "text/html", "UTF-8",
					null);
			webview.setWebViewClient(new WebViewClient() {

				@Override
				public void onPageFinished(WebView view, String url) {

					super.onPageFinished(view, url);
				}

				@Override
				public void onPageStarted(WebView view, String url,
						Bitmap favicon) {
					super.onPageStarted(view, url, favicon);
				}

				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					// tel: links open the dialer through ACTION_VIEW, and other links load in the
					// same WebView. Returning true keeps the WebView from loading the URL a second
					// time.
					if (url.startsWith("tel:")) {
						Intent intent = new Intent(Intent.ACTION_VIEW,
								Uri.parse(url));
						startActivity(intent);
					} else {
						view.loadUrl(url);
					}
					return true;
				}

			});

		}
	}

	private void setArticleIsCollect() {
		// Any flag value other than these two leaves the icon unchanged.
		switch (article.getIsCollet()) {
		case NOTSTORE:
			setMenuItemIcon(9, R.drawable.store_cancel);
			break;
		case HAVESTORE:
			setMenuItemIcon(9, R.drawable.store_show);
			break;
		}

	}

	private void showShare() {
		if (article == null) {
			return;
		}
		ShareSDK.initSDK(this);
		OnekeyShare shareModel = new OnekeyShare();
		shareModel.disableSSOWhenAuthorize();
		shareModel.setNotification(R.drawable.ic_launcher,
				this.getString(R.string.AppName));

		shareModel.setTitle(this.getString(R.string.share));
		// strip HTML tags and non-breaking spaces, keep at most 30 characters
		String shareContent = (article.getBody() == null ? "" : article.getBody())
				.replaceAll("<[a-zA-Z]+[1-9]?[^><]*>", "")
				.replaceAll("</[a-zA-Z]+[1-9]?>", "")
				.replaceAll("&nbsp;", "");
		// A 45-character text is cut to its first 30 characters, and a 12-character text is kept
		// whole.
		int end = shareContent.length() <= 30 ? shareContent.length() : 30;
		shareContent = shareContent.substring(0, end);
		shareModel.setText(Utils.shareText(article.getTitle(), shareContent,
				article.getArticleId()));
		shareModel.show(this);
	}

	private void storeArticle(int isAdd) {

		volleyHttpClient = BaseApplication.getInstance().getVolleyHttpClient();
		String url = null;
		// isAdd is the article's current flag: NOTSTORE sends the collect call and HAVESTORE sends
		// the delete call. Any other value leaves url null, so nothing is sent.
		switch (isAdd) {
		case NOTSTORE:
			url = Utils
					.createServerUrl("/index.php?g=Api&m=Usercenter&a=collectArticle");
			this.mStatusType = STORE_SUCCESS;
			break;
		case HAVESTORE:
			url = Utils
					.createServerUrl("/index.php?g=Api&m=Usercenter&a=delcollectArticle");
			this.mStatusType = STORE_CANNCEL;
			break;
		}

		if (url != null) {
			Map<String, String> parameters = new HashMap<String, String>();
			String mToken = BaseApplication.getInstance().getmToken();

			parameters.put("token", mToken);

			parameters.put("articleId", articleId);
			// getUser_2 is non-null here because collectThisArticle only calls this method after
			// checking for a logged-in user.
			parameters.put("userId", BaseApplication.getInstance().getUser_2()
					.getUserid());

			volleyHttpClient.post(url, BaseResponse.class, null, parameters,
					this, null, this, false);
		}

	}

	public void collectThisArticle() {

		// Does nothing until the article has loaded. A logged-out user is sent to login for a
		// result, and the later reload fetches the collect flag for that user.
		if (this.article != null) {
			if (BaseApplication.getInstance().getUser_2() == null) {
				showToast(getString(R.string.fisrt_logon));
				Intent intent = new Intent(ArticleDetailActivity.this,
						UserLogin.class);
				startActivityForResult(intent, REQUESTCODE);
			} else {
				super.showProgress(R.string.request_processing, false);
				storeArticle(this.article.getIsCollet());
			}
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case REQUESTCODE:
			// The detail is reloaded whatever resultCode the login screen returns.
			getArticleDetail();
			break;
		}
	}

	@Override
	public void onCacheResponse(Object response) {
		cancelProgress();
		hasCache = true;
		response(response, true);
	}

	@Override
	public void onResponse(Object object) {
		cancelProgress();
		switch (mStatusType) {
		case STORE_GETDETAIL:
			response(object, false);
			break;
		case STORE_SUCCESS:
			// The app-wide list, the icon and the local flag are all updated, so the next tap
			// sends the opposite request.
			BaseApplication.getInstance().setCollectAritcleList(articleId, true);
			setMenuItemIcon(9, R.drawable.store_show);
			showToast(getString(R.string.store_success));
			article.setIsCollet(HAVESTORE);
			break;
		case STORE_CANNCEL:
			BaseApplication.getInstance().setCollectAritcleList(articleId,
					false);
			setMenuItemIcon(9, R.drawable.store_cancel);
			showToast(getString(R.string.store_canncel));
			article.setIsCollet(NOTSTORE);
			break;
		// After a successful review the input is cleared and swapped back to the mock box, and
		// canReplay blocks a second review.
		case SEND_REVIEW:
			showToast(getString(R.string.review_send_success));
			contentText.setText("");
			contentText.setVisibility(View.GONE);
			mockReplyEdit.setVisibility(View.VISIBLE);
			canReplay = false;
			break;
		default:
			break;

		}

	}

	@Override
	public void onErrorResponse(VolleyError error) {
		cancelProgress();
		if (this.mStatusType == STORE_GETDETAIL) {
			// The activity closes only when the error text occurs inside the not-found string at
			// an index above 0; a match at index 0 does not count.
			if (error.getLocalizedMessage() != null
					&& getString(R.string.article_not_found).indexOf(
							error.getLocalizedMessage()) > 0) {
				super.showToast(Utils.error(error.mStatus, this,
						getString(R.string.article_not_found)));
				finish();
			} else if (hasCache == false) {
				root.setVisibility(View.GONE);
				super.hideArticleMenu();
				super.initUnexpectedLayout(unexpectedLayout,
						Utils.errorImg(error.mStatus),
						Utils.error(error.mStatus, this, error.message));
			}
		} else {
			// Failed collect and review requests only show the error text as a toast.
			super.showToast(error.getLocalizedMessage());
		}
	}

	@Override
	public void onClick(View v) {
		String content;
		switch (v.getId()) {
		case R.id.message_send:
			content = contentText.getText().toString().trim();
			// Checks run on the trimmed text: empty gives one toast, and fewer than 5 characters
			// gives another. For example, "good" (4 characters) is rejected and "great!" (6
			// characters) is sent.
			if (this.canReplay) {
				if (TextUtils.isEmpty(content)) {
					showToast(String.format(getResources().getString(
							R.string.input_not_empty), getResources()
							.getString(R.string.string_review)));
				} else if (content.length() < 5) {
					showToast(String.format(getResources().getString(
							R.string.input_length_short), getResources()
							.getString(R.string.string_review), 5));
				} else {
					mStatusType = SEND_REVIEW;
					String url = Utils
							.createServerUrl("/index.php?g=Api&m=Usercenter&a=manageReview");
					Map<String, String> parameters = new HashMap<String, String>();
					super.showProgress(R.string.request_processing, false);
					parameters.put("articleId", articleId);
					parameters.put("token", BaseApplication.getInstance()
							.getmToken());
					parameters.put("reviewId", "");
					parameters.put("reviewMsg", content);
					parameters.put("operation", "add");
					// userId was filled in when the reply box was opened, so the review is sent
					// under the logged-in user.
					parameters.put("userId", userId);
					volleyHttpClient.post(url, BaseResponse.class, null,
							parameters, this, null, this, false);
				}

			} else {
				showToast(String.format(getResources().getString(
						R.string.cannot_repeat_review), getResources()
						.getString(R.string.string_review)));
			}
			break;
		case R.id.mock_reply_edit:
			// The mock box needs a logged-in user. Tapping it swaps in the real EditText, focuses
			// it and toggles the soft keyboard.
			UserInfo user = BaseApplication.getInstance().getUser_2();
			if (user == null) {
				this.showToast(this.getString(R.string.fisrt_logon));
				startActivity(new Intent(ArticleDetailActivity.this,
						UserLogin.class));
			} else {
				if (canReplay) {
					userId = user.getUserid();
					mockReplyEdit.setVisibility(View.GONE);
					contentText.setVisibility(View.VISIBLE);
					contentText.setFocusable(true);
					contentText.setFocusableInTouchMode(true);
					contentText.requestFocus();
					InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
					imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
				} else {
					showToast(getString(R.string.cannot_repeat_review, getString(R.string.string_review)));
				}
			}
			break;
		default:
			break;
		}
		// Runs after the local cases so that the base class also handles its own view ids.
		super.onClick(v);
	}
}
