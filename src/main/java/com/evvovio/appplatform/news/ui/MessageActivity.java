/*
 * Lists the online messages of one navigation entry page by page, and lets a logged-in user post
 * text or a recorded voice message. Every list request goes through requestData with the current
 * page. Its cached and network replies both reach response, which appends them to separate lists
 * so that network pages never mix with cached items. Pull-down resets to page 1 and clears both
 * lists, pull-up advances the page, and a failed request rolls the page back. Voice playback is
 * paused when the activity pauses and when a broadcast leads to a ringing call state.
 */
package com.evvovio.appplatform.news.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvovio.appplatform.application.BaseApplication;
import com.evvovio.appplatform.common.bean.UserInfo;
import com.evvovio.appplatform.common.ui.BaseActivity;
import com.evvovio.appplatform.common.ui.UserLogin;
import com.evvovio.appplatform.common.utils.MSGLoader;
import com.evvovio.appplatform.common.utils.Utils;
import com.evvovio.appplatform.common.view.AudioPlayer;
import com.evvovio.appplatform.common.view.PullToRefreshView;
import com.evvovio.appplatform.common.view.RecordButton;
import com.evvovio.appplatform.news.bean.MSGItem;
import com.evvovio.appplatform.news.bean.MessageResult;
import com.evvovio.appplatform.news.ui.adapter.MSGAdapter;
import com.evvovio.framework.cachefoundation.http.VolleyHttpClient;
import com.evvovio.framework.vo.BaseResponse;
import com.evvovio.framework.volley.Response;
import com.evvovio.framework.volley.VolleyError;
import com.evvovio.hlspt.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 在线留言、讨论
 * 
 * 
 */
