/*
 * Runs a shake-to-draw prize screen. onCreate sends a user with no login to UserLogin; otherwise
 * it gets the sensor and vibrator services and calls requestActivityInfo, whose dialogs show an
 * earlier prize, no chances left, or the number of chances left. While the activity is resumed,
 * the accelerometer listener turns samples into a speed, and a fast enough shake calls
 * requestActivityResult, whose callbacks are this class's own listener methods. Those callbacks
 * post GET_AWARD or NO_AWARD to the handler, which shows the outcome dialog. The requesting flag,
 * shared by the listener and the callbacks, lets only one draw request be in flight at a time.
 */
package com.evvovio.appplatform.common.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;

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

/** 摇一摇获取信息 
 * 
 *
 */
public class ShakeActivity extends BaseActivity implements Response.CacheListener<Object>,Response.Listener<Object>,Response.ErrorListener{
	
	private static final String TAG = "TestSensorActivity";

	/**
	 * Compared against the scaled speed from onSensorChanged; a larger value needs a harder shake
	 * to start a draw.
	 */
	private static final int SPEED_SHRESHOLD = 1000;
	
	/**
	 * Minimum milliseconds between two samples that onSensorChanged processes; samples arriving
	 * sooner are dropped.
	 */
	private static final int UPTATE_INTERVAL_TIME = 100;
	
	/**
	 * Message codes sent from the draw callbacks to the handler to pick which outcome dialog to
	 * build.
	 */
	private static final int GET_AWARD=10;
	
	private static final int NO_AWARD=11;

	/**
	 * Stays null when no user is logged in, which is why onPause and onResume check it before use.
	 */
	private SensorManager sensorManager;

	private Vibrator vibrator;

	private Context context = this;
	
	/**
	 * The last processed readings start at zero, so the first sample's deltas are measured against
	 * zero.
	 */
	private float lastX;
	
	private float lastY;
	
	private float lastZ;
	/**
	 * Starts at zero, so the first event's interval is the whole epoch millisecond count; that
	 * divides the speed down to almost nothing, and the first sample never triggers a draw.
	 */
	private long lastUpdateTime;

	/**
	 * Written by onResponse before it posts GET_AWARD; the handler reads the prize name and serial
	 * number from it.
	 */
	private ActivityInfo activityInfo;
	
	/**
	 * Holds whichever dialog was built last; the delayed show runnables read this field when they
	 * run, not when they are posted.
	 */
	private CustomDialog dialog;
	private String activityId;
	/**
	 * Set true when a shake starts a draw and cleared in both draw callbacks, so shakes during a
	 * pending request are ignored.
	 */
	private boolean requesting;
	@Override
	public void onCacheResponse(Object cacheObject) {
		
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_shake);
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();

		String name = intent.getStringExtra("parentname");
		setTitleText(name);
		setLeftButton();
		
