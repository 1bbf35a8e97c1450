/*
 * Static helpers for the app's screens: touch feedback that launches category screens, confirm and
 * choice dialogs, back-key handling, JSON strings for order and search requests, URL building on
 * the application's host URL, color and bitmap helpers, dp/px conversion, file checks and an
 * auto-advancing ViewPager. Most methods are independent and only read the host URL or token from
 * BaseApplication. Three static fields carry state between calls. mTimer and handler belong to
 * refresh, which cancels the previous timer before scheduling a new one. width belongs to the
 * ImageView overload of creatImageUrl.
 */
package com.evvovio.appplatform.common.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.evvovio.appplatform.application.BaseApplication;
import com.evvovio.appplatform.common.bean.Category;
import com.evvovio.appplatform.common.ui.HomeActivity;
import com.evvovio.appplatform.common.view.CustomDialog;
import com.evvovio.appplatform.common.view.SingleChoiceDialog;
import com.evvovio.appplatform.sell.bean.AddOrderConditionBean;
import com.evvovio.appplatform.sell.bean.AddressBean;
import com.evvovio.appplatform.sell.bean.GoodsCondition;
import com.evvovio.appplatform.sell.bean.SearchConditionBean;
import com.evvovio.framework.volley.VolleyError;
import com.evvovio.hlspt.R;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * 经常用到的一些方法
 */
public class Utils {

	public static final int VERSION_SUCCESS = 0;
	public static final int VERSION_ERROR = 1;
	/**
	 * Step added to the ViewPager's current index on each tick of refresh.
	 */
	private static final int ADD_NUMBER = 1;
	/**
	 * Shared by every refresh call; holding it here lets a later call cancel the pager task
	 * scheduled by the previous call.
	 */
	private static Timer mTimer;
	/**
	 * Accepts 11-digit numbers: a listed two-digit prefix starting with 13, 14, 15 or 18, then
	 * exactly eight digits.
	 */
	public static final String phoneCheck = "^(13[0-9]|14[5|7]|15[0|1|2|3|5|6|7|8|9]|18[0|1|2|3|5|6|7|8|9])\\d{8}$";


	private static boolean is = true;

