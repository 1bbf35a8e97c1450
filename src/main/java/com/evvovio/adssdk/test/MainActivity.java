/*
 * Test activity that starts the ad rotation manager with interval arguments, shows a full-screen
 * ad and a bottom ad when created, and cancels the manager when destroyed.
 */
package com.evvovio.adssdk.test;

import android.app.Activity;
import android.os.Bundle;

import com.evvovio.adssdk.view.AdRotateManager;
import com.evvovio.hlspt.R;

public class MainActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_aboutus);
		AdRotateManager.init(this, 1000*60);

		//显示全屏广告
		AdRotateManager.showAdFull(this, 1000*20);

		//显示底部广告
		AdRotateManager.showAdVBottom(this, 1000*10);
	}

	@Override
	protected void onDestroy() {
		// Skips cancel when no manager instance exists.
		if(AdRotateManager.getInstance()!=null){
			AdRotateManager.getInstance().cancel();
		}
		super.onDestroy();
	}
}
