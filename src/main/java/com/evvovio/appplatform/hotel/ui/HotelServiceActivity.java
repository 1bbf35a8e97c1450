/*
 * Builds a screen of hotel service categories from the application's HotelInfo reserve list in two
 * passes. The first pass measures each item's text and packs each category's items into rows of
 * width codes (one third, two thirds or full width), kept in listsWidths. The second pass inflates
 * one titled block per category and one row view per packed row, and sizes each TextView from its
 * code. Both passes walk the items in the same order, so a running index ties each code back to
 * its text.
 */
package com.evvovio.appplatform.hotel.ui;

import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvovio.appplatform.application.BaseApplication;
import com.evvovio.appplatform.common.ui.BaseActivity;
import com.evvovio.appplatform.hotel.bean.Reserve;
import com.evvovio.appplatform.hotel.utils.Utils;
import com.evvovio.hlspt.R;

import java.util.ArrayList;
import java.util.List;

public class HotelServiceActivity extends BaseActivity{

	private Paint paint;
	private Drawable leftDrawable;
	private LinearLayout hotelService;
	/**
	 * For each category and each row, the width code of every item in that row; the first pass of
	 * init fills it and the second reads it.
	 */
	private List<List<List<Integer>>> listsWidths;
	/**
	 * Whether the row being packed can still take items; reset to true for each new row.
	 */
	private boolean isLine;
	private List<Reserve> reserve;
	/**
	 * Category titles, looked up by category position, so the i-th reserve entry gets the i-th
	 * title.
	 */
	private Integer[] facilities = {R.string.hotel_facilities,		//酒店设施
									R.string.hotel_service,			//酒店服务
									R.string.fit_fun,
									R.string.room_facilities,		//房间设施
									R.string.credit_card,			//信用卡
									R.string.dining_facilities};	//餐饮设施
	/**
	 * Width codes: ONE spans the full row, TWO takes two thirds of the screen width and THREE one
	 * third.
	 */
	private final int ONE = 1;
	private final int TWO = 2;
	private final int THREE = 3;

	/**
	 * Screen width in pixels, read once when the activity object is built; every cutoff and item
	 * width is derived from it.
	 */
	private final int width = BaseApplication.getInstance().getScreenWidth();
	
