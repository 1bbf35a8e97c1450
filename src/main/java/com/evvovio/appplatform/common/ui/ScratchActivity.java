/*
 * Runs a scratch-card draw for one activity, whose id comes from the "activityId" intent extra.
 * onCreate either asks the user to log in or calls requestActivityInfo, whose own listener shows
 * one of three dialogs: already won, no chances left, or chances left. Only the "continue" button
 * of the last dialog calls requestActivityResult. That request reports back to this activity's
 * onResponse and onErrorResponse, which add a GuaGuaKaView to the layout. The dialog and layout
 * fields are shared by all of these callbacks.
 */
package com.evvovio.appplatform.common.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.evvovio.appplatform.application.BaseApplication;
import com.evvovio.appplatform.common.bean.ActivitiesInfo;
import com.evvovio.appplatform.common.bean.ActivityGet;
import com.evvovio.appplatform.common.bean.ActivityInfo;
import com.evvovio.appplatform.common.bean.ActivityResult;
import com.evvovio.appplatform.common.utils.Utils;
import com.evvovio.appplatform.common.view.CustomDialog;
import com.evvovio.appplatform.common.view.GuaGuaKaView;
import com.evvovio.framework.cachefoundation.http.VolleyHttpClient;
import com.evvovio.framework.volley.Response;
import com.evvovio.framework.volley.VolleyError;
import com.evvovio.hlspt.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Is the success and error listener only for requestActivityResult. The info request uses its own
 * anonymous listeners, and the cache callback does nothing.
 */
