/*
 * Shows product comments as list rows with a rating, the content, the user name and the date,
 * reusing rows through a HolderView stored in each row's tag. Empty content or user name is
 * replaced with fixed fallback text. refreshData replaces the list and redraws.
 */
package com.evvovio.appplatform.sell.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evvovio.appplatform.common.ui.adapter.BaseListAdapter;
import com.evvovio.appplatform.hotel.view.RatingView;
import com.evvovio.appplatform.sell.bean.GoodComment;
import com.evvovio.hlspt.R;

import java.util.ArrayList;
import java.util.List;

public class ShopCommentAdapter  extends BaseListAdapter<GoodComment>{
	/**
	 * Starts as an empty list, so an adapter made with the no-argument constructor reports zero
	 * rows until refreshData supplies data. The list must stay non-null, because getCount and
	 * getItem use it without a check.
	 */
	private List<GoodComment>commentList = new ArrayList<GoodComment>();
	private Context context;

	public ShopCommentAdapter(){

	}
	public ShopCommentAdapter(Context context,List<GoodComment> commentList ) {
		this.context = context;
		this.commentList = commentList ;

	}



	@Override
	public int getCount() {
		return commentList.size();
	}

	@Override
	public Object getItem(int position) {
		return commentList.get(position      );
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HolderView holderView = null;
		if(convertView == null){
			holderView = new HolderView();
			convertView = LayoutInflater.from(context).inflate(R.layout.comment_text, null);
			holderView.content =  (TextView)convertView.findViewById(R.id.comment_content);
			holderView.username = (TextView)convertView.findViewById(R.id.comment_username);
			holderView.createdate = (TextView)convertView.findViewById(R.id.comment_createdate);
			holderView.ratingView = (RatingView)convertView.findViewById(R.id.raing_view);
			convertView.setTag(holderView);
		}  else {
			holderView = (HolderView)convertView.getTag();
		}
		GoodComment goodComment = commentList.get(position);

		// The rating view is set on every bind, since a recycled row keeps the previous comment's
		// rating state.
		holderView.ratingView.setRaing(goodComment.getCommentRank());
		holderView.ratingView.setClicked(false);

		String com_content = goodComment.getContent();
		// TextUtils.isEmpty is true for null or a zero-length string, so both get the fallback. A
		// string of spaces is not empty and is shown as is.
		if(TextUtils.isEmpty(com_content)){
			com_content="暂无评价";
		}
		holderView.content.setText(com_content);

		String com_username = (goodComment.getUserName());
		// The same null-or-empty rule applies to the user name, which gets its own fallback text.
		if(TextUtils.isEmpty(com_username)){
			com_username = "匿名";
		}
		holderView.username.setText(com_username);
		holderView.createdate.setText(goodComment.getAddTime());
		return convertView;
	}

	@Override
	public void refreshData(List<GoodComment> commentList) {
		this.commentList = commentList;
		notifyDataSetChanged();
	}

	class HolderView{
		private TextView content;
		private TextView username;
		private TextView createdate;

		private RatingView ratingView;
	}
}
