/*
 * Grid adapter for Category items, with cells recycled through a ViewHolder kept in each view's
 * tag. Each bind loads the category image with the ImageLoader passed in, sets the name, paints
 * the name label white and tints the cell background. The tint comes from the category's bgcolor
 * parsed by Utils.getSimpleColor, or from Utils.getRandomColor() when bgcolor is empty. The random
 * colour is computed anew on every bind and is not stored on the item.
 */
package com.evvovio.appplatform.common.ui.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.evvovio.appplatform.common.bean.Category;
import com.evvovio.appplatform.common.utils.Utils;
import com.evvovio.hlspt.R;

import java.util.List;

/**
 * usage: Cube 风格1的图片类型适配器
 */
public class CubeGridAdapter extends BaseAdapter{

	private Context context;
	private List<Category> cateList;
	private ViewHolder viewHolder;
	private ImageLoader mLoader;
	
	public CubeGridAdapter(Context context, List<Category> cateList, ImageLoader mLoader){
		this.context = context;
		this.cateList = cateList;
		this.mLoader = mLoader;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the grid shows nothing instead of failing.
		return cateList == null ? 0 : cateList.size();
	}

	@Override
	public Object getItem(int position) {
		return cateList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id, so ids are not stable if the list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// Inflation and view lookups happen only for new cells; recycled cells reuse the holder
		// from their tag.
		if(null == convertView){
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.cube_grid_template_adapter, null);
			viewHolder.itemName = (TextView)convertView.findViewById(R.id.item_name);
			viewHolder.itemImg = (ImageView)convertView.findViewById(R.id.item_img);
			viewHolder.relativeLayout = (RelativeLayout) convertView.findViewById(R.id.relativeLayout);
			convertView.setTag(viewHolder);
		}else{
			viewHolder=(ViewHolder)convertView.getTag();
		}	
		
		
		mLoader.displayImage(cateList.get(position).getImageUrl(), viewHolder.itemImg);
		viewHolder.itemName.setText(cateList.get(position).getCateName());
		
		
		// Both casts require the layout backgrounds to be GradientDrawable shapes, otherwise a
		// ClassCastException is thrown.
		GradientDrawable myGrad = (GradientDrawable) viewHolder.relativeLayout.getBackground();
		GradientDrawable conner = (GradientDrawable) viewHolder.itemName.getBackground();
		// The label is reset to white on every bind, so recycled cells never keep an earlier
		// colour.
		conner.setColor(context.getResources().getColor(R.color.white));
		// Null or "" bgcolor falls back to a random colour.
		if(TextUtils.isEmpty(cateList.get(position).getBgcolor())){
			myGrad.setColor(Utils.getRandomColor());
		}else{
			myGrad.setColor(Utils.getSimpleColor(cateList.get(position).getBgcolor()));
		}
		
		
		
		return convertView;
	}

	class ViewHolder{
		private ImageView itemImg;
		private TextView itemName;
		private RelativeLayout relativeLayout ;
	}
}