public class ScratchActivity extends BaseActivity implements Response.CacheListener<Object>, 
	Response.Listener<Object>, com.evvovio.framework.volley.Response.ErrorListener {

	/**
	 * layout is looked up again in each callback that adds a card, so it is set only once a result
	 * or its error arrives.
	 */
	private RelativeLayout mShoppingCartLayout,layout;
	private Context context;
	/**
	 * Holds whichever dialog was shown last; every dialog branch replaces it.
	 */
	private CustomDialog dialog;
	@Override
	public void onCacheResponse(Object response) {
	}
	
	/**
	 * Builds the card over the half-size background and picks its text from getIsWinning(). 0
	 * gives the plain "谢谢参与" text, and 1 gives prize, then the award_num string, then the serial,
	 * e.g. "P" + award_num + "S1". Any other value leaves the card without text.
	 */
	public void initView(ActivityInfo info){
		layout = (RelativeLayout) findViewById(R.id.layout);
		
		Bitmap bitmap = readBitmap(this,R.drawable.gua_bg_three);
		
		GuaGuaKaView view = new GuaGuaKaView(this, bitmap);
		view.setGravity(Gravity.CENTER);
		if(info.getIsWinning()==0){
			view.setText("谢谢参与");
		}else if(info.getIsWinning() == 1){
			view.setText(info.getPrize()+getResources().getString(R.string.award_num)+info.getPrizesSN());
		}
		view.setTextSize(25);
		// Each call adds another full-size view on top of what is already in the layout.
		layout.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_guagua);
		super.onCreate(savedInstanceState);
		setTitleText(getIntent().getStringExtra("parentname"));
		setLeftButton();
		if (!isFinishing()) {
			// With no user, the dialog's only button opens UserLogin and closes this screen, so no
			// request is made.
			if (BaseApplication.getInstance().getUser_2() == null) {
				if (!isFinishing()) {
					dialog = new CustomDialog.Builder(this)
							.setTitle(R.string.activity_msg)
							.setMessage(getString(R.string.no_login))
							.setNegativeButton(
									R.string.exit_activity,
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int which) {
											Intent intent = new Intent(
													ScratchActivity.this,
													UserLogin.class);
											startActivity(intent);
											finish();
										}
									}).create();
					dialog.show();
					Utils.filishDialog(dialog, this);
				}
			} else {
				// Only reached with a user present, because requestActivityInfo reads
				// getUser_2().getUserid().
				requestActivityInfo();
			}
		}
	}

	@Override
	public void onErrorResponse(VolleyError error) {		
		cancelProgress();
		layout = (RelativeLayout) findViewById(R.id.layout);
		
		Bitmap bitmap = readBitmap(this,R.drawable.gua_bg_three);
		
		GuaGuaKaView view = new GuaGuaKaView(this, bitmap);
		view.setGravity(Gravity.CENTER);
		view.setText("谢谢参与");
		view.setTextSize(25);
		layout.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	@Override
	public void onResponse(Object response) {		
		cancelProgress();
		// The cast holds because requestActivityResult registers ActivityResult.class as the
		// response type.
		ActivityResult result = (ActivityResult) response;	
		initView(result.getActresult());		
	}
	
	/**
	 * Decodes a drawable at reduced cost. inSampleSize 2 halves each side, so an 800x600 image
	 * becomes 400x300, a quarter of the pixels. RGB_565 stores 2 bytes per pixel instead of the 4
	 * used by ARGB_8888.
	 */
	public Bitmap readBitmap(Context context, int resId) {

		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		opt.inInputShareable = true;
		opt.inPurgeable = true;
		opt.inJustDecodeBounds = false;
		opt.inSampleSize  = 2;
		
		return BitmapFactory.decodeStream(context.getResources()
				.openRawResource(resId), null, opt);
	}
	
	/**
	 * Fetches the user's status for this activity, sending token, user id and activity id. The
	 * activity id is 0 when the extra is missing. Needs a logged-in user, since getUser_2() is
	 * dereferenced.
	 */
	public void requestActivityInfo() {

		String url = Utils.createServerUrl("/index.php?g=Api&m=WapIndex&a=getActiveInfos");
		int id = getIntent().getIntExtra("activityId", 0);
		Map<String, String> params = new HashMap<String, String>();
		params.put("token", BaseApplication.getInstance().getmToken());
		params.put("userId", BaseApplication.getInstance().getUser_2()
				.getUserid());
		params.put("activityId", String.valueOf(id));
		VolleyHttpClient client = BaseApplication.getInstance()
				.getVolleyHttpClient();
		showProgress(true);
		client.getWithoutCache(url, ActivityGet.class, null,
				new Response.Listener<Object>() {
					@SuppressLint("NewApi")
					@Override
					public void onResponse(Object response) {
						// Skips the dialogs if the screen is already closing when the reply
						// arrives.
						if (!isFinishing()) {
							cancelProgress();
							ActivityGet result = (ActivityGet) response;
							ActivitiesInfo info = result.getActivitiesInfo();
							// A non-empty serial means the user has already won. The dialog shows
							// had_award, the serial, " , ", then the prize info, and its button
							// only closes the screen.
							if (!info.getSn().isEmpty()) {
								CustomDialog.Builder builder = new CustomDialog.Builder(
										ScratchActivity.this).setTitle(
										R.string.activity_msg).setMessage(
										getResources().getString(R.string.had_award)
												+ info.getSn()
												+ " , "
												+ info.getPrizesInfo())
										.setNegativeButton(
												R.string.exit_activity,
												new DialogInterface.OnClickListener() {
													public void onClick(
															DialogInterface dialog,
															int which) {
														finish();
													}
												});
								dialog = builder.create();
								dialog.show();
								Utils.filishDialog(dialog, ScratchActivity.this);
							} else {
								// Zero chances left gives an exit-only dialog. Otherwise the count
								// is shown before the attention text, e.g. 3 gives "3" +
								// attention, and "continue" starts the draw.
								if (info.getAgainCount() == 0) {
									CustomDialog.Builder builder = new CustomDialog.Builder(
											ScratchActivity.this).setTitle(
											R.string.activity_msg).setMessage(
											getString(R.string.no_chance))
											.setNegativeButton(
													R.string.exit_activity,
													new DialogInterface.OnClickListener() {
														public void onClick(
																DialogInterface dialog,
																int which) {
															finish();
														}
													});
									dialog = builder.create();
									dialog.show();
									Utils.filishDialog(dialog,
											ScratchActivity.this);
								} else {
									CustomDialog.Builder builder = new CustomDialog.Builder(
											ScratchActivity.this)
											.setTitle(R.string.chance_num)
											.setMessage(
													String.valueOf(info
															.getAgainCount())
															+ getResources().getString(R.string.attention))
											.setPositiveButton(
													R.string.continue_game,
													new DialogInterface.OnClickListener() {
														public void onClick(
																DialogInterface dialog,
																int which) {
															requestActivityResult();
														}
													})
											.setNegativeButton(
													R.string.exit_activity,
													new DialogInterface.OnClickListener() {
														public void onClick(
																DialogInterface dialog,
																int which) {
															finish();
														}
													});
									dialog = builder.create();
									dialog.show();
									Utils.filishDialog(dialog,
											ScratchActivity.this);
								}								
							}
						}
					}
				}, null, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						if (!isFinishing()) {
							cancelProgress();
							CustomDialog.Builder builder = new CustomDialog.Builder(
									ScratchActivity.this).setTitle(
									R.string.activity_msg).setMessage(
									getString(R.string.activity_over))
									.setNegativeButton(
											R.string.exit_activity,
											new DialogInterface.OnClickListener() {
												public void onClick(
														DialogInterface dialog,
														int which) {
													finish();
												}
											});
							dialog = builder.create();
							dialog.show();
							Utils.filishDialog(dialog, ScratchActivity.this);
						}
					}
				}, params);

	}
	
	/**
	 * Sends the same three parameters as the info request to the draw endpoint. The result is
	 * parsed as ActivityResult and handled by this activity's onResponse and onErrorResponse.
	 */
	public void requestActivityResult() {
		String url = Utils.createServerUrl("/index.php?g=Api&m=WapIndex&a=getActiveInfosopen");
		int id = getIntent().getIntExtra("activityId", 0);
		Map<String, String> params = new HashMap<String, String>();
		params.put("token", BaseApplication.getInstance().getmToken());
		params.put("userId", BaseApplication.getInstance().getUser_2().getUserid());
		params.put("activityId", String.valueOf(id));
		VolleyHttpClient client = BaseApplication.getInstance().getVolleyHttpClient();
		showProgress(true);
		client.getWithoutCache(url, ActivityResult.class, null, this, null, this, params);
	}

}
