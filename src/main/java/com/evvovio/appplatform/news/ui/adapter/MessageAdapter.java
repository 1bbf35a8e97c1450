/*
 * Shows stored push messages as rows; each message is a map with the keys title, message, time and
 * id. setEditMode only stores a flag that shows or hides each row's delete button, so rows already
 * on screen change only when they are bound again. A tap on delete removes the message through
 * MessageDatabaseHelper. Only if that succeeds is it dropped from the shared list, the list
 * redrawn and, once the list is empty, the DeleteDataListener called. The theme background colour
 * is read from the application singleton when the adapter is built.
 */
package com.evvovio.appplatform.news.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvovio.appplatform.application.BaseApplication;
import com.evvovio.appplatform.common.bean.ThemeStyle;
import com.evvovio.appplatform.common.db.MessageDatabaseHelper;
import com.evvovio.appplatform.common.utils.Utils;
import com.evvovio.hlspt.R;

import java.util.List;
import java.util.Map;

public class MessageAdapter extends BaseAdapter {

	private final MessageDatabaseHelper databaseHelper;
	/**
	 * Held by reference and shrunk by delete clicks, so the caller's own list loses the entry too.
	 */
	private final List<Map<String, String>> datas;
	private final LayoutInflater mInflater;
	private final ThemeStyle themeStyle;
	private boolean editMode = false;
	private final DeleteDataListener deleteDataListener;

	public MessageAdapter(Context context, List<Map<String, String>> datas, DeleteDataListener deleteDataListener) {
		this.datas = datas;
		this.mInflater = LayoutInflater.from(context);
		// Each adapter creates its own database helper from the context and uses it only for
		// deletes.
		this.databaseHelper = new MessageDatabaseHelper(context);
		this.themeStyle = BaseApplication.getInstance().getThemeStyle();
		this.deleteDataListener = deleteDataListener;
	}

	@Override
	public int getCount() {
		if (datas != null) {
			return datas.size();
		}
		return 0;
	}

	@Override
	public Map<String, String> getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final Map<String, String> map = getItem(position);
		ViewHolder mHolder = null;
		if (convertView == null) {
			mHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.news_item_push_message, null);
			mHolder.mTitleView = (TextView) convertView
					.findViewById(R.id.notification_title);
			mHolder.mDescView = (TextView) convertView
					.findViewById(R.id.notification_text);
			mHolder.mTimeView = (TextView) convertView
					.findViewById(R.id.notification_time);
			mHolder.mBody = (RelativeLayout) convertView
					.findViewById(R.id.notification_body);
			mHolder.mDeleteView = (TextView) convertView
					.findViewById(R.id.notification_delete);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}
		// Visibility is set both ways on every bind, because a recycled row may have been bound
		// while the other mode was active.
		if (editMode) {
			mHolder.mDeleteView.setVisibility(View.VISIBLE);
		} else {
			mHolder.mDeleteView.setVisibility(View.GONE);
		}

		if (themeStyle != null) {
			if (!TextUtils.isEmpty(themeStyle.getListitembgcolor())) {
				mHolder.mBody.setBackgroundColor(Utils.getSimpleColor(themeStyle
						.getListitembgcolor()));
			}
		}

		mHolder.mTitleView.setText(map.get("title"));
		mHolder.mDescView.setText(map.get("message"));
		mHolder.mTimeView.setText(map.get("time"));
		// Each bind sets a new listener, replacing the one left from the row's previous item, so a
		// click acts on the map and position captured here.
		mHolder.mDeleteView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				// The list changes only when the database reports that the delete succeeded; if it
				// fails, the row stays.
				if (databaseHelper.deleteMessage(map.get("id"))) {
					datas.remove(position);
					notifyDataSetChanged();
					// Fires only when this delete empties the list, for example deleting the
					// single remaining message. The listener is used without a null check, so the
					// constructor needs a real one.
					if(datas.isEmpty()){
						deleteDataListener.deleteCallback();
					}
				}
			}
		});
		return convertView;
	}

	public boolean isEditMode() {
		return editMode;
	}

	/**
	 * Only stores the flag; rows pick it up the next time getView binds them.
	 */
	public void setEditMode(boolean editMode) {
		this.editMode = editMode;
	}

	class ViewHolder {
		private TextView mTitleView;
		private TextView mDescView;
		private TextView mTimeView;
		private TextView mDeleteView;
		private RelativeLayout mBody;
	}

	public interface DeleteDataListener {

		public void deleteCallback();
	}
}