	public void init(){
		hotelService = (LinearLayout) findViewById(R.id.hotel_service);
		paint = new Paint();
		listsWidths = new ArrayList<List<List<Integer>>>();
		leftDrawable = getResources().getDrawable(R.drawable.hotel_service);
		// setCompoundDrawables draws with the drawable's existing bounds, so they are set here to
		// its minimum size.
		leftDrawable.setBounds(0, 0, leftDrawable.getMinimumWidth(), leftDrawable.getMinimumHeight());
		// With no hotel info loaded, an empty list makes both passes do nothing and the screen
		// stays empty.
		if (BaseApplication.getInstance().getHotelInfo() == null) {
			reserve = new ArrayList<Reserve>();
		}else{
			reserve = BaseApplication.getInstance().getHotelInfo().getReserve();
		}
		
		/**
		 * 设置宽度（满屏宽的几分之几）
		 */
		for (int i = 0; i < reserve.size(); i++) {
			/**
			 * 将该种类下所有的服务类型存储在该对象中
			 */
			List<List<Integer>> t3 = new ArrayList<List<Integer>>();
			
			
			
			// j advances only inside the packing loop; an empty row accepts an item of any width,
			// so each row takes at least one item and the loop ends.
			for (int j = 0; j < reserve.get(i).getReserveTypeList().size();) {
				
				/**
				 * 该行的各个综合平均宽度
				 */
				List<Integer> t2 = new ArrayList<Integer>();
				isLine = true;
				while (isLine&&j < reserve.get(i).getReserveTypeList().size()) {
					// Example with width 900: the cutoffs are 300 and 450, so items measuring 100,
					// 350 and 500 pack as [THREE, TWO] and then [ONE].
					int textViewLength = Utils.computeMaxStringWidth(reserve.get(i).getReserveTypeList().get(j), paint);
					if (textViewLength < width / THREE) {
						t2.add(THREE);
						j++;
						// A row closes when it holds three thirds, or when a TWO opened it and a
						// THREE now follows.
						if (t2.size()==2&&t2.get(0)==TWO||t2.size()==THREE) {
							isLine = false;
						}
						/**
						 * 满一行则依次放置
						 */
						continue;
					} else if (textViewLength >= width / THREE && textViewLength < width / TWO)
					{
						// A medium item that opens a row leaves the row open for one short item
						// after it.
						if (t2.size()==0) {
							t2.add(TWO);
							j++;
							continue;
						}
						// After a single THREE, a medium item fits as the closing TWO; in every
						// other case the row closes and this item, not consumed, starts the next
						// row.
						if (t2.size()==1&&t2.get(0)==THREE) {
							t2.add(TWO);
							j++;
						}
						isLine = false;
					}else{
						// A wide item is taken only as the sole member of a fresh row; otherwise
						// it waits for the next row.
						if (t2.size()==0) {
							t2.add(ONE);
							j++;
						}
						isLine = false;
					}
				}
				t3.add(t2);
			}
			listsWidths.add(t3);
		}
		
		/**
		 * 填充页面布局
		 */
		for (int i = 0; i < reserve.size(); i++) {
			
			/**
			 * 加载一行
			 */
			View hotelServiceClassView = LayoutInflater.from(this)
					.inflate(R.layout.hotel_service_classify, null);
			TextView serviceTypeName = (TextView) hotelServiceClassView.findViewById(R.id.service_name);
			
			/**
			 * 该类型项容器
			 */
			LinearLayout serviceClassifyLayout = (LinearLayout) hotelServiceClassView.findViewById(R.id.service_classify);
			/**
			 * 设置服务类型标题（名称）
			 */
			serviceTypeName.setText(getString(facilities[i]));
			// Counts items across all rows of this category so that texts line up with their width
			// codes.
			int index = 0;
			/**
			 * 填充布局，并为该文本框赋值
			 */
			for (int j = 0; j < listsWidths.get(i).size(); j++) {
				/**
				 * 加载一行
				 */
				View hotelServiceClassItemView = LayoutInflater.from(this)
						.inflate(R.layout.hotel_service_classify_item, null);
				LinearLayout serviceClassifyItemLayout = (LinearLayout) hotelServiceClassItemView.findViewById(R.id.service_classify_item);
				
				
				for (int k = 0; k < listsWidths.get(i).get(j).size(); k++) {
					
					TextView serviceClassifyItem = new TextView(this);
					serviceClassifyItem.setText((CharSequence) reserve.get(i).getReserveTypeList().get(index));
					serviceClassifyItem.setMaxLines(1);
					serviceClassifyItem.setEllipsize(TextUtils.TruncateAt.END);
					// Only the first two categories get the leading icon.
					if(i<TWO){
						serviceClassifyItem.setCompoundDrawables(leftDrawable, null, null, null);
						serviceClassifyItem.setCompoundDrawablePadding(5);
					}
					LinearLayout.LayoutParams params = null;
					switch (listsWidths.get(i).get(j).get(k)) {
					case ONE:
						params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
						break;
					case TWO:
						// Division comes first: with width 1000, TWO gives 333*2 = 666 pixels and
						// THREE gives 333.
						params = new LinearLayout.LayoutParams(width/3*2, ViewGroup.LayoutParams.WRAP_CONTENT);
						break;
					case THREE:
						params = new LinearLayout.LayoutParams(width/3, ViewGroup.LayoutParams.WRAP_CONTENT);
						break;

					default:
						break;
					}
					serviceClassifyItem.setLayoutParams(params);
					/**
					 * 往该行增加内容
					 */
					serviceClassifyItemLayout.addView(serviceClassifyItem);
					index++;
				}
				/**
				 * 往该类型容器中增加一行
				 */
				
				serviceClassifyLayout.addView(hotelServiceClassItemView);
				
			}
			/**
			 * 将该项内容加入中Linearlayout中
			 */
			
			hotelService.addView(hotelServiceClassView);
		}	
		
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before the base onCreate, and init runs last because it looks up
		// hotel_service in that layout.
		super.setContentView(R.layout.activity_hotel_service);
		super.onCreate(savedInstanceState);
		super.setTitleText(R.string.service_facility);
		super.setLeftButton();
		init();
	}
}
