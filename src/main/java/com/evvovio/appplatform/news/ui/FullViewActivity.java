/*
 * Shows a six-face cubic panorama on a PanoramaGL view, with a title overlay and an error tip. The
 * panorama data comes from the launching intent or, when that is absent, from a server request
 * whose cached and network replies share one handler. Face images are then fetched one at a time
 * through the image loader, and each completion starts the next fetch. The collected bitmaps are
 * bound to the cube once their count reaches the image number in the data. The overlay is built
 * only when the GL context exists or a failure is reported, so text updates made before then are
 * guarded by null checks.
 */
package com.evvovio.appplatform.news.ui;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.panoramagl.PLCubicPanorama;
import com.panoramagl.PLImage;
import com.panoramagl.PLView;
import com.panoramagl.enumeration.PLCubeFaceOrientation;
import com.evvovio.appplatform.application.BaseApplication;
import com.evvovio.appplatform.common.bean.ThemeStyle;
import com.evvovio.appplatform.common.utils.Utils;
import com.evvovio.appplatform.news.bean.Panoramic;
import com.evvovio.appplatform.news.bean.PanoramicDetailResult;
import com.evvovio.framework.volley.Response;
import com.evvovio.framework.volley.VolleyError;
import com.evvovio.hlspt.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.microedition.khronos.opengles.GL10;

