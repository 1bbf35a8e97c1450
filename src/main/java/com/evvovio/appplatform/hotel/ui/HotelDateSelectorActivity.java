/*
 * Shows a month calendar grid where the user picks one day, which is returned to the calling
 * activity as a result before the activity closes. Intent extras decide which days may be picked
 * and whether the month can be changed with the arrow bars or a horizontal swipe. They also decide
 * whether the weekday is appended and whether check-in and check-out labels and a recomputed
 * "flightdate" array are used. The inner adapter owns the shown year and month; each change
 * reallocates the cell array, refills it in bindCalendar and posts a message that the activity's
 * handler uses to rewrite the header. Each day cell carries its date in keyed tags that the click
 * handler reads back, and cells forward touches to one shared gesture detector.
 */
package com.evvovio.appplatform.hotel.ui;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evvovio.appplatform.common.ui.BaseActivity;
import com.evvovio.appplatform.hotel.utils.Common;
import com.evvovio.appplatform.hotel.utils.PreferencesHelper;
import com.evvovio.hlspt.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import org.json.JSONObject;

public class HotelDateSelectorActivity extends BaseActivity implements
		View.OnTouchListener, GestureDetector.OnGestureListener {
	/**
	 * Value of Message.what that the adapter posts after each rebind and the handler matches to
	 * refresh the year-month header.
	 */
	private final int CALENDAR_MONTH_CHANGED = 0;
	/**
	 * Keys for View.setTag(int, Object) on each day cell: ACTION holds the day number, DATE the
	 * array built by getPressDay, and PARENT the cell layout that is highlighted on click.
	 */
	private final int DAY_TAG_ACTION = R.id.tag_first;
	private final int DAY_TAG_DATE = R.id.tag_second;
	private final int DAY_TAG_PARENT = R.id.tag_third;
	private DateSelectorAdapter adapter; // 日期控件适配器
	/**
	 * Set true on each touch-down and false after the first scroll that flips a month, so one
	 * swipe moves at most one month.
	 */
	private boolean blnNewFling = true;// 切换月份操作间隔
	private float down = 0;
	private GridView gv;// 日期控件
	// 处理日期控件月份变更消息
	private Handler handler = new Handler() {
		// The message object is "year-month-day" with a 1-based month, so month index 3 arrives as
		// 4 and the header reads the year followed by 年4月; a value that does not split into three
		// parts leaves the header unchanged.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case CALENDAR_MONTH_CHANGED:
				String[] strDate = String.valueOf(msg.obj).split("-");
				if (strDate.length == 3) {
					TextView tvYearMonth = (TextView) findViewById(R.id.ds_tv_yearmonth);
					tvYearMonth.setText(strDate[0] + "年" + strDate[1] + "月");
					tvYearMonth.setTextColor(Color.BLACK);
				}
				break;
			}
		}
	};

	/**
	 * When false, the arrow bars are hidden and swipes do nothing, so the grid stays on its
	 * starting month.
	 */
	private boolean isChoiceYear = true;

	/**
	 * When false, any day after today is rejected with a toast on click.
	 */
	private boolean isSelectAfterDay = true;
	// 是否可以选择之前日期
	private boolean isSelectPreDay = false;
	// 手势识别
	private GestureDetector mGestureDetector = new GestureDetector(this);
	/**
	 * When true, the returned result gets " 星期" plus the weekday from Common.getDayOfWeek appended
	 * to the date.
	 */
	private boolean needDayOfWeek = false;
	/**
	 * Parses the "yyyy-MM-dd" strings that setJIERI turns into millisecond keys.
	 */
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

	/**
	 * 切换到传入日期所在的月份
	 */
	private void changeDateCurrent() {
		// Runs after the adapter is built, so a Date passed as "date" overrides the month chosen
		// from "selectedDate"; a missing extra changes nothing, and any exception, such as the
		// extra not being a Date, is printed and ignored.
		try {

			Date date = (Date) getIntent().getSerializableExtra("date");
			if (date != null) {
				this.adapter.goDate(date);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.setContentView(R.layout.activity_date_selector);
		super.onCreate(savedInstanceState);
		super.setTitleText(R.string.select_day);
		super.setLeftButton();

		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
						| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

		// The option fields are read here before the adapter is built; the "showGoBack",
		// "needback" and "flightdate" extras are instead read from the intent on every bind and
		// click.
		GregorianCalendar gc = new GregorianCalendar();
		this.needDayOfWeek = this.getIntent().getBooleanExtra("dayofweek",
				false);
		// 是否可选择之前日期
		this.isSelectPreDay = this.getIntent().getBooleanExtra("isSelectPreDay",
				false);

		this.isSelectAfterDay = this.getIntent().getBooleanExtra(
				"isSelectAfterDay", true);

		this.adapter = new DateSelectorAdapter(this,Common.ObjectToString(this
				.getIntent().getStringExtra("selectedDate"))); // 初始化日期适配器
		this.gv = (GridView) this.findViewById(R.id.ds_gv_calendar);
		// A transparent selector keeps the grid from adding its own highlight, because each cell
		// draws its own background.
		this.gv.setSelector(new ColorDrawable(Color.TRANSPARENT));
		this.gv.setAdapter(adapter);

		RelativeLayout layoutLast = (RelativeLayout) findViewById(R.id.ds_ll_lastmonth);
		RelativeLayout layoutNext = (RelativeLayout) findViewById(R.id.ds_ll_nextmonth);

		isChoiceYear = this.getIntent().getBooleanExtra("isChoiceYear", true);
		if (isChoiceYear) {
			layoutLast.setOnClickListener(new android.view.View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// Moves the shown month back by one and rebuilds the cell array;
					// notifyDataSetChanged makes the grid request fresh views for it.
					adapter.monthChanged(-1); // 前翻日历;
					adapter.notifyDataSetChanged();
				}
			});

			layoutNext.setOnClickListener(new android.view.View.OnClickListener() {
				@Override
				public void onClick(View v) {
					adapter.monthChanged(1); // 后翻日历
					adapter.notifyDataSetChanged();// 重新绑定日历视图
				}
			});
		} else {
			layoutLast.setVisibility(View.GONE);
			layoutNext.setVisibility(View.GONE);
		}

		this.changeDateCurrent();
	}

	@Override
	public boolean onDown(MotionEvent e) {

		// Rearms month flipping at the start of each gesture; returning false leaves the down
		// event to the view itself.
		this.blnNewFling = true;
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {

		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		// Acts only on the first scroll event of a gesture: a finger moving left (start x greater
		// than current x) goes to the next month and one moving right goes to the previous month,
		// while equal x changes nothing and keeps flipping armed.
		if (isChoiceYear) {
			if (this.blnNewFling) {
				if (e1.getX() - e2.getX() > 0) // 手势滑动：向后翻月月份增加
				{

					adapter.monthChanged(1); // 后翻日历
					adapter.notifyDataSetChanged();// 重新绑定日历视图
					this.blnNewFling = false;
					return true;
				} else if (e1.getX() - e2.getX() < 0) { // 手势滑动：向前翻月月份减少

					adapter.monthChanged(-1); // 前翻日历
					adapter.notifyDataSetChanged();
					this.blnNewFling = false;
					return true;
				}
			}
		}
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {

		return false;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Every day cell registers the activity as its touch listener, so all cell touches feed
		// this one detector that drives onDown and onScroll.
		return this.mGestureDetector.onTouchEvent(event);
	}

	void setAnimation() {
	}
	
	/**
	 * Requires a "flightdate" string array of at least four entries whenever it is called: entry 3
	 * is a mode flag, and entries 0 and 1 are compared with txtDate. With flag "0", a match with
	 * entry 0 gives id 3 (or 1 when showIn is false), and a match with entry 1 gives 5 only when
	 * showIn is true. With flag "1", today gives 1 and tomorrow gives 5 when showIn is true. For
	 * any other flag, tomorrow with showIn gives 3, and every other day gets 1.
	 */
	void setGoBack(String txtDate, Context context, LinearLayout ll, boolean showIn) {

		int lableid = 0;
		String halfday = this.getIntent()
		.getStringArrayExtra("flightdate")[3];
		String workday = this.getIntent()
		.getStringArrayExtra("flightdate")[0];
		String holiday = this.getIntent()
		.getStringArrayExtra("flightdate")[1];
		if("0".equals(halfday)){
			if (showIn) {
				if (txtDate.equals(workday)) {
					lableid=3;
				} else if (txtDate.equals(holiday)) {
					lableid=5;
				}
			} else {
				if (txtDate.equals(workday)) {
					lableid=1;
				}
			}
		}else if("1".equals(halfday)){
			
			if (txtDate.equals(Common.getToday())) {

				lableid=1;
			} else {
				if (txtDate.equals(Common.getDate(Common.getToday(), 1))
						&& showIn) {
					lableid=5;
				}
			}

		}else{
			if(txtDate.equals(Common.getDate(Common.getToday(), 1))&&showIn){
				lableid=3;
			}else{
				lableid=1;
			}
			
		}
		// Only flags "0" and "1" draw text, always in red: under "0", id 3 is check-in and 5 is
		// check-out; under "1", id 1 is check-in and 5 is check-out.
		if("0".equals(halfday)){
		
			if(lableid==3){
				setGoBackText(context,"入店",ll,this.getResources().getColor(R.color.red));
			}else if(lableid==5){
				setGoBackText(context,"离店",ll,this.getResources().getColor(R.color.red));
			}
		}else if("1".equals(halfday)){
			
			if(lableid==1){
				setGoBackText(context,"入店",ll,this.getResources().getColor(R.color.red));
			}else if(lableid==5){
				setGoBackText(context,"离店",ll,this.getResources().getColor(R.color.red));
			}
			
		}
		
	}
	
	/**
	 * Adds a small label under the day number inside ll; when ll already holds more than one
	 * child, it only replaces the text of that first child and adds nothing.
	 */
	void setGoBackText(Context context, String txt, LinearLayout ll, int color) {
		if (ll.getChildCount() > 1) {
			TextView tv = (TextView) ll.getChildAt(0);
			tv.setText(txt);
		} else {
			TextView tv = new TextView(context);
			tv.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			tv.setTextSize(12);
			tv.setText(txt);
			View v = (View) ll.getParent();
			// A nonzero color paints the whole cell (the parent of ll) and turns both label and
			// day number white; zero, which Color.TRANSPARENT equals, keeps the background and
			// uses a blue label over a black number.
			if (color != 0) {
				tv.setTextColor(Color.WHITE);
				v.setBackgroundColor(color);
				((TextView) ll.getChildAt(0)).setTextColor(Color.WHITE);
			} else {
				tv
						.setTextColor(this.getResources()
								.getColor(R.color.blue));
				((TextView) ll.getChildAt(0))
						.setTextColor(Color.BLACK);
			}
			ll.addView(tv);
		}
	}
	

	void setJIERI(String date,LinearLayout ll,Context context){
		try {
	    	 
	    	    long time;
				
				// The date's millisecond time in the default time zone is the key into a JSON
				// object stored as the "calendar" value in the "userData" preferences.
				time = sdf.parse(date).getTime();
			PreferencesHelper ph =  new PreferencesHelper(context,"userData");
        	JSONObject jo =  new JSONObject(ph.getValue("calendar", ""));
        	
			if(!"".equals(jo)){
				
				// getString throws when the key is absent and the empty catch swallows it, so days
				// without an entry get no label; found text is drawn through the zero-color branch
				// of setGoBackText.
				String txt= jo.getString(String.valueOf(time));
				if(txt!=null){
					setGoBackText(context,txt,ll, Color.TRANSPARENT);
					
				}
				
			}
	    		
		} catch (Exception e) {
			
		}
	}

	// 定制日期选择器适配器
	class DateSelectorAdapter extends BaseAdapter {

		/**
		 * Each cell gets one "year-month-day" string with a 0-based month, as Calendar.MONTH
		 * returns it; data is a copy that getCount, getItem and getView read.
		 */
		private String[] content; // 每个格子的内容
		private Context context = null;// 应用程序上下文
		private String[] data;// 每个格子的记录数据
		/**
		 * The current fields hold today's date, fixed at construction; year and month are the
		 * month on screen; the selected fields come from the default date string.
		 */
		private int currentday = 0; // 当前的日
		private int currentmonth = 0; // 当前的月
		private int currentyear = 0; // 当前的年
		private String[] header = new String[7]; // 日历的头，包含周一到周日

		/**
		 * Set false when the return-date check shows a message, so the activity stays open.
		 */
		private boolean isFinish = true; // 判断是否结束activity

		private int month = 0; // 当前日历界面显示的月份
		private Resources resources;
		private int selectedDay = 0; // 当前选中的日
		private int selectedMonth = 0; // 当前选中的月
		private int selectedYear = 0; // 当前选中的年
		private int year = 0; // 当前日历界面显示的年份

		/**
		 * 默认构造函数
		 * 
		 * @param c
		 *            程序运行的上下文
		 * @param defaultDate
		 *            日历控件默认显示的日期
		 */
		public DateSelectorAdapter(Context c, String defaultDate) {

			// A non-empty default date must keep "yyyy-MM-dd" positions (year 0-4, month 5-7, day
			// 8-10). The grid jumps by the month difference from today: current month index 10 and
			// a selected date one year later in month index 1 give 12 + (1 - 10) = 3 months
			// forward.
			this.context = c;
			this.resources = this.context.getResources();
			GregorianCalendar gc = new GregorianCalendar();
			int maxDay = gc.getActualMaximum(Calendar.DAY_OF_MONTH);
			this.year = gc.get(Calendar.YEAR);
			this.month = gc.get(Calendar.MONTH);

			this.currentyear = this.year;
			this.currentmonth = this.month;
			this.currentday = gc.get(Calendar.DAY_OF_MONTH);
			if (!"".equals(defaultDate)) {
				try {
					// content is sized for the current month first; if parsing throws before
					// monthChanged runs, data stays null and getCount reports zero cells until
					// another rebind.
					this.content = new String[getContentLength()];
					this.selectedYear = Integer.parseInt(Common.getDatePart(defaultDate, 0, 4));
					this.selectedMonth = Integer.parseInt(Common.getDatePart(defaultDate, 5, 7)) - 1;
					this.selectedDay = Integer.parseInt(Common.getDatePart(defaultDate, 8, 10));
					this.monthChanged((this.selectedYear - this.currentyear)
							* 12 + (this.selectedMonth - this.currentmonth));
					this.bindCalendar();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			} else {
				this.content = new String[getContentLength()];
				this.bindCalendar();
			}
		}

		/**
		 * 当被绑定日历改变时执行的操作
		 */
		private void bindCalendar() {

			// Steps back from the 1st to the Sunday of its week, so the first column is Sunday: a
			// 1st on Wednesday (DAY_OF_WEEK 4) moves back 3 days.
			GregorianCalendar gc = new GregorianCalendar(this.year, this.month, 1); // 查找当前月的信息
			gc.add(Calendar.DAY_OF_MONTH, (gc.get(Calendar.DAY_OF_WEEK) - 1) * (-1));
			int weekday = 0;
			if (gc.get(Calendar.YEAR) > this.year
					|| (gc.get(Calendar.YEAR) == this.year && gc.get(Calendar.MONTH) > this.month)) {
				weekday = gc.get(Calendar.DAY_OF_WEEK);
			}

			// Each cell receives the next consecutive day, so leading and trailing cells hold days
			// of the neighbouring months that getView blanks out.
			for (int i = 0; i < this.content.length; i++) { // 查找所有的格子，设置其对应的内容
				if (weekday != 1 && weekday <= 7) {
					this.content[i] = gc.get(Calendar.YEAR) + "-"
							+ gc.get(Calendar.MONTH) + "-"
							+ gc.get(Calendar.DAY_OF_MONTH);
					gc.add(Calendar.DAY_OF_MONTH, 1);// 每个格子增加一天
				} else {
					this.content[i] = gc.get(Calendar.YEAR) + "-"
							+ gc.get(Calendar.MONTH) + "-"
							+ gc.get(Calendar.DAY_OF_MONTH);
					gc.add(Calendar.DAY_OF_MONTH, 1);// 每个格子增加一天
				}
				weekday++;
			}

			this.data = new String[this.content.length];
			System.arraycopy(this.content, 0, data, 0, this.content.length);

			// The header message carries the shown year and 1-based month; its day part is today's
			// day and is not displayed.
			handler.obtainMessage(CALENDAR_MONTH_CHANGED,
					String.valueOf(this.year) + "-"
							+ String.valueOf(this.month + 1) + "-"
							+ this.currentday).sendToTarget(); // 日历头部显示当前月

		}

		/**
		 * 绑定标题
		 */
		private void bindHeader() {
			this.header[0] = "周日";
			this.header[1] = "周一";
			this.header[2] = "周二";
			this.header[3] = "周三";
			this.header[4] = "周四";
			this.header[5] = "周五";
			this.header[6] = "周六";
		}

		/**
		 * 得到日历格子数
		 * 
		 * @return 返回数据量
		 */
		private int getContentLength() {

			// The count spans whole weeks: cells before the 1st, plus the days, plus cells after
			// the last day. A 31-day month starting on Wednesday gives 3 + 31 + (7 - 6, its last
			// day being Friday) = 35, five rows. It reads year and month, so callers set those
			// first.
			GregorianCalendar gc = new GregorianCalendar(this.year, month, 1); // 查找当前月的信息
			int maxDay = gc.getActualMaximum(Calendar.DAY_OF_MONTH);
			int weekday = gc.get(Calendar.DAY_OF_WEEK) - 1;

			gc.set(Calendar.DATE, maxDay);
			return maxDay + weekday + (7 - gc.get(Calendar.DAY_OF_WEEK));
		}

		/**
		 * 取得所点击的日期
		 * 
		 * @param strDay
		 *            所点击的字符串
		 * @return
		 */
		private String getSelectedDay(String strDay) {

			// Keeps only the text before the first newline; a plain day number passes through
			// unchanged.
			if (strDay.indexOf("\n") != -1) {
				return strDay.substring(0, strDay.indexOf("\n"));
			}
			return strDay;
		}

		/**
		 * 格子点击事件
		 * 
		 * @param v
		 *            被点击的对象
		 */
		private void onClickEvent(View v) {

			// Reads the date array that getView stored through getPressDay. Days before today are
			// refused unless isSelectPreDay is set; otherwise, days after today are refused when
			// isSelectAfterDay is false, both compared as "yyyy-MM-dd" strings through Common.
			TextView tv = (TextView) v;
			Intent intent = new Intent();
			String[] day = (String[]) tv.getTag(DAY_TAG_DATE);
			if (!HotelDateSelectorActivity.this.isSelectPreDay
					&& Common.checkDateIsSmallerThan(day[3],
							Common.getToday(), false)) {
				Toast.makeText(HotelDateSelectorActivity.this, "所选日期不能早于今天", 100).show();
				return;
			} else if (!HotelDateSelectorActivity.this.isSelectAfterDay) {
				if (Common.checkDateIsSmallerThan(Common.getToday(),
								day[3], false)) {
					Toast.makeText(HotelDateSelectorActivity.this, "所选日期不能晚于于今天", 100).show();
					return;
				}
			}

			View ll = (View) v.getTag(DAY_TAG_PARENT);
			// The chosen cell turns blue before the result is set; -1 is Activity.RESULT_OK.
			ll.setBackgroundColor(this.resources.getColor(R.color.blue));
			if (HotelDateSelectorActivity.this.needDayOfWeek) {
				intent.putExtra("result", day[3] + " " + "星期"
						+ Common.getDayOfWeek(Integer.parseInt(day[0]), Integer.parseInt(day[1]), Integer
								.valueOf(day[2])));
			} else {
				intent.putExtra("result", day[3]);
			}
			// 判断授否需要返回离店日期
			if (HotelDateSelectorActivity.this.getIntent().getBooleanExtra("showGoBack", false)) {
				intent = selectDatePaker(intent, day[3]);
				if (intent != null) {
					HotelDateSelectorActivity.this.setResult(-1, intent);
					this.isFinish = true;
				} else {
					this.isFinish = false;
				}
			} else {
				HotelDateSelectorActivity.this.setResult(-1, intent);
				this.isFinish = true;
			}

			if (this.isFinish) {
				HotelDateSelectorActivity.this.finish();
			}
		}

		/**
		 * Passes the incoming "flightdate" array and the picked date to Common.selectFlightDate,
		 * and a non-empty entry 2 of its answer is shown as a toast before returning null.
		 * Otherwise the new array goes into the result only when there was no array or entry 0 or
		 * 1 differs; a null answer returns the intent unchanged.
		 */
		private Intent selectDatePaker(Intent intent, String date) {
			Intent _intent = intent;
			// 调用机票获取日期
			String[] flightdate =HotelDateSelectorActivity.this.getIntent()
					.getStringArrayExtra("flightdate");

			String[] goDate = Common
			.selectFlightDate(HotelDateSelectorActivity.this, flightdate, date);
			if (goDate != null) {
				// 提示信息
				if (!"".equals(goDate[2])) {
					Toast.makeText(HotelDateSelectorActivity.this, goDate[2], 100).show();
					return null;
				} else {
					// 数组为空或者日期变换
					if (flightdate == null
							|| !flightdate[0].equals(goDate[0])
							|| !flightdate[1].equals(goDate[1])) {
						_intent.putExtra("flightdate", goDate);
					}
				}
			}

			return _intent;
		}

		@Override
		public int getCount() {

			// Zero before the first bind, so the grid shows nothing until data has been copied.
			return this.data != null ? this.data.length : 0;
		}

		@Override
		public Object getItem(int position) {

			return this.data != null ? this.data[position] : null;
		}

		@Override
		public long getItemId(int position) {

			return position;
		}

		/**
		 * 得到所点击的日期
		 * 
		 * @param tvDay
		 *            日控件
		 * @return 返回年月日
		 */
		public String[] getPressDay(TextView tvDay) {

			// Builds the year, a zero-padded 1-based month, the unpadded day and a full
			// "yyyy-MM-dd" string. Month index 2 and day "5" give "03", "5" and a last entry
			// ending "-03-05", and the array is stored in the DATE tag for onClickEvent.
			String day = this.getSelectedDay(tvDay.getTag(DAY_TAG_ACTION).toString());
			String month = String.valueOf(this.month + 1);
			String year = String.valueOf(this.year);
			if (month.length() != 2) {
				month = "0" + month;
			}
			String[] items = new String[] { year, month, day,
					year + "-" + month
							+ "-" + (day.length() == 2 ? day : "0" + day) };
			tvDay.setTag(DAY_TAG_DATE, items);

			return items;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// Inflates a fresh layout on every call and ignores convertView, so nothing from an
			// earlier cell carries over.
			LinearLayout layoutR = (LinearLayout) LayoutInflater.from(this.context)
					.inflate(R.layout.common_dategrid_item, null);
			LinearLayout ll_day = (LinearLayout) layoutR.findViewById(R.id.cgi_ll_day);
			TextView tvDay = (TextView) layoutR.findViewById(R.id.cgi_tv);
			tvDay.setOnTouchListener(HotelDateSelectorActivity.this);
			tvDay.setLongClickable(true);
			tvDay.setTextSize(15);
			tvDay.getPaint().setFakeBoldText(true);

			int iDay = 0;
			String[] items = this.data[position].split("-");
			if (items.length == 3) {
				int iYear = Integer.parseInt(items[0]);
				int iMonth = Integer.parseInt(items[1]);
				layoutR.setOnTouchListener(HotelDateSelectorActivity.this);
				layoutR.setLongClickable(true);

				tvDay.setTextColor(Color.BLACK);

				iDay = Integer.parseInt(items[2]);
				// 临界月日历之前的都不显示日期
				if (iYear < this.year
						|| (iYear == this.year && iMonth < this.month)) {
					tvDay.setText("  ");
					tvDay.setClickable(false);
					layoutR.setBackgroundColor(this.resources.getColor(R.color.gray_eeeeee));
				} else if (iYear > this.year
						|| (iYear == this.year && iMonth > this.month)) {
					layoutR.setBackgroundColor(this.resources.getColor(R.color.gray_eeeeee));
					tvDay.setText("  ");
					tvDay.setClickable(false);
				} else {
					// Today reads "今天" in white, with an extra highlight only when it is also the
					// selected day; the selected day gets a blue background, and the rest are gray
					// with black text.
					if (iYear == this.currentyear
							&& iMonth == this.currentmonth && iDay == currentday) {
						tvDay.setText("今天");
						tvDay.setTextColor(Color.WHITE);
						tvDay.setTag(DAY_TAG_ACTION, iDay);

						if (iYear == this.selectedYear
								&& iMonth == this.selectedMonth
								&& iDay == this.selectedDay) {
							layoutR.setBackgroundColor(this.resources.getColor(R.color.epay_calendar_selected));
						}
					} else if (iYear == this.selectedYear
							&& iMonth == this.selectedMonth
							&& iDay == this.selectedDay) {
						layoutR.setBackgroundColor(this.resources.getColor(R.color.blue));
						tvDay.setText(String.valueOf(iDay));
						tvDay.setTag(DAY_TAG_ACTION, iDay);
						tvDay.setTextColor(Color.WHITE);
					} else {
						layoutR.setBackgroundColor(this.resources.getColor(R.color.gray_eeeeee));
						tvDay.setTextColor(this.resources.getColor(R.color.black));
						tvDay.setText(String.valueOf(iDay));
						tvDay.setTag(DAY_TAG_ACTION, iDay);
					}

					// The 1st of a month shows the month name from Common.intToCnString instead of
					// its number, even when it is today.
					if (iDay == 1) {
						tvDay.setText(Common.intToCnString(iMonth + 1) + "月");
						tvDay.setTextColor(this.resources.getColor(R.color.black));
					}

					tvDay.setOnClickListener(new android.view.View.OnClickListener() {
						@Override
						public void onClick(View v) {
							onClickEvent(v);
						}
					});

					layoutR.setOnClickListener(new android.view.View.OnClickListener() {

						@Override
						public void onClick(View v) {
							onClickEvent(((LinearLayout) v).findViewById(R.id.cgi_tv));
						}
					});

					// PARENT must be set before any click because onClickEvent paints that layout;
					// getPressDay runs here so DATE is set and its date feeds the holiday and
					// check-in labels.
					tvDay.setTag(DAY_TAG_PARENT, layoutR);
					String[] day = getPressDay(tvDay);
					// 判断节日
					setJIERI(day[3],ll_day,context);
					// 判断选择过去日期时不能选择
					if (Common.checkDateIsSmallerThan(day[3], Common.getToday(), false)) {

						tvDay.setTextColor(resources.getColor(R.color.gray_999999));
					}
					if (HotelDateSelectorActivity.this.getIntent().getBooleanExtra(
					"showGoBack", false)) {
						setGoBack(day[3], context, ll_day,
								HotelDateSelectorActivity.this.getIntent()
										.getBooleanExtra("needback", false));
					}
				}

			}

			return layoutR;
		}

		/**
		 * 更改日期
		 * 
		 * @param date
		 */
		public void goDate(final Date date) {

			// Date.getYear() 返回的是相对 1900 年的偏移
			this.year = date.getYear() + 1900;
			// Date.getMonth is 0-based like Calendar.MONTH, so it is used directly, in the default
			// time zone.
			this.month = date.getMonth();
			this.content = new String[getContentLength()];
			this.bindCalendar();
		}

		/**
		 * 当月日历切回今天
		 */
		public void goToday() {

			// Works like goDate but takes today's year and month from Common.
			this.year = Common.getCurrentYear();
			this.month = Common.getCurrentMonth();
			this.content = new String[getContentLength()];
			this.bindCalendar();
		}

		/**
		 * 更改月份
		 * 
		 * @param offset
		 *            要增加到日历控件的月份数
		 */
		public void monthChanged(final int offset) {

			// Normalises the month into 0-11 while adjusting the year. Month 1 with offset -14
			// gives -13; the loop adds 12 twice to reach 11 and lowers the year by two. Month 11
			// with offset 1 gives 12, which wraps to 0 of the next year, and a result from -11 to
			// -1 needs one wrap.
			int m = this.month + offset;
			if (m < 0) {
				if (m <= -12) {
					while (m < 0) {
						m += 12;
						this.month = m;
						this.year--;
					}
				} else {
					m += 12;
					this.month = m;
					this.year--;
				}
			} else if (m >= 12) {
				while (m >= 12) {
					m -= 12;
					this.month = m;
					this.year++;
				}
			} else {
				this.month = m;
			}

			// Reallocated after every change because the new month can need a different number of
			// cells.
			this.content = new String[getContentLength()];
			this.bindCalendar();
		}
	}
}
