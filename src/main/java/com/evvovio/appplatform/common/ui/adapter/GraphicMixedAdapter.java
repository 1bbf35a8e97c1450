/*
 * Fills a list or grid with Category entries, each showing an image loaded through the supplied
 * ImageLoader, a name, a description and a background color. Positions 0 and 2 use one layout and
 * every other position uses another. getItemViewType reports the same split, so the host only
 * hands back recycled views of the matching layout.
 */
package com.evvovio.appplatform.common.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.evvovio.appplatform.common.bean.Category;
import com.evvovio.appplatform.common.utils.Utils;
import com.evvovio.hlspt.R;

import java.util.List;

/**
 * usage: graphicmixed风格的图文混排适配器
 */
public class GraphicMixedAdapter extends BaseAdapter{

	private Context context;
	private List<Category> cateList;
	/**
	 * Scratch holder that each getView call reassigns; it is not tied to any one row between
	 * calls.
	 */
	private ViewHolder viewHolder;
	private ImageLoader mLoader;
	
	public GraphicMixedAdapter(Context context, List<Category> cateList, ImageLoader mLoader){
		this.context = context;
		this.cateList = cateList;
		this.mLoader = mLoader;
	}
	@Override
	public int getCount() {
		return cateList == null ? 0 : cateList.size();
	}

	@Override
	public Object getItem(int position) {
		return cateList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		// Must match the branch in getView: positions 0 and 2 give type 0 and all others type 1,
		// so a recycled view always has the layout its position expects.
		return (position == 0 || position == 2) ? 0 : 1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// A view is inflated only when nothing is recycled; otherwise the holder kept in the tag
		// is reused, which relies on getItemViewType matching this position.
		if(null == convertView){
			if(position == 0 || position == 2){
				viewHolder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.graphicmixed_template_adapter_two, null);
				viewHolder.itemName = (TextView)convertView.findViewById(R.id.item_name);
				viewHolder.itemImg = (ImageView)convertView.findViewById(R.id.item_img);
				viewHolder.itemDes = (TextView)convertView.findViewById(R.id.item_description);
				convertView.setTag(viewHolder);
			}else{
				viewHolder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.graphicmixed_template_adapter, null);
				viewHolder.itemName = (TextView)convertView.findViewById(R.id.item_name);
				viewHolder.itemImg = (ImageView)convertView.findViewById(R.id.item_img);
				viewHolder.itemDes = (TextView)convertView.findViewById(R.id.item_description);
				convertView.setTag(viewHolder);
			}
			
		}else{
			viewHolder=(ViewHolder)convertView.getTag();
		}	
		
		
		mLoader.displayImage(cateList.get(position).getImageUrl(), viewHolder.itemImg);
		viewHolder.itemName.setText(cateList.get(position).getCateName());
		viewHolder.itemDes.setText(cateList.get(position).getDes());
		
		// A non-empty bgcolor string is converted by Utils.getSimpleColor, and an empty or null
		// one falls back to Utils.getRandomColor, so a recycled view never keeps the previous
		// row's color.
		if(!TextUtils.isEmpty(cateList.get(position).getBgcolor())){
			convertView.setBackgroundColor(Utils.getSimpleColor(cateList.get(position).getBgcolor()));
		}else{
			convertView.setBackgroundColor(Utils.getRandomColor());
		}

		return convertView;
	}

	class ViewHolder{
		private ImageView itemImg;
		private TextView itemName;
		private TextView itemDes;
	}
}
