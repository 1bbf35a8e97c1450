/*
 * Uploads files and text fields as one multipart POST on a background thread, then reports the
 * outcome through a callback. execute calls onBegin on the calling thread and starts a PostThread,
 * which builds the request, sends it and reads a JSON reply. PostThread does not call the callback
 * itself: it posts a coded Message to the handler field, and the handler turns code 0, 1 or 2 into
 * onFailure or onSucess on the thread the handler is bound to.
 */
package com.evvovio.appplatform.common.utils;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpException;
import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.multipart.FilePart;
import org.apache.commons.httpclient.methods.multipart.MultipartRequestEntity;
import org.apache.commons.httpclient.methods.multipart.Part;
import org.apache.commons.httpclient.methods.multipart.StringPart;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 基于HTTPCLIENT的上传文件的帮助类
 * 
 */
public class HttpTaskPost {

	/**
	 * Receives the upload's outcome; onSucess and onFailure are called from the handler, not from
	 * the worker thread.
	 */
	public static interface PostCallBackHandler {
		void onBegin();

		void onSucess();

		void onFailure(String err);
	}

	private PostCallBackHandler postCallBackHandler = null;
	private PostThread thread;

	/**
	 * The handler is created here along with the object, so it binds to the Looper of the thread
	 * that constructs this object.
	 */
	public HttpTaskPost(PostCallBackHandler postCallBackHandler) {
		super();
		this.postCallBackHandler = postCallBackHandler;
	}

	/**
	 * POST方式提交参数
	 * 
	 * @param reqUrl
	 *            请求URL
	 * @param textParams
	 *            文本请求参数
	 * @param fileParams
	 *            文件名称，上传文件.
	 */
	public void execute(final String reqUrl,
			final Map<String, String> textParams,
			final Map<String, File> fileParams) {
		// 开始异步任务处理前调用
		postCallBackHandler.onBegin();
		// 开启子线程
		thread = new PostThread(reqUrl, textParams, fileParams);
		// Each call starts a new thread and replaces the thread field.
		thread.start();
	}

	/**
	 * 重写PostMethod的编码方法，使用UTF-8
	 * 
	 */

	public static class UTF8PostMethod extends PostMethod {

		public UTF8PostMethod(String url) {
			super(url);
		}

		/**
		 * Makes the request charset UTF-8 for this POST.
		 */
		@Override
		public String getRequestCharSet() {
			return "UTF-8";
		}

	}

	/**
	 * 
	 * 异步线程
	 */
	private class PostThread extends Thread {
		private final String reqUrl;
		private final Map<String, String> textParams;
		private final Map<String, File> fileParams;

		public PostThread(String reqUrl, Map<String, String> textParams,
				Map<String, File> fileParams) {
			super();
			this.reqUrl = reqUrl;
			this.textParams = textParams;
			this.fileParams = fileParams;
		}

		/**
		 * Code 0 makes the handler report a fixed connection message; the text in obj is not read
		 * there.
		 */
		private void sendErrorMessage(final String err) {
			// 发送错误消息
			Message msg = Message.obtain();
			msg.what = 0;
			msg.obj = err;
			handler.sendMessage(msg);
		}

		@Override
		public void run() {
			super.run();
			PostMethod postMethod = new UTF8PostMethod(reqUrl);

			try {
				List<Part> list = new ArrayList<Part>();
				// File parts go first and text parts after them, each in its map's key iteration
				// order; a null or empty map adds nothing.
				if (fileParams != null && !fileParams.isEmpty()) {
					for (String k : fileParams.keySet()) {
						FilePart filePart = new FilePart(k, fileParams.get(k));
						list.add(filePart);
					}
				}
				if (textParams != null && !textParams.isEmpty()) {
					for (String k : textParams.keySet()) {
						StringPart stringPart = new StringPart(k,
								textParams.get(k));
						stringPart.setCharSet("UTF-8");
						list.add(stringPart);
					}
				}
				Part[] parts = new Part[list.size()];
				list.toArray(parts);

				// 传入multipart参数来建立请求体
				postMethod.setRequestEntity(new MultipartRequestEntity(parts,
						postMethod.getParams()));
				HttpClient httpClient = new HttpClient();

				// Waits at most 50000 ms (50 seconds) to connect.
				httpClient.getHttpConnectionManager().getParams()
						.setConnectionTimeout(50000);

				// 提交上传
				int sc = httpClient.executeMethod(postMethod);
				// Any status other than 200 goes to the else branch and is reported as code 0,
				// even if the server sent a body.
				if (HttpStatus.SC_OK == sc) {
					InputStream inputStream= postMethod.getResponseBodyAsStream();
					byte[] buffer = new byte[1024];
					StringBuffer sBuffer = new StringBuffer();
					int len = 0;
					// Collects the body in 1024-byte chunks until read returns -1.
					while ((len = inputStream.read(buffer)) > -1){
						sBuffer.append(new String(buffer, 0, len));
					}
					String respText = sBuffer.toString();

					JSONObject jsonResponse = new JSONObject(respText);

					// optInt returns 0 when "result" is missing, so only an explicit 1 counts as
					// success. For example, {"result":1} leads to code 2 and onSucess.
					if (1 == jsonResponse.optInt("result")) {
						// 执行异步任务成功后调用
						Message msg = Message.obtain();
						msg.what = 2;
						handler.sendMessage(msg);
					} else {
						String error = jsonResponse.optString("error");
						// The server's error text is URL-decoded before it is shown, so
						// {"result":0,"error":"a%20b"} leads to onFailure("a b").
						error = URLDecoder.decode(error, "utf-8");

						Message msg = Message.obtain();
						msg.what = 1;
						msg.obj = error;
						handler.sendMessage(msg);

						new Exception("file upload errer:"+jsonResponse.optString("error"));
					}

				} else {
					// 发送错误消息
					Message msg = Message.obtain();
					msg.what = 0;
					handler.sendMessage(msg);
					new Exception(" file upload error state :"+sc);
				}

			} catch (FileNotFoundException e) {
				// File, network and JSON parse failures all go through code 0.
				sendErrorMessage(e.getMessage());
				e.printStackTrace();
			} catch (HttpException e) {
				sendErrorMessage(e.getMessage());
				e.printStackTrace();
			} catch (IOException e) {
				sendErrorMessage(e.getMessage());
				e.printStackTrace();
			} catch (JSONException e) {
				sendErrorMessage(e.getMessage());
				e.printStackTrace();
			} finally {
				// Runs on every path and frees the connection held by the method.
				postMethod.releaseConnection();
			}

		}
	}

	/**
	 * 
	 * 定义一个HANDLER.
	 * 
	 */
	@SuppressLint("HandlerLeak")
	private final Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// 0 means the server could not be reached or the reply could not be used, 1 means the
			// server rejected the upload with a message, and 2 means success. Any other code is
			// ignored.
			switch (msg.what) {
			case 0: // 客戶端错误处理
				String err = "无法链接到服务器";
				postCallBackHandler.onFailure(err);
				break;
			case 1:// 服务端错误处理
				err = (String) msg.obj;
				postCallBackHandler.onFailure(err);
				break;
			case 2:// 成功处理
				postCallBackHandler.onSucess();
				break;
			}
		}

	};

}
