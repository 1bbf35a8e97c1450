/*
 * Downloads an APK in the background and reports its progress in a status-bar notification.
 * onCreate posts the notification at 0%, and onStartCommand reads the "apk_url" extra and starts a
 * DownLoadTread that streams the file to cacheApk/cacheApk.apk on external storage. The thread
 * never touches views itself. It posts messages to the handler: 1 for a new percentage, 2 when the
 * file is complete, 3 on failure. The handler updates the same notification (id 0) on the main
 * thread and stops the service on 2 or 3. The isCancelUpdate flag is shared between the service
 * and the thread; onDestroy sets it to end the copy loop.
 */
package com.evvovio.appplatform.common.service;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.widget.RemoteViews;

import com.evvovio.hlspt.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

import org.apache.http.conn.ConnectTimeoutException;

/**
 * 下载应用service
 */
public class DownLoadService extends Service {
	/*
	 * 下载apk相关
	 */
	private static final String APK_PATH = "cacheApk"; // apk存放路径
	/**
	 * The handler's install intent rebuilds this same directory and file name, so both places must
	 * change together.
	 */
	private static final String APK_NAME = "cacheApk.apk"; // apk名称 ,可自定义
	public static final int TIME_OUT = 10000; // 超时时间
	/**
	 * Last percentage sent to the handler. Progress messages are posted only when the value rises
	 * above this.
	 */
	private int currentProgress; // 当前下载进度
	private DownLoadTread downLoadTread; // 下载线程
	private boolean isCancelUpdate; // 是否取消下载

	/*
	 * 服务相关
	 */
	private NotificationManager manager; // 通知管理类
	private Notification notification;

	// 处理下载任务的状态
	private final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// The percentage sent by the thread, for example 50, becomes the text "…50%" and a
				// bar at 50 of 100.
				int percent = (Integer) msg.obj;
				RemoteViews views = notification.contentView;
				views.setTextViewText(R.id.notification_percent, String.format(
						getString(R.string.version_download_percent), percent)
						+ "%");
				views.setProgressBar(R.id.notification_bar, 100, percent, false);
				// 显示通知
				manager.notify(0, notification);
				break;
			case 2: // 下载完成 执行跳转至安装页面
				notification.flags = 0x10;
				RemoteViews remoteView = notification.contentView;
				remoteView.setTextViewText(R.id.notification_percent,
						getString(R.string.version_installation));

				// Rebuilds the path the thread wrote to, so tapping the notification opens the
				// package installer on that file.
				String apkPath = Environment.getExternalStorageDirectory()
						.getAbsolutePath() + File.separator + APK_PATH;
				apkPath = apkPath + File.separator + APK_NAME;
				Intent intent = new Intent(Intent.ACTION_VIEW);
				// 设置intent的数据类型是应用程序application
				intent.setDataAndType(Uri.fromFile(new File(apkPath)),
						"application/vnd.android.package-archive");
				// The intent is wrapped in a PendingIntent and runs only when the user taps the
				// notification; the install does not start by itself.
				PendingIntent contentIntent = PendingIntent.getActivity(
						DownLoadService.this, 0, intent, 0);

				notification.contentIntent = contentIntent;
				// 发出通知
				manager.notify(0, notification);

				// 停止服务
				stopSelf();
				break;
			case 3:
				// Failure case, used for timeouts, bad URLs and other I/O errors alike. The bar
				// stays where it stopped and only the text changes.
				RemoteViews mRemoteView = notification.contentView;
				mRemoteView.setTextViewText(R.id.notification_percent,
						getString(R.string.version_download_error));
				notification.flags = 0x10;
				// 发出通知
				manager.notify(0, notification);

