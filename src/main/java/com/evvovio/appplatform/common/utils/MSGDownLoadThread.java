/*
 * Worker thread for audio downloads. It loops taking tasks from the shared MSGLoader.waittingTask
 * queue while holding that queue's lock, and sleeps half a second whenever the queue is empty.
 * Each task is saved to the AudioRecorder folder on external storage, named after the last segment
 * of its URL, and a file that already exists is reported at once. Progress, completion and failure
 * are posted to the main looper. setEndThread(true) ends the loop and aborts a download in
 * progress, deleting the partial file.
 */
package com.evvovio.appplatform.common.utils;

import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 音频下载线程，依次取出MSGLoader等待队列中的任务下载到AudioRecorder目录
 */
public class MSGDownLoadThread extends Thread {

	/**
	 * Applies only to opening the connection; no read timeout is set.
	 */
	private static final int TIME_OUT = 10 * 1000;
	private static final long IDLE_WAIT = 500;

	private final Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * Volatile so that a change made on another thread is seen by the loop and by the read loop.
	 */
	private volatile boolean endThread = false;

	public void setEndThread(boolean endThread) {
		this.endThread = endThread;
	}

	@Override
	public void run() {
		while (!endThread) {
			MSGLoader.MSGLoadTask task;
			// Locks on the queue object itself, so code that adds tasks has to lock on the same
			// object.
			synchronized (MSGLoader.waittingTask) {
				task = MSGLoader.waittingTask.poll();
			}
			if (task == null) {
				try {
					Thread.sleep(IDLE_WAIT);
				} catch (InterruptedException e) {
					// An interrupt during the idle wait ends the thread.
					return;
				}
			} else {
				download(task.getFileUrl(), task.getListener());
			}
		}
	}

	/**
	 * 下载一个音频文件，已存在则直接返回
	 */
	private void download(String fileUrl, final VoiceMallDLListener listener) {
		File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath()
				+ File.separator + "AudioRecorder");
		// The name is the text after the last slash, so ".../voice/b.amr" becomes "b.amr"; a URL
		// with no slash gives index -1 + 1 = 0 and uses the whole string.
		final File file = new File(dir, fileUrl.substring(fileUrl.lastIndexOf("/") + 1));
		try {
			// An existing file is treated as complete: no request is made, and completion is
			// posted straight away.
			if (!file.exists()) {
				dir.mkdirs();
				HttpURLConnection conn = (HttpURLConnection) new URL(fileUrl).openConnection();
				conn.setConnectTimeout(TIME_OUT);
				// Returns -1 when the server sends no length, and then every progress value is 0.
				int length = conn.getContentLength();
				InputStream is = conn.getInputStream();
				FileOutputStream fos = new FileOutputStream(file);
				byte[] buf = new byte[1024];
				int count = 0;
				int lastPercent = -1;
				int numread;
				// Also checks endThread on every chunk, so a stop request cuts the transfer short.
				while (!endThread && (numread = is.read(buf)) > 0) {
					fos.write(buf, 0, numread);
					count += numread;
					// Multiplied as a long so that large files don't overflow int; for example,
					// 512 of 2048 bytes gives 25.
					final int percent = length > 0 ? (int) (count * 100L / length) : 0;
					// Posted only when the whole percentage changes, so a download sends at most
					// 101 progress updates.
					if (percent != lastPercent) {
						lastPercent = percent;
						handler.post(new Runnable() {
							public void run() {
								if (listener != null) {
									listener.onProgress(percent);
								}
							}
						});
					}
				}
				fos.close();
				is.close();
				conn.disconnect();
				// A stopped download deletes its partial file and sends no finish or failure
				// callback.
				if (endThread) {
					// 线程结束，删除未下载完的文件
					file.delete();
					return;
				}
			}
			handler.post(new Runnable() {
				public void run() {
					if (listener != null) {
						listener.onFinished(file.getAbsolutePath());
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
			// Any exception deletes the file, even a partly written one, so a later request starts
			// the download again instead of treating the file as complete.
			file.delete();
			handler.post(new Runnable() {
				public void run() {
					if (listener != null) {
						listener.onFailed();
					}
				}
			});
		}
	}

	/**
	 * 音频下载监听，回调在主线程
	 */
	public interface VoiceMallDLListener {
		/** 下载进度(百分比) */
		void onProgress(int percent);

		/** 下载完成，返回本地文件路径 */
		void onFinished(String filePath);

		/** 下载失败 */
		void onFailed();
	}
}
