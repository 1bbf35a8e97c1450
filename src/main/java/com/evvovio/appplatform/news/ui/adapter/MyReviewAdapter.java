/*
 * Lists article reviews, binding each ARTIReview's text, user name, time and article title into a
 * row that is reused through a ViewHolder. Tapping a row's title opens ArticleDetailActivity for
 * that review's article, passing its id under "articleId". refreshData swaps in a new list and
 * redraws.
 */
package com.evvovio.appplatform.news.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evvovio.appplatform.common.ui.adapter.BaseListAdapter;
import com.evvovio.appplatform.news.bean.ARTIReview;
import com.evvovio.appplatform.news.ui.ArticleDetailActivity;
import com.evvovio.hlspt.R;

import java.util.List;

public class MyReviewAdapter extends BaseListAdapter<ARTIReview> {

	private Context context;
	private List<ARTIReview> reviewList;
	private LayoutInflater mInflater;

	/**
	 * Leaves context, inflater and list null; getCount then reports 0, and getView needs the
	 * inflater and context from the other constructor.
	 */
	public MyReviewAdapter() {
	}

	public MyReviewAdapter(Context context, List<ARTIReview> reviewList) {
		this.context = context;
		this.reviewList = reviewList;
		// Built once from the context and reused for every newly inflated row.
		this.mInflater = LayoutInflater.from(this.context);
	}

	@Override
	public int getCount() {
		if (reviewList != null) {
			return reviewList.size();
		}
		return 0;
	}

	@Override
	public Object getItem(int position) {
		return reviewList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mHolder = null;
		if (convertView == null) {
			mHolder = new ViewHolder();

			convertView = mInflater.inflate(R.layout.news_item_myreview, null);
			mHolder.mReviewView = (TextView) convertView
					.findViewById(R.id.review_text);
			mHolder.mUserView = (TextView) convertView
					.findViewById(R.id.user_text);
			mHolder.mTimeView = (TextView) convertView
					.findViewById(R.id.review_time);
			mHolder.mTitleView = (TextView) convertView
					.findViewById(R.id.reivew_article_title);
			// The tag holds the four text views, so recycled rows skip the lookups.
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}

		ARTIReview review = reviewList.get(position);
		mHolder.mReviewView.setText(review.getReviewMsg());
		mHolder.mUserView.setText(review.getUserName());
		mHolder.mTimeView.setText(review.getReviewTime());
		mHolder.mTitleView.setText(review.getArticleTitle());

		// Copied into a final local so the click listener keeps this review's article id, and each
		// bind replaces the listener left from the row's previous review.
		final String articleId = review.getArticleId();
		mHolder.mTitleView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, ArticleDetailActivity.class);
				intent.putExtra("articleId", articleId);
				context.startActivity(intent);
			}
		});
		return convertView;
	}

	@Override
	public void refreshData(List<ARTIReview> datas) {
		// Kept by reference, not copied; passing null makes getCount report 0.
		this.reviewList = datas;
		notifyDataSetChanged();
	}

	class ViewHolder {
		private TextView mReviewView;
		private TextView mUserView;
		private TextView mTimeView;
		private TextView mTitleView;
	}
}
