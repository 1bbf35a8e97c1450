package com.evvovio.appplatform.common.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.evvovio.appplatform.common.utils.Utils;
import com.evvovio.hlspt.R;

/**
 * 选择邮箱对话框中的邮箱图标，顺序与 AppConfig.PKGEMAIL 一致（QQ、新浪、网易）
 */
public class EmailGridViewAdapter extends BaseAdapter {

	private static final int[] EMAIL_IMG = { R.drawable.qq_email, R.drawable.sina_email, R.drawable.netease_email };

	private final Context mContext;

	public EmailGridViewAdapter(Context context) {
		this.mContext = context;
	}

	@Override
	public int getCount() {
		return EMAIL_IMG.length;
	}

	@Override
	public Object getItem(int position) {
		return EMAIL_IMG[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView img = (ImageView) convertView;
		if (img == null) {
			img = new ImageView(mContext);
			int size = Utils.dip2px(mContext, 60);
			img.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, size));
			img.setScaleType(ImageView.ScaleType.FIT_CENTER);
		}
		img.setImageResource(EMAIL_IMG[position]);
		return img;
	}
}
