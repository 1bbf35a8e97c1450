/*
 * Shows a list of ReviewGoods rows, each with a rating icon, review text, user name, time, goods
 * name and an optional reply block. Row views are inflated once and their children are kept in a
 * ViewHolder stored as the view tag. refreshData swaps in a new list and redraws.
 */
package com.evvovio.appplatform.sell.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvovio.appplatform.common.ui.adapter.BaseListAdapter;
import com.evvovio.appplatform.sell.bean.ReviewGoods;
import com.evvovio.hlspt.R;

import java.util.List;

public class MyReviewAdapter extends BaseListAdapter<ReviewGoods> {

    private List<ReviewGoods> reviewList;
    private LayoutInflater mInflater;
    private Context context;

    /**
     * Leaves context, list and inflater null; getCount then reports 0 rows while the list is null.
     */
    public MyReviewAdapter() {

    }

    public MyReviewAdapter(Context context, List<ReviewGoods> reviewList) {
        this.context = context;
        this.reviewList = reviewList;
        mInflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getCount() {
        return this.reviewList != null ? this.reviewList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // No bounds or null check: position must lie inside the current list.
        return reviewList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as its id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.shop_item_myreview, null);

            holder.pleasedImg = (ImageView) convertView
                    .findViewById(R.id.review_art_title);
            holder.mReviewView = (TextView) convertView
                    .findViewById(R.id.review_text);
            holder.mUserView = (TextView) convertView
                    .findViewById(R.id.user_text);
            holder.mUserImg = (ImageView) convertView
                    .findViewById(R.id.review_userpic);
            holder.mTimeView = (TextView) convertView
                    .findViewById(R.id.review_time);
            holder.mTitleView = (TextView) convertView.findViewById(R.id.reivew_article_title);
            holder.replyView = (TextView) convertView.findViewById(R.id.reply_context);
            holder.reply = (RelativeLayout) convertView.findViewById(R.id.reply);
            // The user picture is hidden once at inflation and never made visible on bind.
            holder.mUserImg.setVisibility(View.GONE);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        ReviewGoods item = reviewList.get(position);
        // The evaluation picks one of three icons: for example 1 gives cha, 2 or 3 gives zhong,
        // and 4 gives hao.
        if (item.getEvaluation() < 2) {
            holder.pleasedImg.setImageResource(R.drawable.cha);
        } else if (item.getEvaluation() > 3) {
            holder.pleasedImg.setImageResource(R.drawable.hao);
        } else {
            holder.pleasedImg.setImageResource(R.drawable.zhong);
        }

        holder.mReviewView.setText(item.getReviewMsg());
        holder.mUserView.setText(item.getUserName());
        holder.mTimeView.setText(item.getReviewTime());
        holder.mTitleView.setText(item.getGoodsName());
        // getReply() must be non-null, since equals is called on it. Visibility is set in both
        // branches because a recycled row may still show the previous item's reply.
        if (item.getReply().equals("")) {
            holder.reply.setVisibility(View.GONE);
        } else {
            holder.reply.setVisibility(View.VISIBLE);
            holder.replyView.setText(item.getReply());
        }
        return convertView;
    }

    @Override
    public void refreshData(List<ReviewGoods> data) {
        // Replaces the reference without copying; getCount and getView read this list directly.
        this.reviewList = data;
        notifyDataSetChanged();
    }

    class ViewHolder {
        private ImageView pleasedImg;
        private TextView mReviewView;
        private TextView mUserView;
        private ImageView mUserImg;
        private TextView mTimeView;
        private TextView mTitleView;
        private RelativeLayout reply;
        private TextView replyView;
    }
}
