/*
 * Runs a smash-the-golden-egg round against the server's active-info endpoints. onCreate sends a
 * user who is not logged in to UserLogin, and otherwise calls requestActivityInfo. That reply
 * closes the screen when a prize serial already exists or no chances remain; otherwise it shows
 * the chance count, whose button calls initView to wire up the three eggs. Tapping an egg fires
 * requestActivityResult and takeOff; the reply reaches onResponse, which stores isWinning, redraws
 * the tapped egg through the shared smashed field and hands off to getAward. The again button
 * repeats the info request and resets the eggs.
 */
package com.evvovio.appplatform.common.ui;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.evvovio.appplatform.application.BaseApplication;
import com.evvovio.appplatform.common.bean.ActivitiesInfo;
import com.evvovio.appplatform.common.bean.ActivityGet;
import com.evvovio.appplatform.common.bean.ActivityInfo;
import com.evvovio.appplatform.common.bean.ActivityResult;
import com.evvovio.appplatform.common.utils.Utils;
import com.evvovio.appplatform.common.view.CustomDialog;
import com.evvovio.framework.cachefoundation.http.VolleyHttpClient;
import com.evvovio.framework.volley.Response;
import com.evvovio.framework.volley.VolleyError;
import com.evvovio.hlspt.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 砸金蛋活动
 */