public class MessageActivity extends BaseActivity implements
		Response.Listener<Object>, Response.CacheListener<Object>, Response.ErrorListener,
		PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {

	/**
	 * Passed as the type to sengMSG, where they match its cases 1 and 2.
	 */
	private static final int MSG_TYPE_CONTENT = 1;
	private static final int MSG_TYPE_SPEECH = 2;

	/**
	 * Choose which list a reply is appended to in response.
	 */
	private static final int TYPE_CACHE = 1;
	private static final int TYPE_NET = 2;

	private final VolleyHttpClient volleyHttpClient = BaseApplication
			.getInstance().getVolleyHttpClient();
	private PullToRefreshView mPullToRefreshView;
	private ListView mListview;
	private AudioPlayer audioplayer;
	private RecordButton btnRecorde;// 按住录制语音按钮

	private ImageView vSound, vKeyboard;

	private TextView vContent;
	private Button vSend;
	private FrameLayout unexpectedLayout;
	private RelativeLayout bottomLayout;
	private MSGAdapter adapter;

	private PhoneReceiver phonereceiver;// 监听电话去电或来电

	/** 当前页数 */
	private int currentPage = 1;

	/** 每页加载条数 */
	private final int pageRecords = 8;

	/** 总页数 */
	private int pageTotal = 1;

	/** 总记录数 */
	private int totalRecords = 0;

	/**
	 * Pages from network replies, appended in page order and cleared only by a header refresh.
	 */
	private final List<MSGItem> msglistServer = new ArrayList<MSGItem>();

	/**
	 * Pages from cached replies, kept apart from msglistServer so cached items are not added twice
	 * to the network list.
	 */
	private final List<MSGItem> msglistCache = new ArrayList<MSGItem>();

	private String navid;

	/**
	 * Ends both the header and the footer indicator, because a reply does not record which pull
	 * triggered it.
	 */
	private void completeRefresh() {
		mPullToRefreshView.onHeaderRefreshComplete();
		mPullToRefreshView.onFooterRefreshComplete();
	}

	private void initView() {
		setLeftButton();
		setTitleText(getIntent().getStringExtra("parentname"));

		mPullToRefreshView = (PullToRefreshView) findViewById(R.id.msg_list_pull_refresh_view);
		mListview = (ListView) findViewById(R.id.msg_listview);
		unexpectedLayout = (FrameLayout) findViewById(R.id.unexpected_layout);

		vSound = (ImageView) findViewById(R.id.message_sound);
		vSound.setOnClickListener(this);

		vKeyboard = (ImageView) findViewById(R.id.message_keyboard);
		vKeyboard.setOnClickListener(this);

		btnRecorde = (RecordButton) findViewById(R.id.message_startdecorde);
		// The record button hands over the recorded file path, which is uploaded as a speech
		// message while its dialog shows the uploading text.
		btnRecorde
				.setOnFinishedRecordListener(new RecordButton.OnFinishedRecordListener() {
					@Override
					public void onFinishedRecord(String audioPath, int ss) {
						btnRecorde
								.setDialogText(getString(R.string.msg_uploading));
						sengMSG(audioPath, MSG_TYPE_SPEECH);
					}
				});

		vContent = (TextView) findViewById(R.id.message_content);

		vSend = (Button) findViewById(R.id.message_send);
		vSend.setOnClickListener(this);

		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);

		bottomLayout = (RelativeLayout) findViewById(R.id.message_bottom);
	}

	/**
	 * 请求留言列表，列表来自于导航
	 */
	private void requestData() {
		// Requests one page of pageRecords items for navid at currentPage; this activity handles
		// the cache, network and error replies.
		String reqUrl = Utils.createServerUrl("/index.php?g=Api&m=WapIndex&a=getOnlineMsgList");

		Map<String, String> params = new HashMap<String, String>();
		params.put("token", BaseApplication.getInstance().getmToken());
		params.put("navId", navid);
		params.put("currentPage", String.valueOf(currentPage));
		params.put("pageRecords", String.valueOf(pageRecords));

		volleyHttpClient.get(reqUrl, MessageResult.class, this, this, this,
				params);
	}

	private void response(Object data, int type) {
		MessageResult result = (MessageResult) data;
		List<MSGItem> list = result.getListItem();// 获取Contentlist
		// The page fields are overwritten by every reply, cached or network, so the page number in
		// the reply replaces the one requested.
		currentPage = result.getPageinfo().getCurrentPage();
		pageTotal = result.getPageinfo().getTotalPages();
		totalRecords = result.getPageinfo().getTotalRecords();

		// An empty page shows the empty view only for a network reply that reports zero records;
		// an empty cached page leaves the progress and the list unchanged.
		if (list.isEmpty()) {
			if (type == TYPE_NET && totalRecords == 0) {
				setEmptyView(R.drawable.empty_content,
						getString(R.string.msg_empty));
			}
		} else {
			super.cancelProgress();
			List<MSGItem> data1 = null;
			switch (type) {

			case TYPE_CACHE:
				msglistCache.addAll(list);
				data1 = msglistCache;
				break;

			case TYPE_NET:
				msglistServer.addAll(list);
				data1 = msglistServer;
				break;

			default:
				break;
			}

			// The adapter is created once, with whichever list arrives first, and is then
			// refreshed with the list for each reply's type.
			if (adapter == null) {
				adapter = new MSGAdapter(this, data1, audioplayer);
				mListview.setAdapter(adapter);
			} else {
				adapter.refreshData(data1);
			}

			// 如果是一页信息 则不显示底部加载
			if (pageTotal == 1) {
				mPullToRefreshView.setBottomRefresh(false);
			} else {
				mPullToRefreshView.setBottomRefresh(true);
			}
		}
	}

	/**
	 * 发送mis
	 * 
	 * @param content
	 *            内容可以是文字或地址
	 * @param type
	 *            1：文字 ，2:语音
	 */
	private void sengMSG(String content, int type) {

		// Without a logged-in user nothing is sent; a toast asks the user to log in and the login
		// screen opens.
		UserInfo userinfo = BaseApplication.getInstance().getUser_2();
		if (userinfo == null) {
			showToast(getString(R.string.fisrt_logon));
			startActivity(new Intent(MessageActivity.this, UserLogin.class));
		} else {
			String url = Utils
					.createServerUrl("/index.php/g/Api/m/WapIndex/a/sendOlineMSG");
			Map<String, String> data = new HashMap<String, String>();
			data.put("token", BaseApplication.getInstance().getmToken());
			data.put("userId", userinfo.getUserid());

			// Text is posted as the field content, and speech is uploaded as a file under the key
			// speech from the recorded path. On success both paths close the record dialog and
			// clear the text box; on failure both show the error message.
			switch (type) {
			case 1:
				data.put("content", content);

				volleyHttpClient.post(url, BaseResponse.class, null, data,
						new Response.Listener<BaseResponse>() {

							@Override
							public void onResponse(BaseResponse response) {
								btnRecorde.dismissDialog();
								showToast(R.string.msg_send_success);
								vContent.setText("");
							}
						}, null, new Response.ErrorListener() {

							@Override
							public void onErrorResponse(VolleyError error) {
								btnRecorde.dismissDialog();
								showToast(error.message);
							}

						}, false);

				break;

			case 2:

				Map<String, File> files = new HashMap<String, File>();
				files.put("speech", new File(content));
				volleyHttpClient.uploadFile(url, data, files,
						new Response.Listener<BaseResponse>() {
							@Override
							public void onResponse(BaseResponse response) {
								btnRecorde.dismissDialog();
								showToast(R.string.msg_send_success);
								vContent.setText("");
							}
						}, new Response.ErrorListener() {
							@Override
							public void onErrorResponse(VolleyError error) {
								btnRecorde.dismissDialog();
								showToast(error.message);
							}
						});

				break;

			default:
				break;
			}
		}
	}

	/**
	 * 空内容显示
	 */
	private void setEmptyView(int imgid, String msg) {
		// Hides the list and fills unexpectedLayout with the given image and text.
		mPullToRefreshView.setVisibility(View.GONE);
		super.initUnexpectedLayout(unexpectedLayout, imgid, msg);
	}

	/**
	 * 缓存数据
	 */
	@Override
	public void onCacheResponse(Object response) {
		// Cached data closes the progress but leaves the refresh indicators to the network reply.
		cancelProgress();
		response(response, TYPE_CACHE);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// The sound and keyboard icons switch the bottom bar between voice mode (record button)
		// and text mode (text box and send button).
		switch (v.getId()) {
		case R.id.message_sound:
			vSound.setVisibility(View.GONE);
			vKeyboard.setVisibility(View.VISIBLE);
			vContent.setVisibility(View.GONE);
			btnRecorde.setVisibility(View.VISIBLE);
			vSend.setVisibility(View.GONE);
			break;

		case R.id.message_keyboard:
			vSound.setVisibility(View.VISIBLE);
			vKeyboard.setVisibility(View.GONE);
			vContent.setVisibility(View.VISIBLE);
			btnRecorde.setVisibility(View.GONE);
			vSend.setVisibility(View.VISIBLE);
			break;

		case R.id.message_send:
			String msg = vContent.getText().toString();
			if (TextUtils.isEmpty(msg)) {
				showToast(String.format(
						getResources().getString(R.string.input_not_empty),
						getResources().getString(R.string.string_msg)));
				return;
			}
			// Example: "hello" has length 5 and is sent; "hi" is rejected with the too-short
			// message citing 5.
			if (msg.length() < 5) {
				showToast(String.format(
						getResources().getString(R.string.input_length_short),
						getResources().getString(R.string.string_msg), 5));
				return;
			}
			sengMSG(msg, MSG_TYPE_CONTENT);
			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle arg0) {
		setContentView(R.layout.activity_message);
		super.onCreate(arg0);

		audioplayer = new AudioPlayer(this);
		
		// 监听电话去电或来电
		phonereceiver = new PhoneReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("android.intent.action.PHONE_STATE");
		filter.addAction("android.intent.action.NEW_OUTGOING_CALL");
		// Registered here and unregistered in onDestroy.
		registerReceiver(phonereceiver, filter);

		navid = getIntent().getStringExtra("navId");
		initView();
		showProgress();
		requestData();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(phonereceiver);
		// Stops the message loader and releases the audio player.
		MSGLoader.getInstance().stopLoader();
		if (audioplayer != null) {
			audioplayer.shutdownPlayer();
		}
	}

	/**
	 * 数据获取错误，没有记录时显示空视图，否则提示网络错误
	 */
	@Override
	public void onErrorResponse(VolleyError error) {
		cancelProgress();
		completeRefresh();
		// With no records yet, the error fills the empty view based on the status code. Otherwise
		// the list stays as it is. Example: on page 2 of 3, a pull-up moves to page 3; if that
		// request fails the page returns to 2, so the next pull asks for page 3 again.
		if (totalRecords == 0) {
			setEmptyView(Utils.errorImg(error.mStatus),
					Utils.error(error.mStatus, MessageActivity.this,
							error.message));
		} else {
			if (currentPage > 1) {
				--currentPage;
			}
			showToast(R.string.not_net);
		}
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Also stops at the last page: with pageTotal 3 and currentPage 3, the no-more toast
		// appears and no request is made.
		if (pageTotal == 1 || currentPage == pageTotal) {
			mPullToRefreshView.onFooterRefreshComplete();
			super.showToast(R.string.no_more_page);
			return;
		}
		++currentPage;
		requestData();
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Both lists are cleared, so the reloaded page 1 replaces the shown items instead of
		// extending them.
		currentPage = 1;
		msglistServer.clear();
		msglistCache.clear();
		requestData();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Playback pauses whenever the activity leaves the foreground.
		if (audioplayer != null) {
			audioplayer.pausePlayer();
		}
	}

	@Override
	public void onResponse(Object response) {
		cancelProgress();
		completeRefresh();
		response(response, TYPE_NET);
	}

	/**
	 * 接收拨号和来电，自动停止播放
	 * 
	 * 
	 */
	public class PhoneReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Outgoing-call broadcasts are received but ignored; other broadcasts register the
			// call-state listener with the telephony service.
			if (intent.getAction().equals("android.intent.action.NEW_OUTGOING_CALL")) {

			} else {
				TelephonyManager telManager = (TelephonyManager) context
						.getSystemService(Context.TELEPHONY_SERVICE);
				telManager.listen(listener, PhoneStateListener.LISTEN_CALL_STATE);
			}
		}

		private PhoneStateListener listener = new PhoneStateListener() {

			@Override
			public void onCallStateChanged(int state, String incomingNumber) {
				super.onCallStateChanged(state, incomingNumber);
				// Only the ringing state pauses playback; idle and off-hook leave the player as it
				// is.
				switch (state) {
				case TelephonyManager.CALL_STATE_RINGING: // 响铃
					if (audioplayer != null) {
						audioplayer.pausePlayer();
					}
					break;
				case TelephonyManager.CALL_STATE_IDLE:
					break;
				case TelephonyManager.CALL_STATE_OFFHOOK: // 接电话
					break;
				}
			}

		};

	}
}