	/****
	 * 为按钮加点击特效
	 * **/
	public static void addClickColor(final View view, final GradientDrawable myGrad, final List<Category> cateList, final Context context, final int position) {
		// Long-clickable keeps the view receiving the full down/up sequence so the UP branch below
		// runs.
		view.setLongClickable(true);// true 表示可长按
		view.setOnTouchListener(new View.OnTouchListener() {
			@SuppressLint("ResourceAsColor")
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					// Pressed look: black background and a semi-transparent gradient (alpha 150 of
					// 255), undone on CANCEL or UP.
					v.setBackgroundColor(context.getResources().getColor(R.color.black));
					myGrad.setAlpha(150);
					break;
				case MotionEvent.ACTION_MOVE:
					break;
				case MotionEvent.ACTION_CANCEL:
					myGrad.setAlpha(255);
					v.setBackgroundColor(context.getResources().getColor(R.color.white));
					break;
				case MotionEvent.ACTION_UP:
					myGrad.setAlpha(255);
					// The screen to open comes from AppConfig for the category at position. It
					// starts only when a component was resolved, so a category with no target
					// screen does nothing on release.
					Intent intent = AppConfig.intentConfig(cateList.get(position), context);
					if(intent!=null&&intent.getComponent()!=null){
						context.startActivity(intent);
					}
					v.setBackgroundColor(context.getResources().getColor(R.color.white));
					break;
				default:
					break;
				}
				// Returning false leaves the event unconsumed, so the view's own touch and click
				// handling still runs after this feedback.
				return false;
			}

		});
	}

	/***
	 * 为按钮添加点击背景特效
	 * **/
	public static void addClickColor(final View view, final Category category, final HomeActivity mActivity) {
		view.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				switch (event.getAction()) {
				// Dims the existing background to alpha 150; getBackground() must be non-null, so
				// the view needs a background set beforehand.
				case MotionEvent.ACTION_DOWN:
					v.setLongClickable(true);
					v.getBackground().setAlpha(150);
					break;
				case MotionEvent.ACTION_MOVE:

					break;
				case MotionEvent.ACTION_CANCEL:
					v.getBackground().setAlpha(255);
					v.setLongClickable(false);
					break;
				case MotionEvent.ACTION_UP:
					v.getBackground().setAlpha(255);
					v.setLongClickable(false);
					// On release the host activity switches to this category instead of starting a
					// new activity.
					mActivity.itemSwitchTag(category);
					break;
				default:
					break;
				}
				return false;
			}

		});

	}

	/**
	 * Same dim-on-press feedback as the HomeActivity variant, but release opens the activity
	 * AppConfig resolves for cateList.get(position).
	 */
	public static void addClickColor(final View view, final List<Category> cateList, final Context context, final int position) {
		view.setLongClickable(true);// true 表示可长按
		view.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					v.getBackground().setAlpha(150);
					break;
				case MotionEvent.ACTION_MOVE:
					break;
				case MotionEvent.ACTION_CANCEL:
					v.getBackground().setAlpha(255);
					break;
				case MotionEvent.ACTION_UP:
					v.getBackground().setAlpha(255);
					Intent intent = AppConfig.intentConfig(cateList.get(position), context);
					if (intent != null && intent.getComponent() != null) {
						context.startActivity(intent);
					}
					break;
				default:
					break;
				}
				return false;
			}

		});
	}

	/**
	 * 给URL拼接服务器的hostUrl
	 */
	public static String appendUrl(String url) {
		StringBuffer buffer = new StringBuffer();
		if (url != null && !url.startsWith("http://")) {
			buffer.append(BaseApplication.getInstance().getmHostUrl());
		}
		buffer.append(url);
		return buffer.toString();
	}

	/*** 拨打系统电话 **/
	public static void call(final Context context, final String phone) {
		AlertDialog.Builder dialog = new AlertDialog.Builder(context);
		dialog.setMessage("确认拨打电话" + phone + "吗?");
		dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Runs only after the user confirms; the number is sent as a tel: URI to the
				// system call action.
				Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
				context.startActivity(intent);
			}
		});
		dialog.setNegativeButton("取消", null);
		dialog.show();
	}

	/***
	 * 按返回键时关闭dialog
	 * **/
	public static void cancelDialog(Dialog dialog) {
		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				// A repeat count of 0 reacts only to the first event of a held key, so holding
				// back dismisses once.
				if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
					dialog.dismiss();
				}
				// Returning false lets the dialog's default key handling run as well.
				return false;
			}
		});
	}

	private static void setWidth(Activity activity, Dialog dialog) {
		Window dialogWindow = dialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		// Dialog width is 80% of the display width, e.g. a 1080 px screen gives 864.
		lp.width = (int) (activity.getWindowManager().getDefaultDisplay().getWidth() * 0.8);
		dialogWindow.setAttributes(lp);
	}

	/*** 检查SD卡是否挂载，未挂载时提示 ***/
	public static boolean checkSDCard(Context activity) {
		boolean flag = true;
		// Anything other than MEDIA_MOUNTED, including read-only mounts, counts as missing and
		// shows a long toast.
		if (!Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)) {
			Toast.makeText(activity, "未检测到SD卡", Toast.LENGTH_LONG).show();
			flag = false;
		}
		return flag;
	}

	public static boolean checkUrl(String mUrl) {
		boolean flag = false;
		// 创建url
		try {
			// Only the URL syntax is checked by the constructor; no connection is made. The result
			// is also printed to standard output.
			URL url = new URL(mUrl);
			System.out.println("url 正确");
			flag = true;
		} catch (MalformedURLException e) {
			System.out.println("url 不可用");
		}
		return flag;
	}

	/**
	 * 创建小图片的URL
	 */
	public static String creatImageUrl(String host, int width) {
		StringBuffer buffer = new StringBuffer("http://m.imgservice.example/imgsmall.php?img={host}?&imgs={width}");
		// Fills the {host} and {width} placeholders of the fixed image-service template, e.g.
		// width 200 gives imgs=200.
		return buffer.toString().replace("{host}", host).replace("{width}", String.valueOf(width));
	}

	/**
	 * 获取小图片的URL
	 */
	public static String creatImageUrl(String host, final ImageView imageView) {
		imageView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

			@Override
			public boolean onPreDraw() {
				// Stores the measured width in the shared static field and removes itself, so it
				// runs at most once per call.
				width = imageView.getMeasuredWidth();
				imageView.getViewTreeObserver().removeOnPreDrawListener(this);
				return true;
			}
		});
		// Builds the URL right away from whatever the width field holds at call time; the listener
		// above only updates that field on the view's next pre-draw pass.
		return creatImageUrl(host, width);
	}

	/**
	 * 创建提单所需的JSON字符串
	 */
	public static String createOrderBeanToJson(AddOrderConditionBean bean) {
		StringBuffer jsonBuffer = new StringBuffer("{\"detail\":");
		// Each detail value goes through setValueEmpty, so null becomes an empty JSON string;
		// postscript is also JSON-escaped.
		jsonBuffer.append("{\"token\":\""+setValueEmpty(bean.getDetail().getToken())+"\",");
		jsonBuffer.append("\"userid\":\""+setValueEmpty(bean.getDetail().getUserid())+"\",");
		jsonBuffer.append("\"couponid\":\"" + setValueEmpty(bean.getDetail().getCouponid()) + "\",");
		jsonBuffer.append("\"addressid\":\""+setValueEmpty(bean.getDetail().getAddressid())+"\",");
		jsonBuffer.append("\"postscript\":\""+jsonEscape(setValueEmpty(bean.getDetail().getPostscript()))+"\",");
		jsonBuffer.append("\"shippingid\":\""+setValueEmpty(bean.getDetail().getShippingid())+"\",");
		jsonBuffer.append("\"goodsamount\":\""+setValueEmpty(bean.getDetail().getGoodsamount())+"\",");
		jsonBuffer.append("\"shippingfee\":\""+setValueEmpty(bean.getDetail().getShippingfee())+"\",");
		jsonBuffer.append("\"integral\":\""+setValueEmpty(bean.getDetail().getIntegral())+"\",");
		jsonBuffer.append("\"orderamount\":\""+setValueEmpty(bean.getDetail().getOrderamount())+"\",");
		jsonBuffer.append("\"extensioncode\":\""+setValueEmpty(bean.getDetail().getExtensioncode())+"\",");
		jsonBuffer.append("\"extensionid\":\""+setValueEmpty(bean.getDetail().getExtensionid())+"\"},");
		jsonBuffer.append("\"goods\":[");
		StringBuffer buffer = new StringBuffer();
		for (int i = 0; i < bean.getGoods().size(); i++) {
			GoodsCondition item = bean.getGoods().get(i);
			// Each goods entry is written with a trailing comma, and all four fields are emitted
			// as strings.
			buffer.append("{\"goodsid\":\"" + setValueEmpty(item.getGoodsid()) + "\",\"specid\":\""+setValueEmpty(item.getSpecid())+"\",\"goodsnumber\":\""+setValueEmpty(item.getGoodsnumber())+"\",\"goodsprice\":\""+setValueEmpty(item.getGoodsprice())+"\"},");
		}
		// Drops the last comma and closes the array and the outer object, e.g. "{a},{b}," becomes
		// "{a},{b}]}".
		buffer = new StringBuffer(buffer.substring(0, buffer.length() - 1) + "]}");
		jsonBuffer.append(buffer);
		return jsonBuffer.toString();
	}

	/**
	 * 通过传递的path组成新的fullPath
	 */
	public static String createServerUrl(String path) {
		// Unlike appendUrl, always prefixes the host, even when path is already absolute.
		String hostUrl = BaseApplication.getInstance().getmHostUrl();
		StringBuffer builder = new StringBuffer().append(hostUrl);
		builder.append(path);
		return builder.toString();
	}

	/**
	 * 删除缓存文件等
	 **/
	public static boolean delAllFile(String path) {
		boolean flag = false;
		File file = new File(path);
		// Returns false for a missing path or a plain file.
		if (!file.exists()) {
			return flag;
		}
		if (!file.isDirectory()) {
			return flag;
		}
		String[] tempList = file.list();
		File temp = null;
		for (int i = 0; i < tempList.length; i++) {
			// Avoids a doubled separator when path already ends with one.
			if (path.endsWith(File.separator)) {
				temp = new File(path + tempList[i]);
			} else {
				temp = new File(path + File.separator + tempList[i]);
			}
			if (temp.isFile()) {
				// Files are deleted. Subdirectories are only emptied by the recursive call and are
				// kept themselves.
				temp.delete();
			}
			if (temp.isDirectory()) {
				delAllFile(path + "/" + tempList[i]);
				// The result is true only when at least one subdirectory was visited; deleting
				// plain files alone leaves it false.
				flag = true;
			}
		}
		return flag;
	}

	/**
	 * dip--px (根据手机的分辨率从 dip 的单位 转成为 px(像素), 四舍五入)
	 */
	public static int dip2px(Context context, float dipValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds to nearest, e.g. 3 dp at density 1.5 is 4.5 + 0.5,
		// so 5 px.
		return (int) (dipValue * scale + 0.5f);
	}

	/**
	 * 根据状态码展示错误
	 */
	public static String error(VolleyError.Status status, Context context, String errorString) {
		String errorResult = errorString;
		// UNOPEN_NET shows the no-network text and ILLEGAL_OPERATE keeps the caller's message.
		// Every other status shows the weak-network text.
		if (status == VolleyError.Status.UNOPEN_NET) {
			errorResult = context.getResources().getString(R.string.not_net);
		} else if (status == VolleyError.Status.ILLEGAL_OPERATE) {
		} else {
			errorResult = context.getResources().getString(R.string.weak_net);
		}
		return errorResult;
	}

	/**
	 * 根据状态码显示不同的本地资源图片
	 */
	public static int errorImg(VolleyError.Status status) {
		int imgRES = R.drawable.response_error;
		// Both network statuses get the bad-network image; every other status keeps the generic
		// error image.
		if (status == VolleyError.Status.UNOPEN_NET || status == VolleyError.Status.UNEXPECTED_NET) {
			imgRES = R.drawable.bad_network;
		}
		return imgRES;
	}

	/**
	 * Interpolates two ARGB colors channel by channel, in the shape of an animator type evaluator.
	 * Both values must be Integers or the casts throw.
	 */
	public static Object evaluate(float fraction, Object startValue, Object endValue) {
		int startInt = (Integer) startValue;
		// Splits the color into 8-bit channels: bits 24-31 alpha, 16-23 red, 8-15 green, 0-7 blue.
		int startA = (startInt >> 24) & 0xff;
		int startR = (startInt >> 16) & 0xff;
		int startG = (startInt >> 8) & 0xff;
		int startB = startInt & 0xff;

		int endInt = (Integer) endValue;
		int endA = (endInt >> 24) & 0xff;
		int endR = (endInt >> 16) & 0xff;
		int endG = (endInt >> 8) & 0xff;
		int endB = endInt & 0xff;

		// Each channel moves linearly and is truncated, e.g. 0xFF000000 to 0xFFFFFFFF at 0.5 keeps
		// alpha 255 and gives 127 per color channel, so 0xFF7F7F7F.
		return ((startA + (int) (fraction * (endA - startA))) << 24) | ((startR + (int) (fraction * (endR - startR))) << 16)
				| ((startG + (int) (fraction * (endG - startG))) << 8) | ((startB + (int) (fraction * (endB - startB))));
	}

	/**
	 * 判断图片是不是存在
	 * */
	public static boolean fileExist(String finalPath, String path) {
		boolean flag = false;
		File f = new File(path);
		// The directory must exist before finalPath is looked up inside it.
		if (f.exists() || f.isDirectory()) {
			File file = new File(path, finalPath);
			if (file.exists()) {
				flag = true;
			}
		}
		return flag;
	}

	/*** 退出 ***/
	public static void filishDialog(Dialog dialog, final Activity activity) {
		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
					// The first back press closes the dialog and also finishes the owning
					// activity.
					dialog.dismiss();
					activity.finish();
				}
				return false;
			}
		});
	}

	/***
	 * 32位MD5加密
	 * **/
	public static final String get32MD5Str(String sourceStr) {
		String resultStr = "";
		MessageDigest md = null;
		try {
			md = MessageDigest.getInstance("MD5");
			md.reset();
			byte[] bytes = sourceStr.getBytes("UTF-8");
			md.update(bytes);

		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// Produces a 16-byte digest, rendered below as 32 lowercase hex characters.
		byte[] temp = md.digest();
		for (int i = 0; i < temp.length; i++) {
			StringBuffer bu = new StringBuffer();

			// toHexString drops leading zeros, so single-digit bytes get a '0' pad, e.g. 0x0A
			// becomes "0a" rather than "a".
			if (Integer.toHexString(0xFF & temp[i]).length() == 1) {
				bu.append('0').append(Integer.toHexString(0xFF & temp[i]));
			} else {
				bu.append(Integer.toHexString(0xFF & temp[i]));
			}

			resultStr += bu.toString();
		}
		return resultStr;
	}

	/*
	 * 生成随机颜色
	 */
	public static int getRandomColor() {
		char hexch[] = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F' };

		StringBuffer colorBuffer = new StringBuffer();
		colorBuffer.append('#');
		for (int j = 0; j < 6; j++) {
			// Math.random() * 16 lies in [0, 16), so the cast index is always 0 to 15.
			colorBuffer.append(hexch[(int) (Math.random() * 16)]);
		}

		String color = colorBuffer.toString();

		// A six-digit "#RRGGBB" string parses as fully opaque, so the random colors never have
		// transparency.
		return Color.parseColor(color);
	}

	/**
	 * 该方法的作用是将所传入的位图转化为圆角位图，算法是使用图形混合模式来显示
	 * 
	 * @param bitmap
	 *            原图，转换后会被回收
	 * @return 带有圆角的图片
	 */
	public static Bitmap getRoundedCornerBitmap(Bitmap bitmap) {
		// Output is the same size as the source in ARGB_8888, so the cut-off corners can be
		// transparent.
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);

		final int color = 0xffff0000;
		final Paint paint = new Paint();
		final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		final RectF rectF = new RectF(rect);
		final float roundPx = 50;

		paint.setAntiAlias(true);
		canvas.drawARGB(0, 0, 0, 0);
		paint.setColor(color);
		// Draws the mask: an opaque rounded rectangle with a fixed 50 px corner radius.
		canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

		// SRC_IN keeps source pixels only where the mask was drawn, which clips the bitmap to the
		// rounded shape.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);
		// The source is recycled here, so callers must not draw or reuse the bitmap they passed
		// in.
		bitmap.recycle();
		return output;
	}

	/***
	 * 根据颜色色值获得真实颜色
	 * */
	public static int getSimpleColor(String colorStr) {
		int simpleColor = 0;
		int length = colorStr.length();

		// Expands shorthand "#RGB" by doubling each digit, e.g. "#f80" becomes "#ff8800". Any
		// other form goes straight to Color.parseColor.
		if (colorStr.indexOf('#') == 0 && length == 4) {
			StringBuffer colorBuffer = new StringBuffer();
			colorBuffer.append('#');
			char[] colorChar = colorStr.toCharArray();
			for (int i = 1; i < length; i++) {
				colorBuffer.append(colorChar[i]).append(colorChar[i]);
			}
			simpleColor = Color.parseColor(colorBuffer.toString());
		} else {
			simpleColor = Color.parseColor(colorStr);
		}
		return simpleColor;
	}

	public static int getVersionByPackage(Context context, String packageName) {
		int versionCode = 0;
		List<PackageInfo> packageInfos = context.getPackageManager().getInstalledPackages(0);
		int packageSize = packageInfos.size();
		for (int item = 0; item < packageSize; item++) {
			PackageInfo packageInfo = packageInfos.get(item);
			// Package names are matched case-insensitively. The result is 0 when no installed
			// package matches.
			if (packageInfo.packageName.equalsIgnoreCase(packageName)) {
				versionCode = packageInfo.versionCode;
				break;
			}
		}
		return versionCode;
	}

	/***
	 * 第三方软件跳转
	 * **/
	public static void openApp(final Context context, String openUrl, Dialog infoDialog) {
		Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
		mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		PackageManager packageManager = context.getPackageManager();
		// Only activities in the launcher category are listed, sorted by display label so the
		// first match found is stable.
		List apps = packageManager.queryIntentActivities(mainIntent, 0);

		Collections.sort(apps, new ResolveInfo.DisplayNameComparator(packageManager));
		for (int i = 0; i < apps.size(); i++) {
			ResolveInfo ri = (ResolveInfo) apps.get(i);
			String packageName = ri.activityInfo.packageName;
			String activityName = ri.activityInfo.name;
			// Matches on substring, so openUrl can be any part of a package name. The first match
			// in label order is launched.
			if (packageName.contains(openUrl)) {
				infoDialog.cancel();
				ComponentName componentName = new ComponentName(packageName, activityName);
				Intent takeIntent = new Intent();
				takeIntent.setComponent(componentName);
				// NEW_TASK lets this start from a non-activity Context.
				takeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(takeIntent);
				break;
			} else {
				// The toast appears only when the last entry has been checked without a match;
				// with no launcher apps at all, nothing is shown.
				if (i == apps.size() - 1) {
					Toast.makeText(context, "请下载相关APP", 0).show();
				}
			}
		}
	}

	/**
	 * 根据手机的分辨率将px(像素)转成dp
	 */
	public static int px2dip(Context context, float pixelValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Rounds to nearest like dip2px, e.g. 15 px at density 1.5 gives 10.
		return (int) (pixelValue / scale + 0.5f);
	}

	/*****
	 * 自动更新ViewPager图片
	 **/
	private static Handler handler = null;

	/**
	 * Starts cycling viewPager through pages 0 to size-1, first after 8 seconds and then every 10
	 * seconds.
	 */
	public static void refresh(final ViewPager viewPager, final int size) {

		// Page changes are posted through this Handler so they happen on the thread that called
		// refresh, not on the timer thread.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				int targetIitem = 0;
				// Moves one page forward and wraps to 0 past the end, e.g. with size 3 the pages
				// go 0→1, 1→2, 2→0.
				int pageCurrentItem = (viewPager.getCurrentItem() > size ? 0 : viewPager.getCurrentItem()) + ADD_NUMBER;

				if (pageCurrentItem <= size - 1) {
					targetIitem = pageCurrentItem;
				}
				viewPager.setCurrentItem(targetIitem);
			}
		};

		class MyTask extends TimerTask {

			@Override
			public void run() {
				Message msg = Message.obtain();
				handler.sendMessage(msg);
			}

		}
		// Only one timer runs at a time: any earlier one is cancelled before a new daemon timer is
		// scheduled.
		if (mTimer == null) {
			mTimer = new Timer(true);
			mTimer.schedule(new MyTask(), 8000, 10000);
		} else {
			mTimer.cancel(); // 换掉上一个ViewPager的任务
			mTimer = new Timer(true);
			mTimer.schedule(new MyTask(), 8000, 10000);
		}

	}

	/***
	 * 清空文本框内容
	 * **/
	public static void relationEditTextClear(final EditText editText, final Button cloneBtn) {

		// Sets the clear button's initial state from the current text, before the watcher exists.
		if (veiwIsNull(editText)) {
			cloneBtn.setVisibility(View.GONE); //只有edittext控件为空时，才让图标消失
		} else {
			cloneBtn.setVisibility(View.VISIBLE);
			cloneBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Clearing the text fires onTextChanged, which then hides the button.
					editText.setText("");
				}
			});
		}
		// Re-checks on every edit, so the button shows only while the field holds non-blank text.
		editText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence text, int start, int before, int count) {
				if (veiwIsNull(editText)) {
					cloneBtn.setVisibility(View.GONE); //只有edittext控件为空时，才让图标消失
				} else {
					cloneBtn.setVisibility(View.VISIBLE);
					cloneBtn.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							editText.setText("");
						}
					});
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable editable) {
			}

		});

	}

	/**
	 * 创建搜索所需的JSON字符串
	 */
	public static String searchBeanToJson(SearchConditionBean bean) {
		StringBuffer jsonBuffer = new StringBuffer("{\"token\":\""+setValueEmpty(bean.getToken())+"\",");
		// params is an array of single-key objects in a fixed order; only the keyword value is
		// JSON-escaped.
		jsonBuffer.append("\"params\":["
				+ "{\"brandId\":\"" + setValueEmpty(bean.getBrandId()) + "\"},"
				+ "{\"cateId\":\"" + setValueEmpty(bean.getCateId()) + "\"},"
				+ "{\"keyword\":\"" + jsonEscape(setValueEmpty(bean.getKey())) + "\"},"
				+ "{\"function\":\"" + setValueEmpty(bean.getFunction()) + "\"},"
				+ "{\"sorttype\":\"" + setValueEmpty(bean.getSorttype()) + "\"},"
				+ "{\"sort\":\"" + setValueEmpty(bean.getSort()) + "\"}],");
		// The page fields are sent as JSON strings, like every other value here.
		jsonBuffer.append("\"currentPage\":\"" + setValueEmpty(bean.getPagenow()) + "\",");
		jsonBuffer.append("\"pageRecords\":\"" + setValueEmpty(bean.getPagecount()) + "\"}");
		return jsonBuffer.toString();
	}

	/*****
	 * 设置控件背景图片
	 * **/
	public static void setBackgroundOfView(View view, int radius) {
		// Eight values give the x and y radius for each of the four corners, so all corners share
		// radius.
		float rounds[] = { radius, radius, radius, radius, radius, radius, radius, radius };
		RoundRectShape roundRectShape = new RoundRectShape(rounds, null, null);
		ShapeDrawable shapeDrawable = new ShapeDrawable(roundRectShape);
		shapeDrawable.getPaint().setStyle(Paint.Style.FILL);
		view.setBackgroundDrawable(shapeDrawable);
	}

	/*****
	 * 设置控件背景图片
	 * **/
	public static void setBackgroundOfView(View view, int radius, String sRgba) {
		float rounds[] = { radius, radius, radius, radius, radius, radius, radius, radius };
		RoundRectShape roundRectShape = new RoundRectShape(rounds, null, null);
		ShapeDrawable shapeDrawable = new ShapeDrawable(roundRectShape);
		// sRgba goes through getSimpleColor, so both "#RGB" shorthand and full color strings work.
		shapeDrawable.getPaint().setColor(getSimpleColor(sRgba));
		shapeDrawable.getPaint().setStyle(Paint.Style.FILL);
		view.setBackgroundDrawable(shapeDrawable);
	}

	public static void setCustomDialog(final Activity activity, String titleStr, String message, String positiveBtnStr, String negativeBtnStr, final SetPositiveInterface pInterface, final SetNegativeInterface nInterface) {
		final CustomDialog.Builder builder = new CustomDialog.Builder(activity);
		builder.setTitle(titleStr);
		// The message line and negative button are added only for non-empty text; the positive
		// button is always present.
		if (message != null && !message.equals("")) {
			builder.setMessage(message);
		}
		builder.setPositiveButton(positiveBtnStr, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				pInterface.setPositiveButton(dialog, which);
			}
		});
		if (negativeBtnStr != null && !negativeBtnStr.equals("")) {
			builder.setNegativeButton(negativeBtnStr, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					nInterface.setDialogInterface(dialog);
				}
			});
		}

		final CustomDialog dialog = builder.create();
		// Widens the created dialog to 80% of the screen before showing it.
		setWidth(activity, dialog);
		dialog.show();

	}

	/****
	 * 自定义dialog大小, 宽度占屏幕总宽度80%
	 * **/
	public static void setCustomDialogSize(Dialog dialog, Activity activity) {

		Window dialogWindow = dialog.getWindow();

		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		// Same 80% rule as setWidth, with public access and the parameters in the other order.
		lp.width = (int) (activity.getWindowManager().getDefaultDisplay().getWidth() * 0.8);// 设置宽度

		dialogWindow.setAttributes(lp);

	}

	public static void setSingleChoiceDialog(Activity activity, String titleStr, int itemSeclection, List<AddressBean> beanList, final SetPositiveInterface pInterface, String negativeStr, final SetNegativeInterface nInterface) {
		// Walks backward so removing an entry does not shift indices not yet visited. Entries with
		// the fixed region name are removed from the caller's own list.
		for (int i = beanList.size() - 1; i >= 0; i--) {
			if ("台湾".equals(beanList.get(i).getRegion_name())) {
				beanList.remove(i);
			}
		}

		SingleChoiceDialog.Builder singleBuilder = new SingleChoiceDialog.Builder(activity);
		if (titleStr == null || titleStr.equals("")) {
		} else {
			singleBuilder.setTitle(titleStr);
		}
		// Choosing an item forwards the chosen index as which; a null pInterface just ignores the
		// choice.
		singleBuilder.setSingleChoiceItems(beanList, itemSeclection, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

				if (pInterface != null) {
					pInterface.setPositiveButton(dialog, which);
				}

			}
		});

		if (negativeStr == null || negativeStr.equals("")) {
			// A null or empty label falls back to the default cancel text.
			negativeStr = "取消";
		}
		singleBuilder.setNegativeButton(negativeStr, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (nInterface != null) {
					nInterface.setDialogInterface(dialog);
				}
			}
		});

		final SingleChoiceDialog singleDialog = singleBuilder.create();
		setWidth(activity, singleDialog);
		singleDialog.show();

	}

	/**
	 * 防止json报错（value会变成null,现在当value为null的时候把value修改为""）
	 * @param value
	 * @return
	 */
	public static String setValueEmpty(Object value) {
		String str = "";
		// null and "" both map to "", and any other object uses String.valueOf, e.g. Integer 5
		// gives "5".
		if (value != null && !"".equals(value)) {
			str = String.valueOf(value);
		}
		return str;
	}

	/** 转义后放入JSON字符串 */
	private static String jsonEscape(String value) {
		String quoted = JSONObject.quote(value);
		// JSONObject.quote adds surrounding quotes and escapes; stripping the first and last
		// character leaves only the escaped body, e.g. a"b becomes a\"b.
		return quoted.substring(1, quoted.length() - 1);
	}

	/**
	 * 分享内容
	 * 
	 * @param title
	 * @param content
	 * @return
	 */
	public static String shareText(String title, String content, String articleId) {
		StringBuffer contentBuffer = new StringBuffer(title);
		contentBuffer.append("\n").append(content).append("\n");
		// The share text is title, newline, content, newline, then the article link on the host
		// URL with articleId and the current token filled in.
		StringBuffer linkBuffer = new StringBuffer(BaseApplication.getInstance().getmHostUrl() + "/index.php?g=Wap&m=Index&a=content&id={articleId}&token={token}");
		contentBuffer.append(linkBuffer.toString().replace("{articleId}", articleId).replace("{token}", BaseApplication.getInstance().getmToken()));
		return contentBuffer.toString();
	}

	/** 判断EditView控件是否是空 **/
	public static boolean veiwIsNull(EditText editText) {
		boolean flag = false;
		// Text that is empty or only whitespace after trim counts as empty.
		if (editText.getText().toString().trim().equals("") && editText.getText().toString().trim().length() == 0) {
			flag = true;
		}
		return flag;
	}

	/**
	 * dip--px (根据手机的分辨率从 dip 的单位 转成为 px(像素))
	 */
	public static int withDensity(Context context, float dp) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Truncates instead of rounding, e.g. 3 dp at density 1.5 gives 4 here but 5 from dip2px.
		return (int) (dp * scale);
	}

	/**
	 * Shared with the ImageView overload of creatImageUrl: written by its pre-draw listener and
	 * read when that method builds a URL.
	 */
	private static int width = 0;

}
