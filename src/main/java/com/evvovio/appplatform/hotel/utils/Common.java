/*
 * Static helpers for a hotel and flight booking app. They parse, format, compare and validate date
 * strings, convert loosely typed values, query network and device state, download over HTTP, and
 * read cached data from the "userData" preferences. Date comparison runs checkDateIsSmallerThan,
 * then isValidTimeZone, then isValidDate, then the year, month and day checks. DAYS_OF_MONTH is
 * the only shared state and is read-only. Most methods catch their own exceptions, print them, and
 * return a fallback such as 0, "", null or an error text.
 */
package com.evvovio.appplatform.hotel.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.net.Uri;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;

import com.evvovio.framework.util.StringHelper;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URI;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 公用方法类
 * 
 * @ClassName: Common
 * 
 */
public class Common {

	// 每月的天数
	private final static int[] DAYS_OF_MONTH = { 31, 28, 31, 30, 31, 30, 31, 31,
			30, 31, 30, 31 };

	/**
	 * Treats the text forms "null", "anyType{}" and "" as no value. obj itself must be non-null,
	 * because toString is called on it before any check.
	 */
	public static boolean IsStringNo(Object obj) {

		if ("null".equals(obj.toString())) {
			return true;
		}
		if (obj.toString() == null) {
			return true;
		}
		if ("anyType{}".equals(obj.toString())) {
			return true;
		}
		if ("".equals(obj.toString())) {
			return true;
		}
		return false;
	}

	/**
	 * 是否是空值
	 * 
	 * @param str
	 * @return
	 */
	public static boolean IsStringNull(Object str) {
		// Unlike IsStringNo, a null reference is accepted and reported as empty, while "anyType{}"
		// counts as a real value.
		if (str == null) {
			return true;
		} else if ("".equals(str.toString())) {
			return true;
		} else if ("null".equals(str.toString())) {
			return true;
		}
		return false;
	}

	/**
	 * Object 转Double
	 * 
	 * @param obj
	 * @return
	 */

