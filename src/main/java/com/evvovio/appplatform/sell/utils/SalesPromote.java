/*
 * Classifies a sale period against a given moment and reports the result through a three-way
 * callback. It also formats the time between a moment and a finish date as days, hours, minutes
 * and seconds. Both methods parse dates in the yyyy-MM-dd HH:mm:ss form.
 */
package com.evvovio.appplatform.sell.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class SalesPromote {

	public static final int STATUS_FINISHED = 0;
	public static final int STATUS_CONTINUING = 1;
	public static final int STATUS_UNBEGIN = 2;

	/**
	 * 判断活动状态（未开始、进行中、已结束）并回调
	 */
	public static void monitorTimer(Date presentDate, String beginDate, String finishDate, OnTimerStatusChangeListener callback) {
		// -1 matches no case below, so an unparsable date leads to no callback at all.
		int scale = -1;
		try {
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			Date start = format.parse(beginDate);
			Date finish = format.parse(finishDate);
			// A moment exactly equal to start or finish counts as continuing, because before and
			// after are strict.
			if (presentDate.before(start)) {
				scale = STATUS_UNBEGIN;// 活动未开始
			} else if (presentDate.after(finish)) {
				scale = STATUS_FINISHED;// 活动已经结束
			} else {
				scale = STATUS_CONTINUING;
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}

		switch (scale) {
		case STATUS_FINISHED:
			callback.onFinished();
			break;
		case STATUS_CONTINUING:
			callback.onStarting();
			break;
		case STATUS_UNBEGIN:
			callback.onUnbegin();
			break;
		default:
			break;
		}
	}

	public static String calculateTime(Date presentDate, String finishDate) {
		// Stays null when finishDate cannot be parsed.
		String time = null;
		try {
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			Date finish = format.parse(finishDate);
			// Math.abs makes a finish date that has already passed give the elapsed time rather
			// than a negative one.
			long diff = Math.abs(finish.getTime() - presentDate.getTime());
			long day = diff / (1000 * 60 * 60 * 24);
			// Each unit subtracts the larger units already counted; for example, 90061000 ms gives
			// 1 day, 1 hour, 1 minute and 1 second, that is 1天1小时1分1秒.
			long hour = diff / (1000 * 60 * 60) - (24 * day);
			long minute = diff / (60 * 1000) - (24 * day * 60) - (hour * 60);
			long second = (diff / 1000) - (24 * day * 60 * 60) - (hour * 60 * 60) - (minute * 60);

			time = day + "天" + hour + "小时" + minute + "分" + second + "秒";
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return time;
	}

	public interface OnTimerStatusChangeListener {
		public void onStarting();// 限时抢购中

		public void onFinished();// 限时抢购结束

		public void onUnbegin();// 限时抢购未开始
	}
}