public class SmashGoldEggActivity extends BaseActivity implements
		View.OnClickListener, Response.CacheListener<Object>,
		Response.Listener<Object>, Response.ErrorListener {
	private ImageView eggOne, eggTwo, eggThree;
	private Button again;

	private String activityId;

	private boolean getAwards = false;// 是否中奖
	/**
	 * Drawables for an unbroken egg, a smashed egg with no prize and a smashed egg with a prize;
	 * takeOff picks among them by isWinning.
	 */
	int imageOne = R.drawable.egg;
	int imageTwo = R.drawable.egg_noawards;
	int imageThree = R.drawable.egg_awards;
	/**
	 * Holds whichever dialog was built last; the delayed runnables in getAward and onErrorResponse
	 * read this field when they fire, not a copy taken in their own call.
	 */
	private CustomDialog dialog;

	/**
	 * 1 中奖, 0 没中奖
	 */
	private int isWinning;
	/**
	 * Egg last passed to takeOff, kept so onResponse can redraw that same egg once this round's
	 * result is known.
	 */
	private ImageView smashed;

	/**
	 * Shows the outcome one second after the result arrives: for isWinning 0 a no-prize message,
	 * for 1 the prize name followed by its serial number. Any other value builds no dialog and
	 * leaves the again button hidden. In the 0 case the dialog is built only while the activity is
	 * not finishing; the 1 case always builds it.
	 */
	public void getAward(ActivityInfo actresult) {

		if (isWinning == 0) {

			if (!isFinishing()) {
				dialog = new CustomDialog.Builder(SmashGoldEggActivity.this)
						.setTitle(R.string.award_msg)
						.setMessage(getString(R.string.no_award))
						.setNegativeButton(R.string.continue_game,
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
									}
								}).create();

				// The second isFinishing check keeps show() from running on an activity that
				// closed during the delay, and only then is the again button revealed.
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						if ((!isFinishing())) {
							dialog.show();
							Utils.cancelDialog(dialog);
							again.setVisibility(View.VISIBLE);
						}
					}
				}, 1000);

			}
		} else if (isWinning == 1) {

			dialog = new CustomDialog.Builder(SmashGoldEggActivity.this)
					.setTitle(R.string.award_msg)
					.setMessage(
							getResources().getString(R.string.get_award)
									+ actresult.getPrize()
									+ getResources().getString(
											R.string.award_num)
									+ actresult.getPrizesSN())
					.setNegativeButton(R.string.continue_game,
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
								}
							}).create();

			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					if ((!isFinishing())) {
						dialog.show();
						Utils.cancelDialog(dialog);
						again.setVisibility(View.VISIBLE);
					}
				}
			}, 1000);
		}
	}

	/**
	 * Called from the continue button of the chance-count dialog, so egg clicks are wired only
	 * after the server reports chances left; each call also resets all three eggs to the unbroken
	 * image.
	 */
	public void initView() {
		eggOne = (ImageView) findViewById(R.id.eggOne);
		eggTwo = (ImageView) findViewById(R.id.eggTwo);
		eggThree = (ImageView) findViewById(R.id.eggThree);
		again = (Button) findViewById(R.id.again_btn);

		eggOne.setImageResource(imageOne);
		eggTwo.setImageResource(imageOne);
		eggThree.setImageResource(imageOne);

		eggOne.setOnClickListener(this);
		eggTwo.setOnClickListener(this);
		eggThree.setOnClickListener(this);
		again.setOnClickListener(this);

	}

	@Override
	public void onCacheResponse(Object object) {
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		// Each egg starts the result request and marks itself smashed at once. takeOff runs before
		// the reply, so its image reflects the previous round's isWinning (0, the field default,
		// on the first round) until onResponse redraws it.
		case R.id.eggOne:
			requestActivityResult();
			takeOff(eggOne);
			break;

		case R.id.eggTwo:
			requestActivityResult();
			takeOff(eggTwo);
			break;
		case R.id.eggThree:
			requestActivityResult();
			takeOff(eggThree);
			break;

		// Fetches fresh activity info, which may close the screen if chances are spent, and
		// restores all eggs to unbroken and clickable.
		case R.id.again_btn:
			requestActivityInfo();
			eggOne.setImageResource(imageOne);
			eggTwo.setImageResource(imageOne);
			eggThree.setImageResource(imageOne);
			eggOne.setClickable(true);
			eggTwo.setClickable(true);
			eggThree.setClickable(true);
			again.setVisibility(View.GONE);
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_smash_gold_egg);
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		String parentId = intent.getStringExtra("parentname");

		setTitleText(parentId);
		setLeftButton();
		if ((!isFinishing())) {
			// Without a logged-in user, the dialog's only button opens UserLogin and finishes this
			// screen; requestActivityInfo reads the user id, so it runs only in the else branch.
			if (BaseApplication.getInstance().getUser_2() == null) {
				dialog = new CustomDialog.Builder(SmashGoldEggActivity.this)
						.setTitle(R.string.activity_msg)
						.setMessage(getString(R.string.no_login))
						.setNegativeButton(R.string.exit_activity,
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										Intent intent = new Intent(
												SmashGoldEggActivity.this,
												UserLogin.class);
										startActivity(intent);
										finish();
									}
								}).create();

				dialog.show();
				Utils.filishDialog(dialog, this);

			} else {
				requestActivityInfo();
			}
		}
	}

	/**
	 * A failed result request is shown exactly like a lost round, with the same one-second delay
	 * and the again button, while isWinning keeps its old value.
	 */
	@Override
	public void onErrorResponse(VolleyError error) {
		cancelProgress();
		dialog = new CustomDialog.Builder(SmashGoldEggActivity.this)
				.setTitle(R.string.award_msg)
				.setMessage(getString(R.string.no_award))
				.setNegativeButton(R.string.continue_game,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
							}
						}).create();

		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				if ((!isFinishing())) {
					dialog.show();
					Utils.cancelDialog(dialog);
					again.setVisibility(View.VISIBLE);
				}
			}
		}, 1000);
	}

	/**
	 * Reply to requestActivityResult, which registers this activity as listener; the cast relies
	 * on the client parsing the body as ActivityResult.
	 */
	@Override
	public void onResponse(Object object) {
		cancelProgress();
		ActivityResult result = (ActivityResult) object;
		ActivityInfo actresult = result.getActresult();

		isWinning = actresult.getIsWinning();
		// Redraws the smashed egg now that isWinning holds this round's value.
		takeOff(smashed);

		getAward(actresult);
	}

	/**
	 * Checks the user's standing in the activity named by the activityId extra (0 when absent);
	 * getUser_2() is dereferenced here, so a logged-in user is required.
	 */
	public void requestActivityInfo() {
		String url = Utils
				.createServerUrl("/index.php?g=Api&m=WapIndex&a=getActiveInfos");
		Intent intent = getIntent();
		int id = intent.getIntExtra("activityId", 0);
		Map<String, String> params = new HashMap<String, String>();
		params.put("token", BaseApplication.getInstance().getmToken());
		params.put("userId", BaseApplication.getInstance().getUser_2()
				.getUserid());
		params.put("activityId", String.valueOf(id));

		VolleyHttpClient volleyHttpClient = BaseApplication.getInstance()
				.getVolleyHttpClient();
		showProgress(true);

		volleyHttpClient.getWithoutCache(url, ActivityGet.class, null,
				new Response.Listener<Object>() {
					@SuppressLint("NewApi")
					@Override
					public void onResponse(Object object) {
						if ((!isFinishing())) {
							cancelProgress();
							ActivityGet result = (ActivityGet) object;
							ActivitiesInfo actresult = result
									.getActivitiesInfo();

							// The order of checks matters: an existing prize serial wins over the
							// chance count, so a user who already won sees the prize and leaves
							// even if chances remain.
							if (!actresult.getSn().isEmpty()) {
								CustomDialog.Builder dialogBuilder = new CustomDialog.Builder(
										SmashGoldEggActivity.this)
										.setTitle(R.string.activity_msg)
										.setMessage(
												getResources().getString(
														R.string.had_award)
														+ actresult.getSn()
														+ " , "
														+ actresult
																.getPrizesInfo())
										.setNegativeButton(
												R.string.exit_activity,
												new DialogInterface.OnClickListener() {
													@Override
													public void onClick(
															DialogInterface dialog,
															int which) {
														finish();
													}
												});
								dialog = dialogBuilder.create();
								dialog.show();
								Utils.filishDialog(dialog,
										SmashGoldEggActivity.this);

							} else if (actresult.getAgainCount() == 0) {
								CustomDialog.Builder dialogBuilder = new CustomDialog.Builder(
										SmashGoldEggActivity.this)
										.setTitle(R.string.activity_msg)
										.setMessage(
												getString(R.string.no_chance))
										.setNegativeButton(
												R.string.exit_activity,
												new DialogInterface.OnClickListener() {
													@Override
													public void onClick(
															DialogInterface dialog,
															int which) {
														finish();
													}
												});
								dialog = dialogBuilder.create();

								dialog.show();
								Utils.filishDialog(dialog,
										SmashGoldEggActivity.this);
							} else {
								CustomDialog.Builder dialogBuilder = new CustomDialog.Builder(
										SmashGoldEggActivity.this)
										.setTitle(R.string.chance_num)
										.setMessage(
												(String.valueOf(actresult
														.getAgainCount())))
										.setNegativeButton(
												R.string.continue_game,
												new DialogInterface.OnClickListener() {

													@Override
													public void onClick(
															DialogInterface dialog,
															int which) {
														initView();
													}
												});
								dialog = dialogBuilder.create();
								dialog.show();
								Utils.filishDialog(dialog,
										SmashGoldEggActivity.this);
							}
						}
					}
				}, null, new Response.ErrorListener() {

					// Any failure of the info request is reported as the activity being over and
					// offers only exit.
					@Override
					public void onErrorResponse(VolleyError error) {
						cancelProgress();

						if ((!isFinishing())) {
							CustomDialog.Builder dialogBuilder = new CustomDialog.Builder(
									SmashGoldEggActivity.this)
									.setTitle(R.string.activity_msg)
									.setMessage(
											getString(R.string.activity_over))
									.setNegativeButton(R.string.exit_activity,
											new DialogInterface.OnClickListener() {
												@Override
												public void onClick(
														DialogInterface dialog,
														int which) {
													finish();
												}
											});
							dialog = dialogBuilder.create();
							dialog.show();
							Utils.filishDialog(dialog, SmashGoldEggActivity.this);
						}

					}
				}, params);

	}

	/**
	 * Sends the same token, user and activity parameters to the open endpoint with this activity
	 * as response, cache and error listener; onCacheResponse ignores cached data.
	 */
	public void requestActivityResult() {
		String url = Utils
				.createServerUrl("/index.php?g=Api&m=WapIndex&a=getActiveInfosopen");
		Intent intent = getIntent();
		int id = intent.getIntExtra("activityId", 0);
		Map<String, String> params = new HashMap<String, String>();
		params.put("token", BaseApplication.getInstance().getmToken());
		params.put("userId", BaseApplication.getInstance().getUser_2()
				.getUserid());
		params.put("activityId", String.valueOf(id));

		VolleyHttpClient volleyHttpClient = BaseApplication.getInstance()
				.getVolleyHttpClient();
		showProgress(true);

		volleyHttpClient.getWithoutCache(url, ActivityResult.class, null, this,
				this, this, params);
	}

	/**
	 * Records the egg for onResponse and disables all three eggs, so one tap per round sends one
	 * result request until the again button re-enables them.
	 */
	public void takeOff(ImageView img) {
		smashed = img;

		eggOne.setClickable(false);
		eggTwo.setClickable(false);
		eggThree.setClickable(false);
		if (isWinning == 0) {

			img.setImageResource(imageTwo);

		} else if (isWinning == 1) {
			img.setImageResource(imageThree);
		} else {
			img.setImageResource(imageOne);
		}

	}

}
