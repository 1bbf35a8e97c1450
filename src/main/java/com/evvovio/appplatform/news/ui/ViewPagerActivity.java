/*
 * Shows a full-screen album from the photo list held by the application object, starting at the
 * intent's "photo_index" and titled with its "albumname". Each page change runs
 * changeButtonStatus, which dims the end arrows and shows the photo's title. The play button
 * starts a timer whose task posts a message to a handler that advances the pager one page until
 * the last page stops playback; onStop cancels the timer.
 */
package com.evvovio.appplatform.news.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvovio.appplatform.application.BaseApplication;
import com.evvovio.appplatform.common.ui.BaseActivity;
import com.evvovio.appplatform.common.view.MyLinearLayout;
import com.evvovio.appplatform.common.view.MyViewPager;
import com.evvovio.appplatform.news.bean.Photo;
import com.evvovio.appplatform.news.ui.adapter.ViewPagerAdapter;
import com.evvovio.hlspt.R;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 显示相册
 * 
 */
public class ViewPagerActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Mirrors the play/pause icon; cleared when playback is stopped by the button or by reaching
	 * the last page.
	 */
	private boolean isPlay = false;// 是否正在自动播放

	/**
	 * Recomputed by changeButtonStatus on every page change and checked by the arrow clicks.
	 */
	private boolean isMoveLeft = true;// 向左滑动
	private boolean isMoveRight = true;// 向右滑动

	private ImageView mIvPlay;// 播放

	private ImageView mIvClose;// 返回

	private ImageView mIvLeft;// 向左按钮

	private ImageView mIvRight;// 向右按钮

	private ViewPagerAdapter mViewPagerAdapter;// 图片适配器

	private MyViewPager mViewPager;// 图片滚动条

	private TextView photoDesc;// 图片描述

	private List<Photo> photos;// 显示图片

	private MyLinearLayout closeLayout;// 关闭布局

	private Timer mTimer;// 时间

	/**
	 * Updated in onPageSelected; the play button reads it to refuse starting from the last photo.
	 */
	private int currentPosition;

	private static final int ADD_NUMBER = 1;// 增长数量

	/**
	 * Expects a non-empty list and an in-range position. With 5 photos, position 0 disables left,
	 * 4 disables right and stops playback, 2 enables both; with 1 photo, position 0 takes the
	 * first branch and disables both.
	 */
	public void changeButtonStatus(int position) {
		if (position == 0 && position == photos.size() - 1) {

			this.isMoveLeft = false;
			this.isMoveRight = false;

		} else if (position == 0) {

			this.isMoveLeft = false;
			this.isMoveRight = true;

		} else if (position == photos.size() - 1) {

			this.isMoveRight = false;
			this.isMoveLeft = true;

			// Halting the timer here keeps the handler from asking for a page past the last.
			if (this.isPlay) {

				stop();
				mIvPlay.setImageResource(R.drawable.btn_photo_detail_play);
				this.isPlay = false;
			}

		} else {

			this.isMoveLeft = true;
			this.isMoveRight = true;
		}

		if (this.isMoveLeft) {

			mIvLeft.setImageResource(R.drawable.btn_photo_detail_left);

		} else {

			mIvLeft.setImageResource(R.drawable.photo_detail_left_end);
		}

		if (this.isMoveRight) {

			mIvRight.setImageResource(R.drawable.btn_photo_detail_right);
		} else {

			mIvRight.setImageResource(R.drawable.photo_detail_rigth_end);
		}

		photoDesc.setText(this.photos.get(position).getTitle());
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {

		case R.id.btn_title_left:
			finish();
			break;

		case R.id.iv_close:
			finish();
			break;

		case R.id.iv_play:
			// There is nothing to advance to from the last photo, and a single-photo album gets
			// its own message.
			if (currentPosition == photos.size() - 1) {// 已是最后一张
				if (photos.size() == 1) {// 只有一张图片
					showToast(R.string.onlyone_photo);

				} else {
					showToast(R.string.last_photo);
				}
			} else {// 多张图片
				if (isPlay) {// 播放中
					stop();
					mIvPlay.setImageResource(R.drawable.btn_photo_detail_play);
					isPlay = false;
				} else {// 停止中
					start();
					mIvPlay.setImageResource(R.drawable.btn_photo_detail_pause);
					isPlay = true;
				}
			}
			break;
		case R.id.iv_left:
			// The flags keep the target inside 0..size-1, so pressing left on page 0 does nothing.
			if (this.isMoveLeft)
				mViewPager.setCurrentItem(mViewPager.getCurrentItem()
						- ADD_NUMBER);
			break;

		case R.id.iv_right:
			if (this.isMoveRight)
				mViewPager.setCurrentItem(mViewPager.getCurrentItem()
						+ ADD_NUMBER);
			break;
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_news_photo_detail);
		super.onCreate(savedInstanceState);
		initViews();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	protected void onStop() {
		stop();
		super.onStop();
	}

	/** 初始化界面UI **/
	private void initViews() {
		setTitleText(getIntent().getStringExtra("albumname"));
		setLeftButton();

		currentPosition = getIntent().getIntExtra("photo_index", 0);// 本资讯当前显示的的图片
		photoDesc = (TextView) findViewById(R.id.tv_photo_desc);

		mIvClose = (ImageView) findViewById(R.id.iv_close);
		mIvPlay = (ImageView) findViewById(R.id.iv_play);
		mIvLeft = (ImageView) findViewById(R.id.iv_left);
		mIvRight = (ImageView) findViewById(R.id.iv_right);

		mViewPager = (MyViewPager) findViewById(R.id.viewpager);
		closeLayout = (MyLinearLayout) findViewById(R.id.close_layout);

		mIvClose.setOnClickListener(this);
		mIvPlay.setOnClickListener(this);
		mIvRight.setOnClickListener(this);
		mIvLeft.setOnClickListener(this);

		photos = BaseApplication.getInstance().getPhotos();
		mViewPagerAdapter = new ViewPagerAdapter(this, photos);
		mViewPager.setAdapter(mViewPagerAdapter);
		// The page listener is attached below, so this jump fires no callback and the arrows and
		// title are set by the direct call that follows.
		mViewPager.setCurrentItem(currentPosition);// 设置当前显示到的Item

		changeButtonStatus(currentPosition);// 修改按钮的状态

		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int state) {
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {
				// Uses the callback's position, so updating currentPosition afterwards is fine.
				changeButtonStatus(position);
				currentPosition = position;
			}
		});

		closeLayout.setOnCloseListener(new MyLinearLayout.OnCloseListener() {
			@Override
			public void onClose() {
				finish();
			}
		});

	}

	/**
	 * Bound to the looper of the thread creating the activity, so the page change runs there
	 * instead of on the timer thread.
	 */
	private final Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1);
		}
	};

	/** 开始播放 **/
	public void start() {
		if (mTimer == null) {
			// Daemon timer: the first tick comes after 2000 ms, then one every 4000 ms.
			mTimer = new Timer(true);
			mTimer.schedule(new MyTask(), 2000, 4000);
		} else {
			mTimer.schedule(new MyTask(), 2000, 4000);
		}

	}

	/** 停止播放 **/
	public void stop() {
		if (mTimer != null) {
			mTimer.cancel();
			// A cancelled Timer can't take new tasks, so it is dropped and the next start builds a
			// fresh one.
			mTimer = null;
		}
	}

	private class MyTask extends TimerTask {
		@Override
		public void run() {
			Message msg = Message.obtain();
			handler.sendMessage(msg);
		}
	}

}
