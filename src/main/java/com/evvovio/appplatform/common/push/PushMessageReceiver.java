/*
 * Receives callbacks from the Frontia push SDK and records them. Every callback builds a one-line
 * summary of its arguments, writes it to the debug log and hands it to updateContent, which
 * appends it with a time of day to the shared buffer Utils.logStringCache. Pass-through messages
 * and clicked notifications are also saved as rows through insertData and MessageDatabaseHelper.
 * Bind and unbind results change the stored bind flag through Utils.setBind only when errorCode is
 * 0, so a failed call keeps the previous state.
 */
package com.evvovio.appplatform.common.push;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.frontia.api.FrontiaPushMessageReceiver;
import com.evvovio.appplatform.common.db.MessageDatabaseHelper;
import com.evvovio.hlspt.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Push消息处理receiver
 */
public class PushMessageReceiver extends FrontiaPushMessageReceiver {

	/** TAG to Log */
	public static final String TAG = PushMessageReceiver.class.getSimpleName();

	/**
	 * Appends one entry to the process-wide log buffer, formatted as time, colon, text, for
	 * example "14-03-22: onBind errorCode=0 ...".
	 */
	private void updateContent(Context context, String content) {
		Log.d(TAG, "updateContent");
		StringBuffer logStringCache = Utils.logStringCache;

		// Adds a newline only before the second and later entries, so the buffer never starts with
		// a blank line.
		if (logStringCache.length() > 0)
			logStringCache.append("\n");
		SimpleDateFormat sdf = new SimpleDateFormat("HH-mm-ss");
		logStringCache.append(sdf.format(new Date()) + ": " + content);
	}

	/**
	 * Stores one message row stamped to the minute, for example "2024-01-05 09:30". A new helper
	 * is created on each call, so nothing is held between messages.
	 */
	public void insertData(Context context, String title, String content) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		MessageDatabaseHelper dbHelper = new MessageDatabaseHelper(context);
		dbHelper.insert(title, content, sdf.format(new Date()));
	}

	@Override
	public void onBind(Context context, int errorCode, String appid,
			String userId, String channelId, String requestId) {
		String responseString = "onBind errorCode=" + errorCode + " appid="
				+ appid + " userId=" + userId + " channelId=" + channelId
				+ " requestId=" + requestId;
		Log.d(TAG, responseString);

		// A zero errorCode means the bind succeeded; any other code leaves the bind flag as it
		// was.
		if (errorCode == 0) {
			// 绑定成功
			Utils.setBind(context, true);
		}
		updateContent(context, responseString);
	}

	@Override
	public void onDelTags(Context context, int errorCode,
			List<String> sucessTags, List<String> failTags, String requestId) {
		String responseString = "onDelTags errorCode=" + errorCode
				+ " sucessTags=" + sucessTags + " failTags=" + failTags
				+ " requestId=" + requestId;
		Log.d(TAG, responseString);
		updateContent(context, responseString);
	}

	@Override
	public void onListTags(Context context, int errorCode, List<String> tags,
			String requestId) {
		String responseString = "onListTags errorCode=" + errorCode + " tags="
				+ tags;
		Log.d(TAG, responseString);
		updateContent(context, responseString);
	}

	@Override
	public void onMessage(Context context, String message,
			String customContentString) {
		String messageString = "透传消息 message=\"" + message
				+ "\" customContentString=" + customContentString;
		Log.d(TAG, messageString);

		// Pass-through messages carry no title of their own, so the app name string is stored as
		// the title and the message body as the content.
		insertData(context, context.getResources()
				.getString(R.string.AppName), message);

		// 自定义内容获取方式，mykey和myvalue对应透传消息推送时自定义内容中设置的键和值
		if (!TextUtils.isEmpty(customContentString)) {
			// Custom content is read only when the string is non-empty. A parse failure is caught
			// and printed here, so a malformed payload still reaches updateContent below.
			JSONObject customJson = null;
			try {
				customJson = new JSONObject(customContentString);
				if (!customJson.isNull("mykey")) {
					customJson.getString("mykey");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		updateContent(context, messageString);
	}

	@Override
	public void onNotificationClicked(Context context, String title,
			String description, String customContentString) {
		String notifyString = "通知点击 title=\"" + title + "\" description=\""
				+ description + "\" customContent=" + customContentString;
		Log.d(TAG, notifyString);

		// The notification's title and description are stored as they arrived, before the custom
		// content is parsed.
		insertData(context, title, description);

		// 自定义内容获取方式，mykey和myvalue对应通知推送时自定义内容中设置的键和值
		if (!TextUtils.isEmpty(customContentString)) {
			JSONObject customJson = null;
			try {
				customJson = new JSONObject(customContentString);
				if (!customJson.isNull("mykey")) {
					customJson.getString("mykey");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		updateContent(context, notifyString);
	}

	@Override
	public void onSetTags(Context context, int errorCode,
			List<String> sucessTags, List<String> failTags, String requestId) {
		String responseString = "onSetTags errorCode=" + errorCode
				+ " sucessTags=" + sucessTags + " failTags=" + failTags
				+ " requestId=" + requestId;
		Log.d(TAG, responseString);
		updateContent(context, responseString);
	}

	@Override
	public void onUnbind(Context context, int errorCode, String requestId) {
		String responseString = "onUnbind errorCode=" + errorCode
				+ " requestId = " + requestId;
		Log.d(TAG, responseString);

		// A zero errorCode clears the bind flag set in onBind; a failed unbind keeps it set.
		if (errorCode == 0) {
			// 解绑定成功
			Utils.setBind(context, false);
		}
		updateContent(context, responseString);
	}
}
