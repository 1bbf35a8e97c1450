/*
 * A drop-down menu: a ListView of icon-and-title rows inside a PopupWindow, shown under an anchor
 * view near the right edge of the screen. Callers supply rows with setItemList and a click handler
 * with setOnItemClickListener; the private adapter reads the shared itemList array at draw time.
 * The window is 5 pixels narrower than menuWidth, and its horizontal offset is based on the screen
 * width.
 */
package com.evvovio.appplatform.common.ui;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evvovio.appplatform.application.BaseApplication;
import com.evvovio.hlspt.R;

@SuppressWarnings("deprecation")
public class HomePopMenu {
	private final ListView listView;
	private final PopupWindow popupWindow;
	private final PopAdapter popAdapter;
	private final Context context;
	private final int menuWidth;
	/**
	 * Pixel margin used both to narrow the window and to offset it from the right edge.
	 */
	private static final int menuXoff = 5;
	/**
	 * May be null; the adapter then reports no rows.
	 */
	private ItemBean[] itemList ;
	
	public HomePopMenu(Context context,int menuWidth,int menuHeight) {
		this.context = context;
		this.menuWidth = menuWidth;
		View contentView = LayoutInflater.from(context).inflate(R.layout.popmenu, null);
		listView = (ListView) contentView.findViewById(R.id.popmenu_listview);
		popAdapter = new PopAdapter();
		listView.setAdapter(popAdapter);
		popupWindow = new PopupWindow(contentView,this.menuWidth - menuXoff, ViewGroup.LayoutParams.WRAP_CONTENT);
		// Gives the window a background so outside touches and Back can dismiss it on older
		// platform versions.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
	}
	
	
	public void dismiss(){
		popupWindow.dismiss();
	}
	
	public ItemBean[] getItemList() {
		return itemList;
	}
	
	/**
	 * For callers that change the array's contents in place instead of passing a new array.
	 */
	public void refreshData(){
		popAdapter.notifyDataSetChanged();
	}
	public void setItemList(ItemBean[] itemList) {
		this.itemList = itemList;
		popAdapter.notifyDataSetChanged();
	}
	
	public void setOnItemClickListener(AdapterView.OnItemClickListener listener){
		listView.setOnItemClickListener(listener);
	}
	
	public void showAsDropDown(View v){
		// Shifts the menu right from the anchor. With a 1080-pixel screen and a menuWidth of 300,
		// the offset is 1080 - 300 - 5 = 775.
		int fixScreenWidth = BaseApplication.getInstance().getScreenWidth()-menuWidth - menuXoff;
		popupWindow.showAsDropDown(v,fixScreenWidth,0);
		// Focus and outside-touch settings changed after show() take effect only through the
		// update() call that follows.
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.update();
	}
	
	/**
	 * A non-static inner class, so each instance needs an enclosing HomePopMenu to be created.
	 */
	public class ItemBean{
		private int itemId;
		private int resId;
		private String title;
		
		public ItemBean() {
		}
		public ItemBean(int itemId, int resId, String title) {
			this.itemId = itemId;
			this.title = title;
			this.resId = resId;
		}
		public int getItemId() {
			return itemId;
		}
		public int getResId() {
			return resId;
		}
		public String getTitle() {
			return title;
		}
		public void setItemId(int itemId) {
			this.itemId = itemId;
		}
		public void setResId(int resId) {
			this.resId = resId;
		}
		public void setTitle(String title) {
			this.title = title;
		}
		
	}
	
	private final class PopAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return itemList == null?0:itemList.length;
		}

		@Override
		public Object getItem(int position) {
			return itemList == null?null:itemList[position];
		}

		@Override
		public long getItemId(int position) {
			// A row's id is its position in the array, not the ItemBean's itemId.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			View view = convertView;
			// Recycled rows keep their child views in a ViewHolder tag, so only new rows inflate
			// the layout.
			if (view == null) {
				view = LayoutInflater.from(context).inflate(R.layout.pomenu_item, null);
				holder = new ViewHolder();
				holder.title = (TextView) view.findViewById(R.id.popmenu_title);
				holder.img = (ImageView) view.findViewById(R.id.popmenu_icon);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}
			
			holder.title.setText(itemList[position].getTitle());
			// The icon is set as the view's background, not as its image content.
			holder.img.setBackgroundResource(itemList[position].getResId());
			return view;
		}
		
		private final class ViewHolder{
			private ImageView img;
			private TextView title;
		}
	}

}
