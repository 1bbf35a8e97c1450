/*
 * Queues audio download tasks for a background download thread through one lazily created shared
 * instance. initLoader starts an MSGDownLoadThread and must be called once before loadMSG. loadMSG
 * wraps a URL and listener in an MSGLoadTask and appends it to the static waittingTask list.
 * Calling loadMSG before initLoader throws ThreadUninitializedExpection, and a second initLoader
 * throws ThreadRepeatedExpection. stopLoader sets the thread's end flag and clears the reference,
 * after which initLoader can start a fresh thread.
 */
package com.evvovio.appplatform.common.utils;

import java.util.LinkedList;

/**
 * 下载器，单例，初始化下载器后才能继续下载任务
 */
public class MSGLoader {

	// 下载器
	private MSGDownLoadThread thread;
	// 下载任务列表
	public static LinkedList<MSGLoadTask> waittingTask = new LinkedList<MSGLoadTask>();

	private static MSGLoader instance;

	public static MSGLoader getInstance() {
		// The instance is created on the first call, and every later call returns that same
		// object.
		if (instance == null) {

			instance = new MSGLoader();
		}
		return instance;
	}

	/**
	 * 初始化下载器
	 */
	public void initLoader() throws ThreadRepeatedExpection {
		if (thread != null) {
			throw new ThreadRepeatedExpection("下载器重复初始化");
		}
		thread = new MSGDownLoadThread();
		thread.start();
	}

	/**
	 * 增加音频下载任务
	 */
	public void loadMSG(String fileUrl, MSGDownLoadThread.VoiceMallDLListener listener) throws ThreadUninitializedExpection {
		if (thread == null) {
			throw new ThreadUninitializedExpection("下载器未初始化");
		}
		MSGLoadTask task = new MSGLoadTask(fileUrl, listener);
		// The task is added at the tail of the static list, which stopLoader does not clear, so
		// queued tasks survive a stop and a later initLoader.
		waittingTask.add(task);
	}

	public void stopLoader() {
		if (thread != null) {
			thread.setEndThread(true);
			thread = null;
		}
	}

	/**
	 * 下载任务描述
	 */
	public class MSGLoadTask {
		private String fileUrl;
		private MSGDownLoadThread.VoiceMallDLListener listener;

		/**
		 * 构造方法
		 */
		public MSGLoadTask(String fileUrl, MSGDownLoadThread.VoiceMallDLListener listener) {
			super();
			this.fileUrl = fileUrl;
			this.listener = listener;
		}

		public String getFileUrl() {
			return fileUrl;
		}

		/**
		 * 获取监听
		 */
		public MSGDownLoadThread.VoiceMallDLListener getListener() {
			return listener;
		}

		public void setFileUrl(String fileUrl) {
			this.fileUrl = fileUrl;
		}

		public void setListener(MSGDownLoadThread.VoiceMallDLListener listener) {
			this.listener = listener;
		}

	}

	private MSGLoader() {

	}

	/**
	 * These are non-static inner classes, so constructing one needs an enclosing MSGLoader
	 * instance.
	 */
	public class ThreadUninitializedExpection extends Exception {
		private static final long serialVersionUID = 1L;

		public ThreadUninitializedExpection(String detailMessage) {
			super(detailMessage);
		}

	}

	public class ThreadRepeatedExpection extends Exception {
		private static final long serialVersionUID = 1L;

		public ThreadRepeatedExpection(String detailMessage) {
			super(detailMessage);
		}

	}
}
