/*
 * Runs a scan loop on the main thread through a Handler that this activity serves itself. onResume
 * posts a decode message, and each decode message grabs one camera preview frame, shows it and
 * tries to read a code from it. The outcome is posted back as a succeeded or failed message. A
 * missing frame or a failed decode re-posts decode after FRAME_INTERVAL, so the loop runs until a
 * result arrives or onPause drops the pending messages. A result plays a beep, then either opens a
 * web page or shows the text in a dialog that can restart the loop.
 */
package com.evvovio.appplatform.common.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import com.evvovio.appplatform.common.view.CustomDialog;
import com.evvovio.appplatform.news.ui.WebActivity;
import com.evvovio.hlspt.R;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.ReaderException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.zxing.camera.CameraManager;

/**
 * 扫一扫：从摄像头取预览帧解码二维码，网址用WebActivity打开，其它内容弹框显示
 */
public class CaptureActivity extends BaseActivity implements Handler.Callback {

	/**
	 * Delay before the next frame after a missing frame or a failed decode, so in those cases
	 * scanning runs at most about twice a second.
	 */
	private static final long FRAME_INTERVAL = 500; // 取帧间隔(毫秒)

	private Handler handler;

	private ImageView previewView; // 预览画面

	private final MultiFormatReader multiFormatReader = new MultiFormatReader();

	private SoundPool soundPool; // 扫码成功提示音

	private int beepId;

	/**
	 * 解码一帧画面,没有码时返回null
	 */
	private String decode(Bitmap frame) {
		int width = frame.getWidth();
		int height = frame.getHeight();
		// One ARGB int per pixel, with a stride equal to the width; for example, a 640x480 frame
		// fills 307200 ints.
		int[] pixels = new int[width * height];
		frame.getPixels(pixels, 0, width, 0, 0, width, height);
		BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
		try {
			// ReaderException means no code was found in this frame; it becomes the null that
			// handleMessage treats as a failed decode.
			return multiFormatReader.decode(bitmap).getText();
		} catch (ReaderException e) {
			return null;
		} finally {
			// Reset in finally so that nothing from this attempt carries into the next frame,
			// whether decoding succeeded or not.
			multiFormatReader.reset();
		}
	}

	/**
	 * 处理扫描结果
	 */
	private void handleDecode(String text) {
		if (text.startsWith("http://") || text.startsWith("https://")) {
			Intent intent = new Intent(this, WebActivity.class);
			intent.putExtra("webUrl", text);
			intent.putExtra("parentname", getString(R.string.qr_scan));
			startActivity(intent);
			// The activity finishes after handing the link to WebActivity, so scanning does not
			// resume.
			finish();
			return;
		}
		CustomDialog dialog = new CustomDialog.Builder(this).setTitle(R.string.qr_scan).setMessage(text)
				.setPositiveButton(R.string.common_ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						finish();
					}
				}).setNegativeButton(R.string.begin_scan, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Re-posting decode restarts the frame loop, which stopped when this
						// result was delivered.
						handler.sendEmptyMessage(R.id.decode);
					}
				}).create();
		// Not cancelable because no decode message is pending at this point, so closing the dialog
		// without a button would leave scanning stopped.
		dialog.setCancelable(false);
		dialog.show();
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case R.id.decode:
			Bitmap frame = CameraManager.get().requestPreviewFrame();
			if (frame == null) {
				// No frame yet, so it tries again later without showing the failure toast.
				handler.sendEmptyMessageDelayed(R.id.decode, FRAME_INTERVAL);
				break;
			}
			previewView.setImageBitmap(frame);
			String text = decode(frame);
			if (text != null) {
				Message.obtain(handler, R.id.decode_succeeded, text).sendToTarget();
			} else {
				handler.sendEmptyMessage(R.id.decode_failed);
			}
			break;
		case R.id.decode_succeeded:
			// Volume 1 on both channels, priority 0, no looping and normal playback rate.
			soundPool.play(beepId, 1, 1, 0, 0, 1);
			handleDecode((String) msg.obj);
			break;
		case R.id.decode_failed:
			showToast(R.string.scan_failed);
			handler.sendEmptyMessageDelayed(R.id.decode, FRAME_INTERVAL);
			break;
		default:
			return false;
		}
		return true;
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_capture);
		super.onCreate(savedInstanceState);
		super.setTitleText(R.string.qr_scan);
		super.setLeftButton();
		previewView = (ImageView) findViewById(R.id.preview_view);
		handler = new Handler(this);
		// A single stream is enough for the one beep sound.
		soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
		beepId = soundPool.load(this, R.raw.beep, 1);
	}

	@Override
	protected void onDestroy() {
		soundPool.release();
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		// Only the two messages that keep the loop going are removed; onResume restarts the loop
		// with a fresh decode message.
		handler.removeMessages(R.id.decode);
		handler.removeMessages(R.id.decode_failed);
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		handler.sendEmptyMessage(R.id.decode);
	}
}
