/*
 * Fixed grid of three mail choices, each shown as a TextView with its icon above its label. The
 * icon and label tables are parallel arrays indexed by position. Cells are plain TextViews created
 * in code, so there is no layout to inflate.
 */
package com.evvovio.appplatform.common.ui.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evvovio.appplatform.common.utils.Utils;
import com.evvovio.hlspt.R;

/**
 * 选择邮箱对话框中的邮箱（图标和名称），顺序与 AppConfig.PKGEMAIL 一致（QQ、新浪、网易）
 */
public class EmailGridViewAdapter extends BaseAdapter {

    /**
     * Parallel to EMAIL_NAME: index i in both arrays describes the same entry, so a change to one
     * needs the same change at the same index in the other.
     */
    private static final int[] EMAIL_IMG = { R.drawable.qq_email, R.drawable.sina_email, R.drawable.netease_email };

    private static final int[] EMAIL_NAME = { R.string.tencent, R.string.sina, R.string.netease };

    private final Context mContext;

    public EmailGridViewAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    public int getCount() {
        // The count comes from the icon table only, so EMAIL_NAME must be at least as long.
        return EMAIL_IMG.length;
    }

    @Override
    public Object getItem(int position) {
        // Returns the drawable resource id, not a model object.
        return EMAIL_IMG[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell is reused as it is, because every cell this adapter creates is a
        // TextView.
        TextView item = (TextView) convertView;
        if (item == null) {
            item = new TextView(mContext);
            item.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                    Utils.dip2px(mContext, 60)));
            item.setGravity(Gravity.CENTER);
        }
        // 图标在上,邮箱名在下
        item.setCompoundDrawablesWithIntrinsicBounds(0, EMAIL_IMG[position], 0, 0);
        // Set on every bind, because a recycled cell still holds the previous entry's text and
        // icon.
        item.setText(EMAIL_NAME[position]);
        return item;
    }
}