		if(!this.isFinishing()){
			// Without a user the info and draw requests cannot be built, because both read
			// getUser_2().getUserid(); the dialog's button instead opens the login screen and
			// closes this one.
			if(null == BaseApplication.getInstance().getUser_2()){
				 dialog = new CustomDialog.Builder(ShakeActivity.this)
							.setTitle(R.string.activity_msg)
							.setMessage(getString(R.string.no_login))
							.setNegativeButton(R.string.exit_activity,
							        new DialogInterface.OnClickListener() {
							            @Override
							            public void onClick(DialogInterface dialog, int which) {
							            	
							            	Intent intent=new Intent(ShakeActivity.this,UserLogin.class);
							            	startActivity(intent);
							            	finish();
							           
							            }
							        }).create();
				 dialog.show();
				 Utils.filishDialog(dialog, ShakeActivity.this);
				
			}else{
				// 获取传感器管理器的实例
				sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
				// 获得震动服务的实例
				vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
				// The info request is sent only on the logged-in path, after the services are
				// fetched, so sensorManager and vibrator are set before any draw can run.
				requestActivityInfo();
			}
		}
		
	}
	
	
	/**
	 * Draw request failed: it is handled like a losing draw, and clearing requesting first keeps
	 * the state consistent with the success path.
	 */
	@Override
	public void onErrorResponse(VolleyError error) {
		cancelProgress();
		requesting = false;
				Message msg=new Message();
				msg.what=NO_AWARD;
				handler.sendMessage(msg);

		
	}

	@Override
	protected void onPause() {
		super.onPause();
		// 在系统进入暂停状态时,注销传感器
		if (sensorManager != null) {
			sensorManager.unregisterListener(sensorEventListener);
		}
	}

	/**
	 * Handles the draw result; the cast matches the ActivityResult class passed in
	 * requestActivityResult. It vibrates for 200 ms and then picks the dialog: isWinning 0 posts
	 * NO_AWARD and 1 posts GET_AWARD. Any other value posts nothing, so the sensor stays
	 * registered and, with requesting cleared, the next shake draws again.
	 */
	public void onResponse(Object response) {
		cancelProgress();
		requesting = false;
		activityInfo=((ActivityResult)response).getActresult();	
		vibrator.vibrate(200);
		if(activityInfo.getIsWinning()==0){
			Message msg=new Message();
			msg.what=NO_AWARD;
			handler.sendMessage(msg);
		}else if(activityInfo.getIsWinning()==1){
				
			Message msg=new Message();
			msg.what=GET_AWARD;
			handler.sendMessage(msg);
		}
		
	}
	

	@Override
	protected void onResume() {
		super.onResume();
		// 在系统开始使用重力感应功能时注册传感器
		if (sensorManager != null) {
			// Registers on every resume, including after the handler has unregistered the
			// listener, so coming back to this screen re-arms shaking.
			sensorManager.registerListener(sensorEventListener, sensorManager
					.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
					SensorManager.SENSOR_DELAY_NORMAL);
		}
	}
	/**
	 * 传感器监听
	 */
	private SensorEventListener sensorEventListener = new SensorEventListener() {

		@Override
		public void onAccuracyChanged(Sensor sensor, int accuracy) {

		}

		@Override
		public void onSensorChanged(SensorEvent event) {
	        long currentUpdateTime = System.currentTimeMillis();
			long timeInterval = currentUpdateTime - lastUpdateTime;
			
	        // Throttle: with the 100 ms limit, an event 40 ms after the last processed one returns
	        // here without touching the stored readings.
	        if (timeInterval < UPTATE_INTERVAL_TIME) {//每100ms
	            return;
	        }
	        
	        lastUpdateTime = currentUpdateTime;
	        
			// 获取传感器的各项参数
			float[] x = event.values;// values[0]:X轴，values[1]：Y轴，values[2]：Z轴 
			float xValue=x[0];
			float yValue=x[1];
			float zValue=x[2];
			float deltaX = xValue - lastX;
            float deltaY = yValue - lastY;
            float deltaZ = zValue - lastZ;
			
			lastX=xValue;
			lastY=yValue;
			lastZ=zValue;
			// Change in the acceleration vector per millisecond, scaled by 10000. Example: deltas
			// (6, 8, 0) give a magnitude of 10; over 100 ms that is 10 / 100 * 10000 = 1000, which
			// just reaches the threshold. Deltas (3, 4, 0) give 500, which is ignored.
			double speed = Math.sqrt(deltaX*deltaX+deltaY*deltaY+deltaZ*deltaZ)/timeInterval * 10000;
			// 判断是否达到了算法的响应条件
			if (speed >= SPEED_SHRESHOLD && !requesting) {
				requesting = true;
				requestActivityResult();
			}
		}
	};
	/**
	 * Runs on the thread that created the activity, so the dialogs are built on the UI thread even
	 * though the messages come from network callbacks.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case  GET_AWARD:
				if(!ShakeActivity.this.isFinishing()){
					CustomDialog.Builder builder=new CustomDialog.Builder(context)
							.setTitle(R.string.award_msg)
							.setMessage(getResources().getString(R.string.get_award)
									+activityInfo.getPrize()
									+getResources().getString(R.string.award_num)
									+activityInfo.getPrizesSN())
							.setNegativeButton(R.string.exit_activity,
							        new DialogInterface.OnClickListener() {
							            @Override
							            public void onClick(DialogInterface dialog, int which) {
							            	finish();
							           
							            }
							        });
					dialog=builder.create();
					
					// The outcome dialog appears one second after the message is handled. Because
					// the runnable re-checks isFinishing, a screen closed in that second shows
					// nothing.
					Handler delayHandler = new Handler();
					delayHandler.postDelayed(new Runnable(){
						public void run() {
							if(!ShakeActivity.this.isFinishing()){
							dialog.show();
							Utils.filishDialog(dialog, ShakeActivity.this);
							}
				       	 }
						}, 1000);
				}
				// Shaking stops after the outcome is shown, even if the activity is finishing;
				// sensorManager is non-null here because a draw can only start from the sensor
				// listener.
				sensorManager.unregisterListener(sensorEventListener);//注销监听，关闭
				break;
			case  NO_AWARD:
				if(!ShakeActivity.this.isFinishing()){
					CustomDialog.Builder builder=new CustomDialog.Builder(context)
							.setTitle(R.string.award_msg)
							.setMessage(getString(R.string.no_award))
							.setNegativeButton(R.string.exit_activity,
							        new DialogInterface.OnClickListener() {
							            @Override
							            public void onClick(DialogInterface dialog, int which) {
							            	finish();
							           
							            }
							        });
					dialog=builder.create();
					
					Handler delayHandler = new Handler();
					delayHandler.postDelayed(new Runnable(){
						public void run() {
							if(!ShakeActivity.this.isFinishing()){
							dialog.show();
							Utils.filishDialog(dialog, ShakeActivity.this);
							}
				       	 }
						}, 1000);
				}
				sensorManager.unregisterListener(sensorEventListener);//注销监听，关闭
				break;
			default:
				break;
				
			}
		}
		
	};
	
	
	
	/**
	 * Fetches the user's state for the activity, using the activityId intent extra (0 if absent)
	 * with the token and user id. An earlier prize serial number, or zero chances left, shows a
	 * dialog whose button closes the screen. Otherwise the remaining count is shown with a
	 * continue button whose handler does nothing itself. A network error shows the activity-over
	 * dialog.
	 */
	public void requestActivityInfo(){
		String url = Utils.createServerUrl("/index.php?g=Api&m=WapIndex&a=getActiveInfos");
		Intent intent=getIntent();
		int activityId=intent.getIntExtra("activityId", 0);
		Map<String, String> params = new HashMap<String, String>();
		// 设置要提交的参数
		params.put("token", BaseApplication.getInstance().getmToken());
		params.put("userId", BaseApplication.getInstance().getUser_2().getUserid());
		params.put("activityId", String.valueOf(activityId));
		VolleyHttpClient client=BaseApplication.getInstance().getVolleyHttpClient();
		showProgress(true);
		client.getWithoutCache(url, ActivityGet.class, null, new Response.Listener<Object>() {

			@SuppressLint("NewApi")
			public void onResponse(Object response) {
				if(!ShakeActivity.this.isFinishing()){
					cancelProgress();
					ActivitiesInfo activitiesInfo = ((ActivityGet)response).getActivitiesInfo();
					// A non-empty serial number means the user already won, and that case takes
					// precedence over the remaining-chance count.
					if(!activitiesInfo.getSn().isEmpty()){
						
							CustomDialog.Builder builder = new CustomDialog.Builder(ShakeActivity.this)
									.setTitle(R.string.activity_msg)
									.setMessage(getResources().getString(R.string.had_award)+activitiesInfo.getSn()
											+" , "+activitiesInfo.getPrizesInfo())
									.setNegativeButton(R.string.exit_activity, new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											finish();
										}
									});
							dialog=builder.create();
							dialog.show();
							Utils.filishDialog(dialog, ShakeActivity.this);
							
					}else{
						
						if(activitiesInfo.getAgainCount()==0){

							CustomDialog.Builder builder = new CustomDialog.Builder(ShakeActivity.this)
									.setTitle(R.string.activity_msg)
									.setMessage(getString(R.string.no_chance))
									.setNegativeButton(R.string.exit_activity, new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											finish();
										}
									});
							dialog=builder.create();
							dialog.show();
							Utils.filishDialog(dialog, ShakeActivity.this);
							
						}else{
							
							CustomDialog.Builder builder = new CustomDialog.Builder(ShakeActivity.this)
									.setTitle(R.string.chance_num)
									.setMessage(String.valueOf(activitiesInfo.getAgainCount()))
									.setNegativeButton(R.string.continue_game, new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
										}
									});
							dialog=builder.create();
							dialog.show();
							Utils.filishDialog(dialog, ShakeActivity.this);
						}
					}
					
				}
				
			}
		}, null, new Response.ErrorListener() {
			
			@Override
			public void onErrorResponse(VolleyError error) {
				cancelProgress();
				if(!ShakeActivity.this.isFinishing()){
					CustomDialog.Builder builder = new CustomDialog.Builder(ShakeActivity.this)
					.setTitle(R.string.activity_msg)
					.setMessage(getString(R.string.activity_over))
					.setNegativeButton(R.string.exit_activity, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							finish();
						}
					});
					dialog=builder.create();
					dialog.show();
					Utils.filishDialog(dialog, ShakeActivity.this);
				}
				
			}
		}, params);
		
	}
	
	/**
	 * Sends the draw request with the same parameters as requestActivityInfo. This activity serves
	 * as the response, cache and error listener, so the result arrives in onResponse or
	 * onErrorResponse, and onCacheResponse ignores cached data.
	 */
	public void requestActivityResult(){
		String url = Utils.createServerUrl("/index.php?g=Api&m=WapIndex&a=getActiveInfosopen");
		Intent intent=getIntent();
		int activityId=intent.getIntExtra("activityId", 0);
		Map<String, String> params = new HashMap<String, String>();
		// 设置要提交的参数
		params.put("token", BaseApplication.getInstance().getmToken());
		params.put("userId", BaseApplication.getInstance().getUser_2().getUserid());
		params.put("activityId", String.valueOf(activityId));
		VolleyHttpClient client=BaseApplication.getInstance().getVolleyHttpClient();
		showProgress(true);
		client.getWithoutCache(url, ActivityResult.class, null, this, this, this, params);
	}

	

}