public class FullViewActivity extends PLView implements ImageLoadingListener, Response.Listener<Object>,
		Response.CacheListener<Object>, Response.ErrorListener {

	private Button mTitleLeft;

	private TextView mTvTitle, mTvDesc;

	private Dialog progressDialog;

	private RelativeLayout errorLayout, titleLayout;
	
	private TextView tip;
	
	private LinearLayout bottom;

	/**
	 * panoramicId is read from the intent and is -1 when no id extra is given;
	 * currentLoadingPosition starts at 0 and names the face being fetched, from 0 (front) to 5
	 * (bottom).
	 */
	private int panoramicId, currentLoadingPosition;

	private Panoramic panoramic;

	/**
	 * Filled in completion order; because each fetch starts only after the previous one finishes,
	 * index i holds the face requested at position i.
	 */
	private final List<Bitmap> bitmaps = new ArrayList<Bitmap>();

	private ImageLoader imageLoader;

	/**
	 * Set once a cached reply has been handled, so the later network reply is ignored and a
	 * network error does not replace the shown data with the error tip.
	 */
	private boolean hasCache = false;

	/**
	 * The views are looked up before setTitleBackground runs, because that method writes to
	 * titleLayout and mTvTitle.
	 */
	private void initView() {
		View layout = getLayoutInflater().inflate(R.layout.activity_news_full_view, null);
		
		//标题栏
		titleLayout = (RelativeLayout) layout.findViewById(R.id.title_layout);
		mTitleLeft = (Button) layout.findViewById(R.id.btn_title_left);
		mTvTitle = (TextView) layout.findViewById(R.id.tv_title);
		mTvDesc = (TextView) layout.findViewById(R.id.tv_desc);
		
		//错误提示
		errorLayout = (RelativeLayout) layout.findViewById(R.id.error_tip);
		tip = (TextView)layout.findViewById(R.id.empty_title);
		bottom = (LinearLayout) layout.findViewById(R.id.bottom_desc);
		
		mTitleLeft.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		setTitleBackground();

		// Added on top of the GL surface rather than replacing it, so the panorama stays visible
		// behind the title and description.
		addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));

	}

	/**
	 * 加载图片
	 */
	private void loadPanorama() {
		// Needs six bitmaps, mapped by fetch order: 0 front, 1 back, 2 left, 3 right, 4 up, 5
		// down; the view is blocked while the faces are uploaded and the panorama is swapped, then
		// unblocked.
		GL10 gl = getCurrentGL();
		this.setBlocked(true);
		PLCubicPanorama pano = new PLCubicPanorama();
		pano.setImage(gl, PLImage.imageWithBitmap(bitmaps.get(0), false),
				PLCubeFaceOrientation.PLCubeFaceOrientationFront);
		pano.setImage(gl, PLImage.imageWithBitmap(bitmaps.get(1), false),
				PLCubeFaceOrientation.PLCubeFaceOrientationBack);
		pano.setImage(gl, PLImage.imageWithBitmap(bitmaps.get(2), false),
				PLCubeFaceOrientation.PLCubeFaceOrientationLeft);
		pano.setImage(gl, PLImage.imageWithBitmap(bitmaps.get(3), false),
				PLCubeFaceOrientation.PLCubeFaceOrientationRight);
		pano.setImage(gl, PLImage.imageWithBitmap(bitmaps.get(4), false),
				PLCubeFaceOrientation.PLCubeFaceOrientationUp);
		pano.setImage(gl, PLImage.imageWithBitmap(bitmaps.get(5), false),
				PLCubeFaceOrientation.PLCubeFaceOrientationDown);
		super.reset();
		super.setPanorama(pano);
		this.setBlocked(false);
		getCamera().setRotateSensitivity(100.0f);
	}

	/**
	 * 加载服务器返回数据
	 * 
	 * @param result
	 */
	private void response(Object result) {
		// The cast relies on onCreate having requested PanoramicDetailResult.
		PanoramicDetailResult pResult = (PanoramicDetailResult) result;
		panoramic = pResult.getPanora();
		// mTvTitle stays null until initView has run; in that case onGLContextCreated sets the
		// same text later from this panoramic.
		if (mTvTitle != null) {
			mTvTitle.setText(panoramic.getTitle());
			mTvDesc.setText(panoramic.getDescribe());
		}
		// Starts the sequential face fetch; the remaining faces are requested from
		// onLoadingComplete.
		loadingImage(0);
	}

	/**
	 * 图片加载
	 * 
	 * @param position
	 *            优先加载前平面图片
	 */
	public void loadingImage(int position) {
		// Each face path is appended to the host URL. When a path is empty, no load starts and no
		// callback follows, so the chain stops at that face and the cube is never built. Positions
		// outside 0 to 5 do nothing.
		switch (position) {
		case 0:
			// 第一张图片 加载前平面
			if (!TextUtils.isEmpty(panoramic.getFront())) {
				imageLoader.loadImage(BaseApplication.getInstance().getmHostUrl() + panoramic.getFront(), this);
			}
			break;
		case 1:
			// 第二张图片 后平面
			if (!TextUtils.isEmpty(panoramic.getBehind())) {
				imageLoader.loadImage(BaseApplication.getInstance().getmHostUrl() + panoramic.getBehind(), this);
			}
			break;
		case 2:
			// 第三张图片 左平面
			if (!TextUtils.isEmpty(panoramic.getLeft())) {
				imageLoader.loadImage(BaseApplication.getInstance().getmHostUrl() + panoramic.getLeft(), this);
			}
			break;
		case 3:
			// 第四张图片 右平面
			if (!TextUtils.isEmpty(panoramic.getRight())) {
				imageLoader.loadImage(BaseApplication.getInstance().getmHostUrl() + panoramic.getRight(), this);
			}
			break;
		case 4:
			// 第五张图片 上平面
			if (!TextUtils.isEmpty(panoramic.getTop())) {
				imageLoader.loadImage(BaseApplication.getInstance().getmHostUrl() + panoramic.getTop(), this);
			}
			break;
		case 5:
			// 第六张图片 下平面
			if (!TextUtils.isEmpty(panoramic.getBottom())) {
				imageLoader.loadImage(BaseApplication.getInstance().getmHostUrl() + panoramic.getBottom(), this);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 缓存数据 ......
	 */
	@Override
	public void onCacheResponse(Object response) {
		// The flag is set after handling, so onResponse skips the network reply that follows.
		response(response);
		hasCache = true;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		imageLoader = BaseApplication.getInstance().getImageLoader();

		// The loader's memory cache is cleared here on entry and again in onDestroy.
		imageLoader.clearMemoryCache();

		panoramic = (Panoramic) getIntent().getSerializableExtra("panoramic");

		progressDialog = new Dialog(this, R.style.DialogStyle);
		progressDialog.setContentView(R.layout.common_dialog_layout);
		progressDialog.setCancelable(false);
		// Cannot be cancelled by the user; only onGLContextCreated, onErrorResponse or
		// onLoadingFailed dismiss it.
		progressDialog.show();

		// 没有传入panoramic时，根据panoramicId 获取全景数据
		if (panoramic == null) {
			// -1 is sent as panoraId when the extra is missing.
			panoramicId = getIntent().getIntExtra("panoramicId", -1);
			String reqUrl = com.evvovio.appplatform.common.utils.Utils
					.createServerUrl("/index.php?g=Api&m=WapIndex&a=getThePanorama");

			Map<String, String> params = new HashMap<String, String>();
			params.put("panoraId", String.valueOf(panoramicId));
			params.put("token", getString(R.string.Token));
			BaseApplication.getInstance().getVolleyHttpClient()
					.get(reqUrl, PanoramicDetailResult.class, this, this, this, params);
		} else {
			//直接加载图片
			loadingImage(0);
		}

	}

	/**
	 * 
	 * @see android.app.Activity#onDestroy()
	 */

	@Override
	protected void onDestroy() {
		super.onDestroy();
		imageLoader.clearMemoryCache();
	}

	/**
	 * 返回错误
	 */
	@Override
	public void onErrorResponse(VolleyError error) {
		progressDialog.dismiss();
		initView();
		// When cached data is already shown, the error only closes the dialog.
		if (!hasCache) {
			errorLayout.setVisibility(View.VISIBLE);
			tip.setText(getString(R.string.create_fullview_error));
			bottom.setVisibility(View.GONE);
		}
	}

	/**
	 * 初始化panoramagl
	 */
	@Override
	protected void onGLContextCreated(GL10 gl) {
		super.onGLContextCreated(gl);
		progressDialog.dismiss();
		initView();
		
		if (panoramic != null) {
			mTvTitle.setText(panoramic.getTitle());
			mTvDesc.setText(panoramic.getDescribe());
		}
	}

	/**
	 * 任务被取消
	 */
	@Override
	public void onLoadingCancelled(String imageUri, View view) {

	}

	/**
	 * 图片加载完成
	 */
	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		bitmaps.add(loadedImage);
		// Example: with an image number of 6, the first completion gives size 1, so the position
		// moves to 1 and the back face is requested; the sixth completion gives size 6 and builds
		// the cube.
		if (bitmaps.size() == panoramic.getImageNum()) {
			/**
			 * 6图片  执行loadpanorama...  初始化surface
			 */
			loadPanorama();
		} else {
			/**
			 * 6图片 ,需要从0 - 5 进行加载 所以currengLoadingPositon++; 
			 */
			currentLoadingPosition++;
			loadingImage(currentLoadingPosition);
		}
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		// A failure on any face ends the sequence, shows the error tip and hides the bottom
		// description.
		progressDialog.dismiss();
		initView();
		errorLayout.setVisibility(View.VISIBLE);
		tip.setText(getString(R.string.create_fullview_error));
		bottom.setVisibility(View.GONE);
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {

	}

	/**
	 * 服务器成功返回
	 */
	@Override
	public void onResponse(Object response) {
		// Skipped once onCacheResponse has run, which leaves the cached panorama in place.
		if (!hasCache) {
			response(response);
		}
	}
	
	
	/**
	 * 设置标题
	 */
	public void setTitleBackground(){
		ThemeStyle style = BaseApplication.getInstance().getThemeStyle();
		// With no theme, the title keeps the styling from the layout.
		if(style == null){
			return;
		}
		if(!TextUtils.isEmpty(style.getTitlebgcolor())){
			//设置背景色
			titleLayout.setBackgroundColor(Utils.getSimpleColor(style.getTitlebgcolor()));
		}
		if(!TextUtils.isEmpty(style.getTitlefontcolor())){
			mTvTitle.setTextColor(Utils.getSimpleColor(style.getTitlefontcolor()));
		}
	}
}