	public static double ObjectToDouble(Object obj) {
		// Null, empty and unparsable text all fall back to 0, and parse errors are printed and
		// swallowed. Because of this, "abc" and "0" give the same result.
		double Numb = 0;
		if (obj != null) {
			if (!"".equals(obj.toString())) {
				try {
					Numb = Double.parseDouble(obj.toString());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return Numb;
	}

	/**
	 * Object转 int
	 * 
	 * @param obj
	 * @return
	 */

	public static int ObjectToInt(Object obj) {
		// Integer.parseInt rejects decimals and values outside int range, so "3.5" or a
		// twelve-digit number also yields 0 here.
		int Numb = 0;
		if (obj != null) {
			if (!"".equals(obj.toString())) {
				try {
					Numb = Integer.parseInt(obj.toString());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return Numb;
	}

	/**
	 * 转字符串
	 * 
	 * @param obj
	 * @return
	 */

	public static String ObjectToString(Object obj) {
		// Null, "null" and "anyType{}" become "". Any other object yields its own toString
		// unchanged, including whitespace-only text.
		String str = "";
		if (obj == null) {
			return str;
		} else if ("null".equals(obj.toString())) {
			return str;
		} else if ("anyType{}".equals(obj.toString())) {
			return str;
		} else {
			str = obj.toString();
		}
		return str;
	}

	/**
	 * 旋转图像
	 * 
	 * @param bm
	 * @param orientationDegree
	 */

	public static Bitmap adjustPhotoRotation(Bitmap bm, final int orientationDegree) {
		// Rotates about the bitmap centre, then shifts the result so it lands inside an output
		// whose width and height are swapped.
		Matrix matrix = new Matrix();
		matrix.setRotate(orientationDegree, (float) bm.getWidth() / 2,
				(float) bm.getHeight() / 2);
		float targetX, targetY;
		// For 90 degrees, the rotated image's top-left should sit at (height, 0). For any other
		// angle it is placed at (0, width), which is where a 270-degree turn lands.
		if (orientationDegree == 90) {
			targetX = bm.getHeight();
			targetY = 0;
		} else {
			targetX = 0;
			targetY = bm.getWidth();
		}

		final float[] values = new float[9];
		matrix.getValues(values);

		// Reads the translation produced by the centred rotation, so postTranslate can replace it
		// with exactly the target offset.
		float x1 = values[Matrix.MTRANS_X];
		float y1 = values[Matrix.MTRANS_Y];

		matrix.postTranslate(targetX - x1, targetY - y1);

		// The canvas has swapped dimensions, so a 400x300 input gives a 300x400 ARGB_8888 bitmap.
		Bitmap canvasBitmap = Bitmap.createBitmap(bm.getHeight(), bm.getWidth(),
				Bitmap.Config.ARGB_8888);

		Paint paint = new Paint();
		Canvas canvas = new Canvas(canvasBitmap);
		canvas.drawBitmap(bm, matrix, paint);

		return canvasBitmap;
	}

	/**
	 * 判断第一个时间是否比第二个时间小
	 * 
	 * @param startTime
	 * @param endTime
	 * @return
	 */
	public static boolean checkDateIsSmallerThan(String startTime,
			String endTime, boolean isEqual) {
		/* 去掉日期分隔符 */
		String[] timeItem = startTime.split("-");
		// Expects yyyy-MM-dd. The three dash-separated parts are joined into an eight-digit
		// yyyyMMdd string for the numeric comparison in isValidTimeZone. Input with fewer than
		// three parts throws ArrayIndexOutOfBoundsException, which is not caught here.
		startTime = timeItem[0] + timeItem[1] + timeItem[2];

		timeItem = endTime.split("-");
		endTime = timeItem[0] + timeItem[1] + timeItem[2];

		// Returns false if either side fails isValidDate. Otherwise the dates are compared as
		// integers, and isEqual decides whether equal dates pass.
		return isValidTimeZone(startTime, endTime, isEqual);
	}

	/**
	 * 判断开始时分是否比结束时分要小
	 * 
	 * @param startTime
	 * @param endTime
	 * @param isEqual
	 *            :是否包含相等
	 * @return
	 */
	public static boolean checkTimeIsSmallerThan(String startTime,
			String endTime, boolean isEqual) {
		boolean bol = false;
		try {
			/* 过滤时分 */
			String[] startTimeItem = startTime.split(":");
			String[] endTimeItem = endTime.split(":");

			// Hours and minutes are concatenated before parsing, so "9:05" becomes 905 and "10:30"
			// becomes 1030. This numeric order matches clock order only when minutes have two
			// digits.
			int startTimeInt = Integer.parseInt(startTimeItem[0].trim()
					+ startTimeItem[1].trim());
			int endTimeInt = Integer.parseInt(endTimeItem[0].trim()
					+ endTimeItem[1].trim());
			// Strictly smaller always passes, and equal passes only with isEqual. A missing colon
			// or non-numeric part is caught and gives false.
			if (startTimeInt <= endTimeInt) {
				if (startTimeInt < endTimeInt) {
					bol = true;
				} else if (isEqual) {
					bol = true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bol;
	}

	/**
	 * Keeps the first ten characters as yyyy-MM-dd and replaces both dashes with 月, then turns the
	 * first one into 年. The result reads yyyy年MM月dd日 星期X, with X from getDayOfWeek. Input shorter
	 * than ten characters is returned unchanged, and null becomes "".
	 */
	public static String dateToWholeCn(String date) {

		String tmpdate = "";
		if (date == null) {
			date = "";
		}

		if (date.length() >= 10) {
			if (date.length() >= 10) {
				tmpdate = date.substring(0, 10);
				String tmp = getDayOfWeek(tmpdate);
				tmpdate = tmpdate.replace("-", "月");
				tmpdate = tmpdate.replaceFirst("月", "年") + "日 星期" + tmp;
			}
			date = tmpdate;
		}

		return date;
	}

	/**
	 * dip转像素
	 * 
	 * @param context
	 * @param dip
	 * @return
	 */
	public static int dip2px(Context context, float dip) {
		// Adding 0.5 before the int cast rounds to nearest for positive values. For example, 3 dip
		// at density 1.5 gives 4.5 + 0.5 = 5 px.
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dip * scale + 0.5f);
	}

	/**
	 * 下载xml
	 * 
	 * @param save_path
	 */
	public static void downloadXML(String save_path, String http_url) {
		try {
			// Streams the body in 1 KB chunks to save_path only on HTTP 200. Other status codes
			// leave the file untouched, and any exception is printed and swallowed, so callers get
			// no signal of failure.
			URL url = new URL(http_url);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			int length;
			byte[] ff = new byte[1024];

			if (conn.getResponseCode() == 200) {
				InputStream is = conn.getInputStream();
				FileOutputStream fo = new FileOutputStream(new File(save_path));
				while ((length = is.read(ff)) != -1) {
					fo.write(ff, 0, length);
				}
				fo.close();
				is.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 执行linux命令
	 * 
	 * @param command
	 */
	public static void execLinuxCommand(String[] command) {
		Process process = null;
		try {
			// waitFor blocks the calling thread until the command exits. The finally block
			// destroys the process whether it finished, threw or was interrupted.
			process = Runtime.getRuntime().exec(command);
			process.waitFor();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (process != null) {
				process.destroy();
			}
		}
	}

	/**
	 * 通过机场代码获取机场名称
	 * 
	 * @param data
	 * @param airPortCode
	 * @return :返回机场名称（例：北京首都， 北京国际如果不是国内机场 返回“”）
	 */
	public static String getAirPortName(String[][] data, String airPortCode) {
		// Each row holds the code in column 0 and the name in column 1. The first matching row
		// wins, and no match gives "".
		String str = "";
		for (int i = 0; i < data.length; i++) {
			if (data[i][0].equals(airPortCode)) {
				str = data[i][1];
				break;
			}
		}
		return str;
	}

	/**
	 * 获取网络连接的类型
	 * 
	 * @param context
	 * @return
	 */
	public static String getConnectionType(Context context) {
		String str = "";
		try {
			// Wi-Fi yields "wifi". For other network types, the lower-cased extra info of the
			// active network is returned instead. With no active network, info is null, and the
			// resulting exception is caught and mapped to "".
			ConnectivityManager mcm = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = mcm.getActiveNetworkInfo();
			str = info.getTypeName().toLowerCase();
			if (!"wifi".equals(str)) {
				str = info.getExtraInfo().toLowerCase();
			}
		} catch (Exception e) {
			str = "";
		}
		return str;
	}

	/**
	 * 获得当前日
	 * 
	 * @return
	 */
	public static int getCurrentDayOfMonth() {
		GregorianCalendar calendar = new GregorianCalendar();
		return calendar.get(Calendar.DAY_OF_MONTH);
	}

	/**
	 * 获取当前月
	 */
	public static int getCurrentMonth() {
		GregorianCalendar calendar = new GregorianCalendar();
		// Calendar.MONTH is zero-based, so January returns 0, unlike the one-based months used in
		// the date strings elsewhere here.
		return calendar.get(Calendar.MONTH);
	}

	/**
	 * 获取当前时
	 * 
	 * @param timetype
	 *            时：hh
	 * @return
	 */
	public static int getCurrentTimePart(String timetype) {
		GregorianCalendar calendar = new GregorianCalendar();
		// Only "hh" is recognised, returning the 24-hour hour 0..23. Any other type returns -1.
		if ("hh".equals(timetype)) {
			return calendar.get(Calendar.HOUR_OF_DAY);
		}
		return -1;
	}

	/**
	 * 获得当前年
	 * 
	 * @return
	 */

	public static int getCurrentYear() {
		GregorianCalendar calendar = new GregorianCalendar();
		return calendar.get(Calendar.YEAR);
	}

	/**
	 * 获取日期yyyy-MM-dd
	 * 
	 * @param date
	 *            yyyy-MM-dd
	 * @param offset
	 *            偏移量
	 * @return 偏移后的日期
	 */
	public static String getDate(String date, int offset) {
		// Offsets in days by passing DAY_OF_MONTH as the field to the three-argument overload.
		return getDate(date, offset, GregorianCalendar.DAY_OF_MONTH);
	}

	@SuppressWarnings("static-access")
	public static String getDate(String date, int offset, int dateType) {
		try {
			// The month is made zero-based for the GregorianCalendar constructor. The calendar is
			// lenient, so add rolls across month and year boundaries; one day after the last day
			// of a month becomes the first of the next.
			String[] dates = date.split("-");
			int year = Integer.parseInt(dates[0]);
			int month = Integer.parseInt(dates[1]) - 1;
			int day = Integer.parseInt(dates[2]);

			GregorianCalendar gc = new GregorianCalendar(year, month, day);
			gc.add(dateType, offset);
			// Calendar.MONDAY has the same int value as Calendar.MONTH, 2, so this reads the
			// zero-based month; adding 1 makes it 1..12.
			String monStr = String.valueOf(gc.get(Calendar.MONDAY) + 1);
			String dayStr = String.valueOf(gc.get(gc.DAY_OF_MONTH));
			// Month and day are zero-padded to two digits so the result is again yyyy-MM-dd; the
			// year is not padded.
			String newDate = gc.get(Calendar.YEAR) + "-"
					+ (monStr.length() == 1 ? "0" + monStr : monStr) + "-"
					+ (dayStr.length() == 1 ? "0" + dayStr : dayStr);
			return newDate;
		} catch (Exception e) {
			e.printStackTrace();
			// On bad input the returned string is this message instead of a date, so callers that
			// parse the result need to expect it.
			return "日期不符合yyyy-MM-dd格式";
		}
	}

	/**
	 * 获取Date的一部分
	 * 
	 * @param date
	 * @param startPos
	 * @return
	 */
	public static String getDatePart(String date, int startPos, int EndPos) {
		try {
			// Bounds are start-inclusive and end-exclusive. Out-of-range indices or a null date
			// are caught and yield "".
			date = date.substring(startPos, EndPos);
		} catch (Exception e) {
			e.printStackTrace();
			date = "";
		}
		return date;
	}

	/**
	 * 根据年，月，日获取星期
	 * 
	 * @param year
	 * @param month
	 * @param day
	 * @return
	 */
	public static String getDayOfWeek(int year, int month, int day) {
		// month is one-based here and shifted for the calendar. DAY_OF_WEEK runs from 1 = Sunday
		// to 7 = Saturday and is mapped to the Chinese weekday character.
		GregorianCalendar gc = new GregorianCalendar(year, month - 1, day);
		String dWeek = "";

		// 判断是周几
		switch (gc.get(GregorianCalendar.DAY_OF_WEEK)) {
		case 1:
			dWeek = "日";
			break;
		case 2:
			dWeek = "一";
			break;
		case 3:
			dWeek = "二";
			break;
		case 4:
			dWeek = "三";
			break;
		case 5:
			dWeek = "四";
			break;
		case 6:
			dWeek = "五";
			break;
		case 7:
			dWeek = "六";
			break;
		}
		return dWeek;
	}

	/**
	 * 根据日期获取星期
	 * 
	 * @param date
	 *            (xxxx-xx-xx)
	 * @return
	 */
	public static String getDayOfWeek(String date) {
		// Passing an empty returnType selects the Chinese character form.
		return getDayOfWeek(date, "");
	}

	/**
	 * 根据日期获取星期
	 * 
	 * @param date
	 *            (xxxx-xx-xx)
	 * @param returnType
	 *            资格数字 1-7
	 * @return
	 */
	public static String getDayOfWeek(String date, String returnType) {
		try {
			String[] dates = date.split("-");
			// 不支持的返回类型不解析日期
			if (!"".equals(returnType) && !"intvalue".equals(returnType)) {
				return "";
			}
			int year = Integer.parseInt(dates[0]);
			int month = Integer.parseInt(dates[1]);
			int day = Integer.parseInt(dates[2]);

			if ("".equals(returnType)) {
				return getDayOfWeek(year, month, day);
			} else if ("intvalue".equals(returnType)) {
				return getDayOfWeekIntValue(year, month, day);
			}
			return "";
		} catch (Exception e) {
			e.printStackTrace();
			// Fewer than three parts or non-numeric parts land here and return the format error
			// text instead of a weekday.
			return "日期不符合yyyy-MM-dd格式";
		}

	}

	/**
	 * 根据年，月，日 直接返回字符串数字
	 * 
	 * @param year
	 * @param month
	 * @param day
	 * @return
	 */
	public static String getDayOfWeekIntValue(int year, int month, int day) {
		// Maps Calendar's Sunday-first numbering to Monday = "1" through Sunday = "7"; for
		// example, Calendar's 1 (Sunday) becomes "7". DAY_OF_WEEK is always 1..7, so the default
		// branch is not reached.
		GregorianCalendar gc = new GregorianCalendar(year, month - 1, day);
		String dWeek = "";

		// 判断是周几
		switch (gc.get(GregorianCalendar.DAY_OF_WEEK)) {
		case 1:
			dWeek = "7";
			break;
		case 2:
			dWeek = "1";
			break;
		case 3:
			dWeek = "2";
			break;
		case 4:
			dWeek = "3";
			break;
		case 5:
			dWeek = "4";
			break;
		case 6:
			dWeek = "5";
			break;
		case 7:
			dWeek = "6";
			break;
		default:
			dWeek = "-1";
		}
		return dWeek;
	}

	/**
	 * 获取字符串的前N个字符
	 * 
	 * @param str
	 * @param n
	 * @return
	 */
	public static String getFirstNString(String str, int n) {
		// Strings longer than n are cut to n characters plus "..", so the result can be n + 2
		// long; n = 4 turns "abcdefg" into "abcd..".
		return str.length() > n ? (str.substring(0, n) + "..") : str;
	}

	/**
	 * 从本地缓存中通过code获取航空公司基础信息
	 * 
	 * @param companyCode
	 * @return 如果不存在FlightCompanyByCode对象，则返回null
	 */
	public static FlightCompanyByCode getFlightCompanyByCode(Context context,
			String companyCode) {
		// Reads the JSON object stored under flight_company_data_by_id, keyed by company code. The
		// entry's localImage path is then decoded into a bitmap for the returned holder.
		PreferencesHelper<String> ph = new PreferencesHelper<String>(context,
				"userData");

		try {

			JSONObject jsonData = (JSONObject) new JSONObject(
					ph.getValue("flight_company_data_by_id"))
					.get(companyCode);
			Uri uri = Uri.fromFile(new File(jsonData.getString("localImage")));

			FlightCompanyByCode entity = new FlightCompanyByCode();
			entity.setBt(BitmapFactory.decodeFile(uri.getPath()));
			entity.setCompanyname(jsonData.getString("companyname"));
			entity.setCompanyid(jsonData.getString("companycode"));
			return entity;
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}

	}

	/**
	 * 根据航空公司名称获取航空公司信息
	 * 
	 * @param context
	 * @param companyName
	 * @return
	 */
	public static FlightCompanyByCode getFlightCompanyByName(Context context,
			String companyName) {
		PreferencesHelper<String> ph = new PreferencesHelper<String>(context,
				"userData");

		try {

			// Same lookup against flight_company_data_by_name, keyed by display name. No bitmap is
			// loaded, so getBt stays null on the result.
			JSONObject jsonData = (JSONObject) new JSONObject(
					ph.getValue("flight_company_data_by_name"))
					.get(companyName);

			FlightCompanyByCode entity = new FlightCompanyByCode();
			entity.setCompanyname(jsonData.getString("companyname"));
			entity.setCompanyid(jsonData.getString("companycode"));
			return entity;
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}

	}

	/**
	 * Plain holder filled by the two lookup methods; companyid carries the cached companycode
	 * field.
	 */
	public static class FlightCompanyByCode {
		private Bitmap bt;
		private String companyid;
		private String companyname;

		/**
		 * @return the bt
		 */
		public Bitmap getBt() {
			return bt;
		}

		/**
		 * @return the companyid
		 */
		public String getCompanyid() {
			return companyid;
		}

		/**
		 * @return the companyname
		 */
		public String getCompanyname() {
			return companyname;
		}

		/**
		 * @param bt
		 *            the bt to set
		 */
		public void setBt(Bitmap bt) {
			this.bt = bt;
		}

		/**
		 * @param companyid
		 *            the companyid to set
		 */
		public void setCompanyid(String companyid) {
			this.companyid = companyid;
		}

		/**
		 * @param companyname
		 *            the companyname to set
		 */
		public void setCompanyname(String companyname) {
			this.companyname = companyname;
		}
	}

	/**
	 * 从Pref中获取航空公司列表
	 * 
	 * @param context
	 * @return
	 */
	public static ArrayList<String> getFlightCompanyList(Context context) {
		PreferencesHelper<String> ph = new PreferencesHelper<String>(context,
				"userData");

		try {
			ArrayList<String> aryList = new ArrayList<String>();

			// Builds the list from the companyname of each element in the flight_company_data
			// array. The loop starts at index 1, so the first element is not included.
			JSONArray jsonData = new JSONArray(ph.getValue("flight_company_data"));
			for (int i = 1; i < jsonData.length(); i++) {

				JSONObject item = (JSONObject) jsonData.get(i);

				// 航空公司名称
				aryList.add(item.getString("companyname"));

			}

			return aryList;

		} catch (JSONException e) {
			// Malformed JSON or an element without companyname returns null rather than a partial
			// list.
			e.printStackTrace();
			return null;
		}
	}

	public static String getHTTTPDATE(String url, String encode) {
		StringBuilder sb = new StringBuilder();
		try {
			// Creates a new client per call, with proxy and timeouts from setProxy, then reads the
			// whole body in the given encoding.
			DefaultHttpClient httpclient = new DefaultHttpClient();
			setProxy(httpclient);

			HttpGet httpget = null;
			HttpResponse response = null;
			HttpEntity entity = null;
			httpget = new HttpGet(new URI(url));
			response = httpclient.execute(httpget);
			entity = response.getEntity();
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					entity.getContent(), encode));
			String line = null;
			// readLine drops line terminators, so a multi-line body is joined without newlines
			// before decodeStrfrmUTF8 runs.
			while ((line = reader.readLine()) != null) {
				sb.append(line);
			}

			return StringHelper.decodeStrfrmUTF8(sb.toString());

		} catch (Exception e) {
			e.printStackTrace();
			// Any failure, such as a bad URI, a timeout or an unsupported encoding, gives "",
			// which cannot be told apart from an empty body.
			return "";
		}
	}

	/**
	 * 是否是显示图片的
	 * 
	 * @param context
	 * @return
	 */
	public static boolean getHotelShowPic(Context context) {
		PreferencesHelper<String> ph = new PreferencesHelper<String>(context,
				"userData");

		// 是否显示图片
		String showpic = ph.getValue("true", String.valueOf(true));
		// Falls back to "true" when nothing is stored. parseBoolean treats any text other than
		// "true" (ignoring case) as false.
		return Boolean.parseBoolean(showpic);

	}

	/**
	 * 获取设备ID
	 */
	public static String getIMEICode(Context context) {
		TelephonyManager telephonyManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		// Returns TelephonyManager's device ID as-is, with no fallback when it is unavailable.
		String imsi = telephonyManager.getDeviceId();
		return imsi;
	}

	public static String getImageURI(String path, String url,
			String saveAddress) {
		try {
			File dir = new File(saveAddress);
			if (!dir.exists())
				dir.mkdirs();
			// 如果图片不存在，则生成图片
			File file = new File(dir, path.substring(5));
			String filename = file.getPath();
			if (file.exists()) {
				return filename;
			}
			URL imgUrl = new URL(url);
			HttpURLConnection conn = (HttpURLConnection) imgUrl.openConnection();
			// Sets a five-second connect timeout; no read timeout is set, so a stalled transfer
			// can block.
			conn.setConnectTimeout(5 * 1000);
			conn.setRequestMethod("GET");
			conn.setDoInput(true);
			if (conn.getResponseCode() == 200) {
				InputStream instream = conn.getInputStream();
				FileOutputStream fileout = new FileOutputStream(filename);
				byte[] buffer = new byte[1024];
				int len = 0;
				// The completed flag lets the finally blocks delete a partly written file, so a
				// later call will not treat a truncated image as cached. The nested finally blocks
				// close the input stream and then the file stream even if the first close throws.
				boolean completed = false;
				try {
					while ((len = instream.read(buffer)) != -1) {
						fileout.write(buffer, 0, len);
					}
					completed = true;
				} finally {
					try {
						instream.close();
					} finally {
						fileout.close();
						if (!completed) {
							file.delete();
						}
					}
				}

				return file.getPath();
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (ProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Non-200 responses and the caught I/O errors both return null.
		return null;
	}

	/**
	 * 返回设备制造商
	 */
	public static String getManufacturer() {
		return Build.MANUFACTURER;
	}

	/**
	 * 返回设备型号 (Galaxy nexus 等&hellip;&hellip;)
	 */
	public static String getModel() {
		return Build.MODEL;
	}

	/**
	 * 返回手机的操作系统版本release
	 */
	public static String getSystemVersion() {
		return android.os.Build.VERSION.RELEASE;
	}

	/**
	 * 获取当天日期
	 * 
	 * @return 当日日期，yyy-MM-dd
	 */
	public static String getToday() {

		// Uses the device's default time zone and the same two-digit padding as getDate, giving
		// yyyy-MM-dd.
		GregorianCalendar gc = new GregorianCalendar();
		String year = String.valueOf(gc.get(gc.YEAR));
		String month = String.valueOf(gc.get(gc.MONDAY) + 1);
		String day = String.valueOf(gc.get(gc.DAY_OF_MONTH));

		return year + "-" + (month.length() == 1 ? "0" + month : month) + "-"
				+ (day.length() == 1 ? "0" + day : day);
	}

	/**
	 * 获取当天日期 并细化到时分秒
	 * 
	 * @return 当日日期，yyy-MM-dd hh:mm:ss
	 */
	public static String getTodayWithTime() {

		// HOUR_OF_DAY gives 24-hour time. Every field except the year is padded to two digits,
		// giving yyyy-MM-dd HH:mm:ss, which selectFlightDate parses.
		GregorianCalendar gc = new GregorianCalendar();
		String year = String.valueOf(gc.get(gc.YEAR));
		String month = String.valueOf(gc.get(gc.MONDAY) + 1);
		String day = String.valueOf(gc.get(gc.DAY_OF_MONTH));
		String hour = String.valueOf(gc.get(gc.HOUR_OF_DAY));
		String minute = String.valueOf(gc.get(gc.MINUTE));
		String second = String.valueOf(gc.get(gc.SECOND));

		StringBuilder str = new StringBuilder();
		str.append(year).append("-");
		str.append(month.length() == 1 ? "0" + month : month).append("-");
		str.append(day.length() == 1 ? "0" + day : day).append(" ");
		str.append(hour.length() == 1 ? "0" + hour : hour).append(":");
		str.append(minute.length() == 1 ? "0" + minute : minute).append(":");
		str.append(second.length() == 1 ? "0" + second : second);

		return str.toString();
	}

	/**
	 * 设置SpannableString字体大小
	 * 
	 * @param dynamicString
	 * @param start
	 * @param end
	 * @return
	 */
	public static SpannableString getTwoPartSizeText(String dynamicString,
			int start, int end, int filesize) {
		// start is inclusive and end exclusive, and filesize is in pixels because the one-argument
		// AbsoluteSizeSpan uses px. Bounds outside the string throw.
		SpannableString spanString = new SpannableString(dynamicString);
		AbsoluteSizeSpan span = new AbsoluteSizeSpan(filesize);
		spanString.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return spanString;
	}

	/**
	 * 数字转为中文的数字
	 * 
	 * @param i
	 *            1<=i<=12
	 * @return
	 */
	public static String intToCnString(int i) {
		// Values outside 1..12 return "".
		String cnzhs = "";
		switch (i) {
		case 1:
			cnzhs = "一";
			break;
		case 2:
			cnzhs = "二";
			break;
		case 3:
			cnzhs = "三";
			break;
		case 4:
			cnzhs = "四";
			break;
		case 5:
			cnzhs = "五";
			break;
		case 6:
			cnzhs = "六";
			break;
		case 7:
			cnzhs = "七";
			break;
		case 8:
			cnzhs = "八";
			break;
		case 9:
			cnzhs = "九";
			break;
		case 10:
			cnzhs = "十";
			break;
		case 11:
			cnzhs = "十一";
			break;
		case 12:
			cnzhs = "十二";
			break;
		}
		return cnzhs;
	}

	/**
	 * 判断是否为闰年
	 */
	public static boolean isLeapYear(int year) {
		// Gregorian rule: 1996 and 2000 are leap years, 1900 is not.
		return (year % 4 == 0 && year % 100 != 0) || year % 400 == 0;
	}

	/**
	 * 判断网络连接是否存在
	 * 
	 * @param context
	 * @return
	 */
	public static boolean isNetworkConnected(Context context) {
		// Returns false with no active network; otherwise reports whether the active network is
		// available.
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni = cm.getActiveNetworkInfo();

		if (ni != null) {
			return ni.isAvailable();
		}
		return false;
	}

	/**
	 * 服务器返回的日期是否与当前日期一致
	 * 
	 * @param from
	 * @return
	 */
	public static boolean isToday(String from) {
		// Only the first ten characters are compared. Both calls pass only when from <= today and
		// today <= from, meaning the two dates are equal.
		String today = getToday();
		if (from.length() >= 10) {
			from = from.substring(0, 10);
		}

		return checkDateIsSmallerThan(from, today, true)
				&& checkDateIsSmallerThan(today, from, true);
	}

	/**
	 * 检查Date是否合法
	 * 
	 * @param date
	 * @return
	 */
	public static boolean isValidDate(String date) {
		// Accepts exactly eight digits in yyyyMMdd form, which guarantees the three substring
		// parses below succeed.
		String pattern = "^\\d{4}\\d{2}\\d{2}$"; // 以日期作为匹配模版
		Pattern pat = Pattern.compile(pattern);
		Matcher mat = pat.matcher(date);
		if ((date == null) || (mat.matches()) == false) {
			return false;
		}

		int year = Integer.parseInt(date.substring(0, 4));
		int month = Integer.parseInt(date.substring(4, 6));
		int day = Integer.parseInt(date.substring(6, 8));

		if (isValidYear(year)) {
			if (isValidMonth(month)) {
				if (isValidDay(year, month, day)) {
					return true;
				} else
					return false;
			} else
				return false;
		} else
			return true;
	}

	/**
	 * 判断是不是合法的日 = day
	 * 
	 * @param year
	 *            year 
	 * @param month
	 *            月 
	 * @param day
	 *            day 
	 * @return 日是否合法 
	 */
	public static boolean isValidDay(int year, int month, int day) {

		// February allows day 29 only in leap years; other months use the table. month must be
		// 1..12, as the caller's isValidMonth check ensures, or the array index throws.
		if (month == 2 && isLeapYear(year)) {
			return day >= 1 && day <= 29;
		}
		return !(day < 1 || day > DAYS_OF_MONTH[month - 1]);
	}

	/**
	 * 判断是不是合法的月 = month
	 * 
	 * @param month
	 *            月
	 * @return 月是否合法
	 */
	public static boolean isValidMonth(int month) {
		return !(month < 1 || month > 12);
	}

	/**
	 * 判断时间日是否合法
	 * 
	 * @param start
	 *            开始时间
	 * @param end
	 *            结束事件
	 * @param isEquals
	 *            是否可以相等
	 * @return true:合法 false:非法
	 */
	public static boolean isValidTimeZone(String start, String end,
			boolean isEquals) {

		// Both strings must pass isValidDate as yyyyMMdd. Since each is eight fixed-width digits,
		// integer order matches calendar order.
		if (start == null || end == null || !isValidDate(start)
				|| !isValidDate(end)) {
			return false;
		}

		// With isEquals, end >= start is accepted; without it, end must be strictly greater than
		// start.
		if (isEquals) {
			if (Integer.parseInt(end) < Integer.parseInt(start)) {
				return false;
			}
			return true;
		} else {
			if (Integer.parseInt(end) > Integer.parseInt(start)) {
				return true;
			}
			return false;
		}
	}

	/**
	 * 检查年是否合法
	 * 
	 * @param year
	 * @return
	 */
	public static boolean isValidYear(int year) {
		// Accepts years 1900 to 2100 inclusive.
		return !(year < 1900 || year > 2100);
	}

	/**
	 * 选择航班日期效验
	 * 
	 * @param oldDate
	 *            {从几点到几点的日期，不限，往/返，日期不能早于出发日期}
	 * @param selectDate
	 * @return 返回出现错误标记，提示错误信息
	 * 
	 */
	public static String[] selectFlightDate(Activity ac, String[] oldDate,
			String selectDate) {

		// oldDate needs at least four entries: [0] start, [1] end, [2] mode ("isBack" for a return
		// trip) and [3], which is passed through. The result uses the same layout, with [2]
		// carrying the mode, "" or an error message.
		String[] newDate = new String[oldDate.length];

		try {
			// 格式化字符串
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

			// Parsing oldDate[0] here only checks its format. A ParseException from any of these
			// parses makes the method return null.
			Date currentDateTime = sdf.parse(selectDate);// 选择的日期
			sdf.parse(oldDate[0]);// 校验开始日期格式
			Date endDateTime = sdf.parse(oldDate[1]);// 结束日期

			// 单程，往返
			newDate[3] = oldDate[3];

			// 如果是往返
			if ("isBack".equals(oldDate[2])) {
				// 选择到达日期（离店）
				Date isbackDate = sdf.parse(selectDate);
				Date oldBackDate = sdf.parse(oldDate[0]);// 往返开始日期

				// In return-trip mode, the selection replaces the end date unless it is earlier
				// than the start. In that case [2] holds the message and [0] and [1] stay null.
				if (isbackDate.getTime() < oldBackDate.getTime()) {
					newDate[2] = "返程(离店)日期不能早于去程到店日期";
				} else {
					newDate[2] = "";
					newDate[0] = oldDate[0];
					newDate[1] = selectDate;
				}

				// 如果是单程
			} else {
				// 今日时间
				Date todayDateTime = sdf.parse(getTodayWithTime());
				// In one-way mode, [2] keeps the incoming mode unless the selection is rejected
				// below.
				newDate[2] = oldDate[2];
				// 如果选择日期不早于结束日期
				if (currentDateTime.getTime() >= endDateTime.getTime()) {

					// 结束日期顺延一天
					newDate[0] = selectDate;
					// A selection on or after the current end becomes the start, and the end is
					// pushed one day past it via getDate.
					newDate[1] = getDate(selectDate, 1);
				} else if (todayDateTime.getTime() <= currentDateTime.getTime()) {
					// todayDateTime is parsed with the date-only pattern, so trailing time text is
					// ignored and it means midnight today. A selection of today or later becomes
					// the start and keeps the old end.
					newDate[0] = selectDate;
					newDate[1] = oldDate[1];
				} else {
					// 如果选择日期早于今天
					newDate[2] = "所选日期不能早于今天";
				}
			}
		} catch (ParseException e) {
			e.printStackTrace();
			return null;
		}

		return newDate;
	}

	/**
	 * 设置代理
	 * 
	 * @param httpclient
	 */
	private static void setProxy(HttpClient httpclient) {
		// 1.1设置代理
		String proxyHost = Proxy.getDefaultHost();
		// Proxy.getDefaultHost returns null when no proxy is configured, and the client then
		// connects directly.
		if (proxyHost != null) {

			HttpHost proxy = new HttpHost(Proxy.getDefaultHost(), Proxy.getDefaultPort());
			httpclient.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);
		}

		// 1.2设置超时时间
		HttpConnectionParams.setConnectionTimeout(httpclient.getParams(), 60000);// 请求超时
		// Connection timeout is 60 s and socket read timeout is 120 s.
		HttpConnectionParams.setSoTimeout(httpclient.getParams(), 120000);// 读取超时,数据流未发送完成后中断流并关闭
	}

	// 保存最近查询
	public static ArrayList<String> setRecentInput(String CityName,
			Context context) {
		// The stored list under RECENT_HOTEL_SEARCH is rewritten with CityName first, followed by
		// those of stored positions 0..8 that differ from it. The saved history therefore holds at
		// most ten names.
		ArrayList<String> returnstr = null;
		try {
			PreferencesHelper<String> preferencesHelper_recent = new PreferencesHelper<String>(
					context, "userData");
			JSONArray RECENT_HOTEL_SEARCH = new JSONArray(
					preferencesHelper_recent.getValue("RECENT_HOTEL_SEARCH",
							new JSONArray().toString())); // 最近查询变量

			JSONArray tmpRECENT_HOTEL_SEARCH = new JSONArray();

			if (CityName != null) {
				tmpRECENT_HOTEL_SEARCH.put(CityName);
				// 遍历原来的历史城市
				for (int i = 0; i < RECENT_HOTEL_SEARCH.length(); i++) {
					if (i < 9) {
						if (!CityName.equals(RECENT_HOTEL_SEARCH.getString(i))) {
							tmpRECENT_HOTEL_SEARCH.put(RECENT_HOTEL_SEARCH.getString(i));
						}
					} else {
						break;
					}
				}

				preferencesHelper_recent.setValue("RECENT_HOTEL_SEARCH",
						tmpRECENT_HOTEL_SEARCH.toString());
			}

			// The returned list is built from the history as it was before this call. It is empty
			// when CityName was already first; otherwise it holds the first nine stored entries
			// minus CityName. An empty stored history makes getString(0) throw, and null is
			// returned after the save above has already happened.
			if (RECENT_HOTEL_SEARCH.getString(0).equals(CityName)) { // 相等 返回
				tmpRECENT_HOTEL_SEARCH.put(RECENT_HOTEL_SEARCH.getString(0));
				returnstr = new ArrayList<String>();
			} else {
				returnstr = new ArrayList<String>();
				for (int i = 0; i < RECENT_HOTEL_SEARCH.length(); i++) {
					if (i < 9) {
						// 跳过与查询城市相同的项
						if (!CityName.equals(RECENT_HOTEL_SEARCH.getString(i))) {
							returnstr.add(RECENT_HOTEL_SEARCH.getString(i));
						}
					} else {
						break;
					}
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
			returnstr = null;
		}
		return returnstr;

	}

	/**
	 * 调用系统分享
	 */
	public static void shareToOthers(Context mContext, String title, String text) {

		// Sends the text as ACTION_SEND with MIME type text/plain. createChooser shows the app
		// picker with title as its heading.
		Intent shareIntent = new Intent(Intent.ACTION_SEND);

		shareIntent.setType("text/plain");// 声明一种MIME类型的内容要传递给Intent

		shareIntent.putExtra(Intent.EXTRA_TEXT, text);

		mContext.startActivity(Intent.createChooser(shareIntent, title));
	}
}
