/*
 * Settings screen that reacts to taps on five rows: three open other screens, one offers an app
 * update and one clears cached data. onCreate sets the layout before the base class runs, then
 * initView wires each row to this activity's onClick. The update row reads the application-wide
 * Version and, when a newer one exists, lets a dialog start DownLoadService with the download URL.
 * Cache clearing runs on an AsyncTask that empties the image caches, two database caches and a
 * recordings folder, with the base class's progress indicator shown around it.
 */
package com.evvovio.appplatform.news.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.evvovio.appplatform.application.BaseApplication;
import com.evvovio.appplatform.common.bean.Version;
import com.evvovio.appplatform.common.db.MessageDatabaseHelper;
import com.evvovio.appplatform.common.service.DownLoadService;
import com.evvovio.appplatform.common.ui.BaseActivity;
import com.evvovio.appplatform.common.utils.Utils;
import com.evvovio.appplatform.common.view.CustomDialog;
import com.evvovio.framework.cachefoundation.cache.DatabaseHelper;
import com.evvovio.hlspt.R;

import java.io.File;

public class MoreActivity extends BaseActivity {

	private TextView currentVersion;
	private View vAboutus, vFeedback, vPushmsg, vClearCache,vVersupdate;
	
	private void initView() {
		super.setLeftButton();
		// The title comes from the "parentname" extra set by the caller, so it is null when the
		// launching intent omits it.
		super.setTitleText(getIntent().getStringExtra("parentname"));
		vAboutus = findViewById(R.id.more_aboutus_layout);
		vPushmsg = findViewById(R.id.more_pushmessage_layout);
		vFeedback = findViewById(R.id.more_feedback_layout);
		vClearCache = findViewById(R.id.clear_cache_layout);
		vVersupdate = findViewById(R.id.more_versionupdate_layout);
		currentVersion = (TextView) findViewById(R.id.more_versionupdate_tv);
		vAboutus.setOnClickListener(this);
		vPushmsg.setOnClickListener(this);
		vFeedback.setOnClickListener(this);
		vVersupdate.setOnClickListener(this);
		vClearCache.setOnClickListener(this);
		// The version label is filled by formatting this package's version, looked up through
		// Utils, into the more_currentversion string.
		currentVersion.setText(String.format(getString(R.string.more_currentversion), Utils.getVersionByPackage(this, this.getPackageName())));
	}

	@Override
	public void onClick(View v) {
		// The intent stays null for the update and clear-cache rows, so only the three navigation
		// rows reach startActivity below.
		Intent intent = null;
		super.onClick(v);
		switch (v.getId()) {
			case R.id.more_versionupdate_layout:
				this.updataApk();
				break;
			case R.id.more_aboutus_layout:
				intent = new Intent(MoreActivity.this,AboutUsActivity.class);
				break;
			case R.id.more_feedback_layout:
				intent = new Intent(MoreActivity.this,FeedbackActivity.class);
				break;
			case R.id.more_pushmessage_layout:
				intent = new Intent(MoreActivity.this, NewsCommonListActivity.class);
				// The list screen receives type 5 together with the push-message title as its own
				// header.
				intent.putExtra("common_listview_type", 5);
				intent.putExtra("parentname", getString(R.string.pushmessage_listing));
				break;
			case R.id.clear_cache_layout:
				new Task().execute();
				break;
		}
		if(intent != null){
			MoreActivity.this.startActivity(intent);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate, so the base class's setup already has the
		// content view in place.
		setContentView(R.layout.activity_more);
		super.onCreate(savedInstanceState);
		initView();
	}
	/**
	 * android升级
	 */
	public void updataApk() {
		final Version version = BaseApplication.getInstance().getVersion();
		// A new-version value of 0 means no update is available and only a toast is shown; any
		// other value opens the confirm dialog.
		if (version.getNewVersion() == 0) {
			showToast(R.string.version_new);
		} else {
			new CustomDialog.Builder(this, R.layout.alert_dialog)
					.setTitle(R.string.version_check_hint)
					.setMessage(getString(R.string.version_dialog_tips))
					.setNegativeButton(R.string.version_update_cancel,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
								}
							})
					.setPositiveButton(R.string.version_update_confirm,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									// The download needs mounted external storage; otherwise the
									// user gets the no_exist_sd toast and nothing starts.
									if (Environment.getExternalStorageState()
											.equals(Environment.MEDIA_MOUNTED)) {
										Intent intent = new Intent(
												MoreActivity.this,
												DownLoadService.class);
										intent.putExtra("apk_url", version
												.getDownloadurl());
										// A second start is skipped while DownLoadService is
										// already running, and the user is told a download is in
										// progress.
										if (DownLoadService
												.isServiceRunning(
														MoreActivity.this,
														DownLoadService
																.getClassName())) {
											Toast.makeText(MoreActivity.this, "新版本正在下载中...", Toast.LENGTH_SHORT).show();
										} else {
											startService(intent);
										}
									} else {
										Toast.makeText(
												MoreActivity.this,
												getString(R.string.no_exist_sd),
												Toast.LENGTH_SHORT).show();
									}
								}
							}).create().show();
		}
	}

	/**
	 * Non-static inner task, so it holds the activity. onPreExecute shows progress on the UI
	 * thread, doInBackground clears the caches off it, and onPostExecute hides progress and
	 * reports success.
	 */
	class Task extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			ImageLoader imageLoader = BaseApplication.getInstance().getImageLoader();
			imageLoader.clearMemoryCache();
			imageLoader.clearDiskCache();
			// Both database helpers are built fresh on each run, with the activity as their
			// context.
			new MessageDatabaseHelper(MoreActivity.this).clearDatabaseCache();
			new DatabaseHelper(MoreActivity.this).clearDatabaseCache();
			// Deletes the files in the AudioRecorder folder at the root of external storage.
			Utils.delAllFile(Environment.getExternalStorageDirectory()
					.getAbsolutePath()
					+ File.separator
					+ "AudioRecorder");
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			cancelProgress();
			Toast.makeText(MoreActivity.this, getString(R.string.clear_cache_success), Toast.LENGTH_SHORT).show();
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showProgress();
		}
	}
}