				stopSelf();
			default:
				break;
			}
		}
	};

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		setMsgNotification(); // 设置通知的信息

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The running thread checks this flag after each write, so setting it here ends the copy
		// loop at the next buffer. The thread itself is not interrupted.
		isCancelUpdate = true;
		if (downLoadTread != null)
			downLoadTread = null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		isCancelUpdate = false;
		// A system restart can deliver a null intent; in that case no download starts.
		if (intent != null) {
			String url = intent.getStringExtra("apk_url");
			// 开启线程下载APK
			downLoadTread = new DownLoadTread(url);
			downLoadTread.start();
		}
		return super.onStartCommand(intent, flags, startId);
	}

	/*
	 * 利用反射获取到想要的Service的名字，方便调用
	 */
	public static String getClassName() {
		// An anonymous class is named "Outer$1". Cutting at the last '$' gives
		// "com.evvovio.appplatform.common.service.DownLoadService", the form that isServiceRunning
		// compares against.
		return new Object() {

			public String getClassName() {
				String clazzName = this.getClass().getName();
				return clazzName.substring(0, clazzName.lastIndexOf('$'));
			}

		}.getClassName();
	}

	/**
	 * 判断一个服务是否运行
	 * 
	 * @param service
	 *            服务全名
	 */
	public static boolean isServiceRunning(Context context, String service) {
		boolean isRunning = false;
		ActivityManager am = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		// Only the first 30 running services the system returns are checked. A match needs the
		// exact full class name.
		List<ActivityManager.RunningServiceInfo> beans = am
				.getRunningServices(30);
		if (beans.isEmpty()) {
			return false;
		}
		for (int i = 0; i < beans.size(); i++) {
			if (beans.get(i).service.getClassName().equals(service)) {
				isRunning = true;
				break;
			}
		}

		return isRunning;
	}

	/**
	 * Builds the one notification that every later update edits and reposts under id 0. The bar
	 * has a maximum of 100, so percentages map onto it directly.
	 */
	private void setMsgNotification() {
		manager = (NotificationManager) this
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// 初始化一个Notification
		notification = new Notification(R.drawable.ic_launcher,
				getString(R.string.version_notifi_tips),
				System.currentTimeMillis());
		// These flags apply only while the download runs. Cases 2 and 3 of the handler overwrite
		// them.
		notification.flags = 0x02;
		// 加载版本更新通知的布局文件
		RemoteViews views = new RemoteViews(getPackageName(),
				R.layout.notification_download);
		views.setTextViewText(R.id.notification_title,
				getString(R.string.AppName));
		views.setTextViewText(R.id.notification_percent,
				String.format(getString(R.string.version_download_percent), 0)
						+ "%");
		views.setProgressBar(R.id.notification_bar, 100, 0, false);
		views.setImageViewResource(R.id.notification_icon, R.drawable.ic_launcher);
		notification.contentView = views;
		// 发出通知
		manager.notify(0, notification);
	}

	/***
	 * 下载Apk的线程
	 */
	public class DownLoadTread extends Thread {
		private final String apkUrl; // apk下载地址

		public DownLoadTread(String apkUrlStr) {
			apkUrl = apkUrlStr;
		}

		@Override
		public void run() {
			try {
				File file;
				// 获得存储卡的路径
				String sdpath = Environment.getExternalStorageDirectory()
						.getAbsolutePath() + File.separator;
				// 创建文件夹
				File dir = new File(sdpath + APK_PATH);
				// mkdirs creates the whole path, including any missing parent directories.
				if (!dir.exists()) {
					dir.mkdirs();
				}

				// 本地路径
				file = new File(dir.getAbsolutePath(), APK_NAME);
				// 判断本地是否有此文件
				if (file.exists()) {
					file.delete();
				}
				URL url = new URL(apkUrl);
				// 创建连接
				HttpURLConnection conn = (HttpURLConnection) url
						.openConnection();
				// This limits only the time to connect; reads on the stream have no timeout set
				// here.
				conn.setConnectTimeout(TIME_OUT);
				conn.connect();
				// 获取文件大小
				int length = conn.getContentLength();
				// 创建输入流
				InputStream is = conn.getInputStream();
				FileOutputStream fos = new FileOutputStream(file);
				int count = 0;
				// 缓存
				byte buf[] = new byte[1024];

				// 写入到文件中
				do {
					// Each pass reads up to 1024 bytes. A count of 0 or less ends the loop as a
					// finished download.
					int numread = is.read(buf);
					count += numread;
					// 计算进度条位置
					int progress = (int) (((float) count / length) * 100);
					// 更新进度
					if (currentProgress != progress
							&& progress > currentProgress) {
						currentProgress = progress;
						Message msg = Message.obtain();
						msg.obj = progress;
						msg.what = 1;
						handler.sendMessage(msg);
					}
					if (numread <= 0) { // 下载完成
						Message msg = Message.obtain();
						msg.obj = progress;
						msg.what = 2;
						handler.sendMessage(msg);
						// 结束下载循环
						isCancelUpdate = true;
						break;
					}
					// 写入文件
					fos.write(buf, 0, numread);
				} while (!isCancelUpdate);// 取消后停止下载.
				fos.close();
				is.close();
			} catch (ConnectTimeoutException e) {
				Message msg = Message.obtain();
				msg.what = 3;
				handler.sendMessage(msg);
				e.printStackTrace();
			} catch (MalformedURLException e) {
				Message msg = Message.obtain();
				msg.what = 3;
				handler.sendMessage(msg);
				e.printStackTrace();
			} catch (IOException e) {
				Message msg = Message.obtain();
				msg.what = 3;
				handler.sendMessage(msg);
				e.printStackTrace();
			}
		}

	}
}
