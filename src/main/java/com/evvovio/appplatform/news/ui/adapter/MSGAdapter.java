/*
 * Shows a list of messages, each either plain text or a voice clip, with an optional reply below
 * it. A voice clip is looked up by file name in an AudioRecorder folder on external storage. If
 * the file is present the row shows a play button; if not, it shows a download button that fetches
 * the file through the application's Volley client and writes progress, completion or failure into
 * the row. A tap on play hands the path held in the button's tag to the AudioPlayer given to the
 * constructor. Because rows are recycled, download callbacks check the row's tag before touching
 * it.
 */
package com.evvovio.appplatform.news.ui.adapter;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvovio.appplatform.application.BaseApplication;
import com.evvovio.appplatform.common.utils.Utils;
import com.evvovio.appplatform.common.view.AudioPlayer;
import com.evvovio.appplatform.news.bean.MSGItem;
import com.evvovio.framework.volley.Response;
import com.evvovio.framework.volley.VolleyError;
import com.evvovio.hlspt.R;

import java.io.File;
import java.util.List;

public class MSGAdapter extends BaseAdapter {

	private Context context;
	private List<MSGItem> msglist;
	private AudioPlayer audioplay;

	public MSGAdapter() {
	}

	public MSGAdapter(Context context, List<MSGItem> msglist, AudioPlayer audioplay) {
		this.context = context;
		this.msglist = msglist;
		this.audioplay = audioplay;
	}

	@Override
	public int getCount() {
		// The list must be set before the list view asks for a count, since size() is called on it
		// directly.
		return msglist.size();
	}

