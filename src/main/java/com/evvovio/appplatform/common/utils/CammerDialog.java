/*
 * Shows a dialog that lets the user either take a photo or pick one from the gallery, and sends
 * the resulting image into a JPEG file named after tempName in external storage. showCammer must
 * run first. It stores the Activity context, the crop aspect and the output size, builds the
 * dialog, and registers this object as the click handler for both icons. onClick then clears any
 * old temp file and launches either the camera intent with request code 1 or the gallery crop
 * intent with request code 0, so the caller's result handler can tell the two apart.
 */
package com.evvovio.appplatform.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.evvovio.appplatform.common.view.CustomDialog;
import com.evvovio.hlspt.R;

import java.io.File;

public class CammerDialog implements View.OnClickListener {

	private static final int REQUEST_CAMERA = 1;
	private final String tempName;
	private CustomDialog dialog;
	private Context context;
	private int xScale;
	private int yScale;
	private int imgWidth;
	private int imgHeight;
	private File temp;

	public CammerDialog(String tempName) {
		super();
		this.tempName = tempName;
	}

	@Override
	public void onClick(View view) {
		// This path is rebuilt on every click, cancel included. For example, tempName "avatar"
		// gives <external storage>/avatar.jpg. Deleting an existing file first means a cancelled
		// pick leaves no earlier image behind.
		temp = new File(Environment.getExternalStorageDirectory() + "/"
				+ tempName + ".jpg");
		if (temp.exists()) {// 删除临时文件
			temp.delete();
		}

		switch (view.getId()) {
		case R.id.negativeButton:
			dialog.dismiss();
			break;
		case R.id.dialog_camera:// 拍照获取
			// 调用照相机
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// 保存照片的路径
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(temp));

			((Activity) context).startActivityForResult(intent, REQUEST_CAMERA);

			// The context must be an Activity, or the cast above fails. The photo is written to
			// temp, and the result comes back to that Activity's onActivityResult with request
			// code REQUEST_CAMERA.
			dialog.dismiss();

			break;
		case R.id.dialog_album:// 相册
			Intent albumIntent = new Intent(Intent.ACTION_GET_CONTENT);
			albumIntent.addCategory(Intent.CATEGORY_OPENABLE);
			albumIntent.setType("image/*");

			albumIntent.addCategory(Intent.CATEGORY_OPENABLE);// 裁剪
			// These extras ask the picker to crop to an xScale:yScale aspect, scale the result to
			// imgWidth by imgHeight, and write a JPEG into temp instead of returning bitmap data.
			albumIntent.putExtra("crop", "true");
			albumIntent.putExtra("aspectX", xScale);
			albumIntent.putExtra("aspectY", yScale);
			albumIntent.putExtra("outputX", imgWidth);
			albumIntent.putExtra("outputY", imgHeight);
			albumIntent.putExtra("scale", true);
			albumIntent.putExtra("return-data", false);
			albumIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(temp));
			albumIntent.putExtra("outputFormat",
					Bitmap.CompressFormat.JPEG.toString());
			albumIntent.putExtra("noFaceDetection", false);

			((Activity) context).startActivityForResult(albumIntent, 0);
			dialog.dismiss();
			break;
		default:
			break;
		}

	}

	/**
	 * 弹出提示框，供客户选择拍照还是相册
	 */
	public void showCammer(Context context, int xScale, int yScale,
			int imgWidth, int imgHeight) {
		// These fields are kept for onClick, which reads the context and crop settings, so this
		// method must run before any icon is clicked.
		this.context = context;
		this.xScale = xScale;
		this.yScale = yScale;
		this.imgWidth = imgWidth;
		this.imgHeight = imgHeight;

		View view = LayoutInflater.from(context).inflate(
				R.layout.common_alertdialog, null);
		ImageView camer = (ImageView) view.findViewById(R.id.dialog_camera);
		ImageView album = (ImageView) view.findViewById(R.id.dialog_album);
		camer.setOnClickListener(this);
		album.setOnClickListener(this);

		// The image source is chosen through the two icons in the content view. The OK and Cancel
		// listeners given here have empty bodies.
		dialog = new CustomDialog.Builder(context)
				.setTitle(R.string.choice_getImage_mode)
				.setPositiveButton(R.string.common_ok,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
							}
						})
				.setNegativeButton(R.string.common_cancel,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
							}
						}).setContentView(view).create();
		dialog.show();
	}

}