	@Override
	public Object getItem(int position) {
		return msglist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.msg_list_item, null);
			holder.vUname = (TextView) convertView.findViewById(R.id.msg_uname);
			holder.vMSGTime = (TextView) convertView.findViewById(R.id.msg_time);
			holder.vMSGContent = (TextView) convertView.findViewById(R.id.msg_content);
			holder.vRecoveryContent = (TextView) convertView.findViewById(R.id.msg_reply_content);
			holder.vRecoveryTime = (TextView) convertView.findViewById(R.id.msg_reply_time);
			holder.recoveryLayout = (LinearLayout) convertView.findViewById(R.id.recovery_layout);
			holder.line = convertView.findViewById(R.id.message_septal_line);
			holder.soundMSGLayout = (RelativeLayout) convertView.findViewById(R.id.msg_voicemall);
			holder.vDownload = (ImageView) convertView.findViewById(R.id.msg_vm_download);
			holder.vPlay = (ImageView) convertView.findViewById(R.id.msg_vm_play);
			holder.barLayout = (LinearLayout) convertView.findViewById(R.id.msg_progress_control);
			holder.vProgress = (TextView) convertView.findViewById(R.id.download_percent);
			holder.vState = (TextView) convertView.findViewById(R.id.download_state);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		MSGItem item = msglist.get(position);
		holder.vUname.setText(item.getUserName());
		holder.vMSGTime.setText(item.getMessageTime());
		// Only "text" and "speech" change the content area; any other type keeps the visibility
		// and tags left by the message the recycled row showed before.
		if (item.getType().equals("text")) {
			holder.vMSGContent.setText(item.getMsgContent());
			// Clearing the tag marks the row as no longer showing a clip, so a download still
			// running for a clip this row used to show stops writing into it.
			holder.soundMSGLayout.setTag(null);
			holder.vMSGContent.setVisibility(View.VISIBLE);
			holder.soundMSGLayout.setVisibility(View.GONE);
		} else if (item.getType().equals("speech")) {
			holder.vMSGContent.setVisibility(View.GONE);
			holder.soundMSGLayout.setVisibility(View.VISIBLE);
			holder.vProgress.setVisibility(View.GONE);
			final String fileurl = item.getMsgContent();
			// The file name is the text after the last slash, for example "a/b/c1.amr" gives
			// "c1.amr". A URL with no slash keeps the whole string because lastIndexOf returns -1
			// and adding 1 gives 0.
			final String filename = fileurl.substring(fileurl.lastIndexOf("/") + 1);
			final String filePath = Environment.getExternalStorageDirectory().getAbsolutePath()
					+ File.separator + "AudioRecorder";

			// The final copy lets the anonymous listeners below reach this holder.
			final ViewHolder viewHolder=holder;
			// The URL in this tag records which message the row currently shows, and every
			// download callback compares against it.
			holder.soundMSGLayout.setTag(fileurl);
			if (Utils.fileExist(filename, filePath)) {
				holder.vPlay.setVisibility(View.VISIBLE);
				holder.vDownload.setVisibility(View.GONE);
				holder.vState.setText(context.getString(R.string.msg_paly));
				// The play listener reads the full path from this tag when tapped, so the tag has
				// to point to the file that exists.
				holder.vPlay.setTag(filePath + "/" + filename);
			} else {
				holder.vPlay.setVisibility(View.GONE);
				holder.vDownload.setVisibility(View.VISIBLE);
				holder.vState.setText(context.getString(R.string.msg_download));
				holder.vDownload.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						viewHolder.vState.setText(context
								.getString(R.string.download_state_waitting));
						// Disabling the button stops a second tap from starting another download
						// of the same file; only the error path enables it again.
						viewHolder.vDownload.setClickable(false);
						viewHolder.vProgress.setVisibility(View.VISIBLE);
						viewHolder.vState.setText(context
								.getString(R.string.download_state_start));
						// The percentage starts at 0 until the first progress callback arrives.
						viewHolder.vProgress.setText(String.format(
								context.getString(R.string.download_percent), 0));
						// 开启下载任务，刷新进度条
						BaseApplication.getInstance().getVolleyHttpClient()
								.downloadFile(fileurl, filePath, filename,
								new Response.FinishedListener() {

									@Override
									public void onFinished() {
										// If the row now shows a different message, the adapter
										// redraws instead. The next getView for this message then
										// finds the saved file and shows the play button.
										if (!fileurl.equals(viewHolder.soundMSGLayout.getTag())) {
											notifyDataSetChanged();
											return;
										}
										viewHolder.vState.setText(context.getString(R.string.msg_paly));
										viewHolder.vProgress.setVisibility(View.GONE);
										viewHolder.vPlay.setVisibility(View.VISIBLE);
										viewHolder.vDownload.setVisibility(View.GONE);
										// With the path in the tag, the play listener attached
										// below plays the downloaded file.
										viewHolder.vPlay.setTag(filePath + File.separator + filename);
									}
								}, new Response.ErrorListener() {

									@Override
									public void onErrorResponse(VolleyError error) {
										// A failure for a message this row no longer shows is
										// dropped. Because the file is still missing, that message
										// gets the download button again when it is next bound.
										if (!fileurl.equals(viewHolder.soundMSGLayout.getTag())) {
											return;
										}
										viewHolder.vProgress.setVisibility(View.GONE);
										viewHolder.vState.setText(context
												.getString(R.string.download_state_failed));
										// Enabling the button again lets the user retry the
										// download.
										viewHolder.vDownload.setClickable(true);
									}
								}, new Response.ProgressListener() {

									@Override
									public void onProgressUpdate(int percent) {
										// Progress for a message that is no longer in this row is
										// ignored.
										if (!fileurl.equals(viewHolder.soundMSGLayout.getTag())) {
											return;
										}
										viewHolder.vProgress.setText(String.format(
												context.getString(R.string.download_percent), percent));
									}
								});
					}
				});
			}
			
			// The listener is attached on every speech bind and reads the path from the button's
			// tag at tap time, not from a value captured when the listener was made.
			holder.vPlay.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					String pathname=(String) v.getTag();
					// Without a player, taps on play do nothing.
					if (audioplay!=null) {
						audioplay.play(pathname);
					}
				}
			});
		}
		
		// TextUtils.isEmpty treats null and empty the same, so both hide the reply block and its
		// separator line.
		if (TextUtils.isEmpty(item.getRecoveryContent())) {
			holder.recoveryLayout.setVisibility(View.GONE);
			holder.line.setVisibility(View.GONE);
		} else {
			holder.recoveryLayout.setVisibility(View.VISIBLE);
			holder.line.setVisibility(View.VISIBLE);
			holder.vRecoveryContent.setText(item.getRecoveryContent());
			holder.vRecoveryTime.setText(item.getRecoveryTime());
		}
		return convertView;
	}

	public void refreshData(List<MSGItem> list) {
		// Only the reference is replaced; the redraw rebinds every visible row, including speech
		// rows, against the new list.
		this.msglist = list;
		notifyDataSetChanged();
	}

	public class ViewHolder {
		private TextView vUname;
		private TextView vMSGTime;
		private TextView vMSGContent;
		private TextView vRecoveryContent;
		private TextView vRecoveryTime;
		private LinearLayout recoveryLayout;
		private View line;
		private RelativeLayout soundMSGLayout;
		private ImageView vPlay;
		private ImageView vDownload;
		private LinearLayout barLayout;
		private TextView vProgress;
		private TextView vState;
	}
}
