/*
 * Shows a three-level shop category browser. Top categories from the server become expandable
 * groups. The chosen group's subcategories fill child rows four at a time. The subcategories of a
 * tapped item appear as a wrapped grid beneath its row. Cached and network replies both go through
 * onResponse into response, which swaps in the top list and refreshes the adapter; any category
 * with nothing below it opens SellCommonListActivity through start, and the adapter reads shared
 * lists and selection indexes rather than its position arguments, so it relies on only one group
 * being open at a time.
 */
package com.evvovio.appplatform.sell.ui.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.evvovio.appplatform.application.BaseApplication;
import com.evvovio.appplatform.common.utils.Utils;
import com.evvovio.appplatform.sell.bean.CategoryResult;
import com.evvovio.appplatform.sell.bean.ShopCategory;
import com.evvovio.appplatform.sell.ui.SellCommonListActivity;
import com.evvovio.framework.volley.Response;
import com.evvovio.hlspt.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as the cache, success and error callback for its own category request.
 */
public class TypeFragment extends HomeFragment implements
		Response.CacheListener<Object>, Response.Listener<Object>, Response.ErrorListener {
	ExpandableListView categoryNewExpandList;
	/**
	 * Top-level categories shown as groups; response replaces the whole list on a successful
	 * reply.
	 */
	List<ShopCategory> topCateList = new ArrayList<ShopCategory>();
	/**
	 * Children of the last clicked top group; every child row of whichever group is expanded is
	 * drawn from this list.
	 */
	List<ShopCategory> centerCateList = new ArrayList<ShopCategory>();
	/**
	 * Children of the selected centre category, rendered by setThirdStage and addTextToView; null
	 * or empty means no third level is shown.
	 */
	List<ShopCategory> buttomCateList = new ArrayList<ShopCategory>();
	ExpandableAdapter adapter;
	/**
	 * Index of the group whose children are in centerCateList, -1 before any group click.
	 */
	int selectedTopPosition = -1;
	/**
	 * Number of child rows cached by getChildrenCount, the size of centerCateList divided by four
	 * and rounded up; getChildView uses it to tell whether a row is the last one.
	 */
	int selectedSubLevels = -1;
	/**
	 * Index into centerCateList of the selected centre item, -1 for none; reset whenever a new
	 * group is clicked.
	 */
	int selectedCenterPosition = -1;

	private ImageLoader imageLoader;
	ProgressDialog dialog;
	/**
	 * Row currently being filled with up to four third-level entries; shared by setThirdStage and
	 * addTextToView, so addTextToView appends to whichever row setThirdStage last created.
	 */
	private LinearLayout horizontalLayout;
	/**
	 * Column that stacks the rows built in one setThirdStage call.
	 */
	private LinearLayout verticalLayout;

	/**
	 * Sends the category request for parentId 0 with the session token and attaches the
	 * still-empty adapter; the reply arrives later and fills it through response. Needs
	 * categoryNewExpandList and adapter, which onCreateView creates.
	 */
	private void initControl() {
		Map<String, String> paramMap = new HashMap<String, String>();
		String url = Utils
				.createServerUrl("/index.php?g=Api&m=Shops&a=mall_getcategorylist");
		paramMap.put("token", BaseApplication.getInstance().getmToken());
		paramMap.put("parentId", String.valueOf(0));
		BaseApplication
				.getInstance()
				.getVolleyHttpClient()
				.get(url, CategoryResult.class, this, this, this, paramMap);
		categoryNewExpandList.setAdapter(adapter);
	}

	/**
	 * Runs after onCreateView, so the list view and adapter already exist when initControl uses
	 * them.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initControl();
	}

	@Override
	public void onCacheResponse(Object response) {
		// Marks that cached data has been shown, then hands the cached object to the normal reply
		// path.
		hasCache = true;
		onResponse(response);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Shows the progress indicator before the request is even sent; onResponse cancels it.
		mActivity.showProgress(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.shop_home_type, null);
		unexpected = (FrameLayout) view.findViewById(R.id.home_unexpected_layout);
		
		this.mTopLayout = (RelativeLayout) view.findViewById(R.id.common_title_layout);
		this.mTitleText = (TextView) view.findViewById(R.id.tv_title);
		this.mBack = (Button) view.findViewById(R.id.btn_title_left);
		this.mSearch = (ImageView) view.findViewById(R.id.btn_title_search);
		// Theme colours apply only when themeStyle is present and the colour string is non-empty;
		// otherwise the layout's own colours stay.
		if(themeStyle != null && !TextUtils.isEmpty(themeStyle.getTitlebgcolor())){
			this.mTopLayout.setBackgroundColor(Utils.getSimpleColor(themeStyle.getTitlebgcolor()));
		}
		if(themeStyle != null && !TextUtils.isEmpty(themeStyle.getTitlefontcolor())){
			this.mTitleText.setTextColor(Utils.getSimpleColor(themeStyle.getTitlefontcolor()));
		}
		//设置返回
		setLeftButton();
		//设置标题
		setTitleText(R.string.more_classify);
		setSearch();

		categoryNewExpandList = (ExpandableListView) view
				.findViewById(R.id.category_new_expandList);

		dialog = new ProgressDialog(getActivity());

		// The adapter must exist before onActivityCreated runs initControl.
		adapter = new ExpandableAdapter();
		categoryNewExpandList
				.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

					@Override
					public boolean onGroupClick(ExpandableListView parent,
							View v, int groupPosition, long id) {
						// Returning false lets the list expand the group as usual; returning true
						// consumes the click.
						boolean flag = false;
						List<ShopCategory> child = TypeFragment.this.topCateList.get(groupPosition).getChild();
						if(child != null && child.size()>0){
							// Swaps in the clicked group's children before expansion so
							// getChildrenCount and getChildView read the right list. Clears the
							// old centre selection, since its index belonged to the previous list.
							centerCateList = null;
							centerCateList = child;
							selectedCenterPosition = -1;
							selectedTopPosition = groupPosition;

						}else{
							// groups without children are not expanded
							flag = true;
						}
						return flag;
					}
				});
		imageLoader = BaseApplication.getInstance().getImageLoader();
		return view;
	}

	@Override
	public void onResponse(Object response) {
		// Cancels the progress shown in onCreate, for cached and network replies alike.
		mActivity.cancelProgress();
		this.response(response);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	/**
	 * Treats the object as a CategoryResult. A result of 1 replaces the top list and redraws; any
	 * other value shows the server's error text in a toast and keeps the old list.
	 */
	public void response(Object obj) {
		CategoryResult response = (CategoryResult) obj;
		if (response.getResult() == 1) {
			topCateList = response.getCateslist();
			adapter.notifyDataSetChanged();
		}else {
			Toast.makeText(getActivity(), response.getError(), Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Builds the groups from topCateList and the children of every group from centerCateList, so
	 * the rows under an expanded group always belong to the group clicked last.
	 */
	class ExpandableAdapter extends BaseExpandableListAdapter {
		@Override
		public Object getChild(int arg0, int arg1) {
			return null;
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		// each child row shows up to four centre categories
		@Override
		public View getChildView(final int groupPosition,
				final int childPosition, boolean isLastChild, View convertView,
				ViewGroup parent) {
			Log.d("getChildView", "getChildView");
			// j is how many centre items remain from this row on, and i is how many land in a
			// partial final row, 0 when the last row is full. Example: 10 items, row 2 gives j =
			// 10 - 8 = 2 and i = 2.
			int j = centerCateList.size() - childPosition * 4;
			int i = j % 4;
			Log.d("sdsd", "the over " + i);
			boolean showChild = false;
			ChildHoler holer = new ChildHoler();
			// A fresh layout is inflated on every call and convertView is not reused, so no state
			// carries over between rows.
			convertView = LayoutInflater.from(getActivity()).inflate(
					R.layout.category_item, null);
			holer.one = (TextView) convertView
					.findViewById(R.id.category_tvone_itemtwo);
			holer.two = (TextView) convertView
					.findViewById(R.id.category_tvtwo_itemtwo);
			holer.three = (TextView) convertView
					.findViewById(R.id.category_tvthree_itemtwo);
			holer.four = (TextView) convertView
					.findViewById(R.id.category_tvfour_itemtwo);
			holer.itemtwo = (LinearLayout) convertView
					.findViewById(R.id.category_llyt_itemtwo);
			holer.itemtwo_three = (LinearLayout) convertView
					.findViewById(R.id.category_llyt_itemtwo_three);
			holer.rlyt_twoitem = (RelativeLayout) convertView
					.findViewById(R.id.category_rlyt_twoitem);
			holer.itemtwo.setTag(childPosition);
			holer.rlyt_twoitem.setPadding(Utils.withDensity(getActivity(), 13), Utils.withDensity(getActivity(), 8), Utils.withDensity(getActivity(), 13), 0);
			holer.one
					.setBackgroundResource(R.drawable.categroy_tv_itemtwo_bg_normal);
			holer.two
					.setBackgroundResource(R.drawable.categroy_tv_itemtwo_bg_normal);
			holer.three
					.setBackgroundResource(R.drawable.categroy_tv_itemtwo_bg_normal);
			holer.four
					.setBackgroundResource(R.drawable.categroy_tv_itemtwo_bg_normal);
			if (holer.itemtwo_three.getChildCount() > 0) {
				holer.itemtwo_three.removeAllViews();
				holer.itemtwo_three.setVisibility(View.GONE);
			}
			holer.rlyt_twoitem.setBackgroundResource(R.drawable.probackground0);
			// Slot one always shows item childPosition * 4; a row exists only when that index is
			// in range, per getChildrenCount.
			int position = childPosition * 4;
			Log.d("position", "" + position);

			Log.d("selectedCenterPosition", "" + selectedCenterPosition);
			// Highlights the slot and flags the row for the third-level panel when it holds the
			// selected item.
			if (position == selectedCenterPosition) {
				showChild = true;
				setTextViewBg(holer.one);
			} else {
				holer.one
						.setBackgroundResource(R.drawable.categroy_tv_itemtwo_bg_normal);
			}
			holer.one.setText(centerCateList.get(position).getName());
			holer.one.setTag(centerCateList.get(position));
			holer.one.setVisibility(View.VISIBLE);
			holer.one.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Records the tapped item. If it has subcategories the list redraws so its row
					// opens the panel; otherwise the item's own product list opens directly.
					selectedCenterPosition = childPosition * 4;
					buttomCateList = null;
					buttomCateList = centerCateList.get(selectedCenterPosition).getChild();
					if(buttomCateList != null && !buttomCateList.isEmpty()){
						adapter.notifyDataSetChanged();
					}else{
						ShopCategory sc = centerCateList.get(selectedCenterPosition);
						TypeFragment.this.start(sc.getId(), sc.getName());
					}
				}
			});
			// Slot two shows when this is not the last row, when the last row is full (i == 0), or
			// when at least two items remain. With 10 items and three rows, row 2 has i = 2, so
			// slot two shows and slots three and four stay as inflated.
			if (childPosition + 1 < selectedSubLevels || i == 0 || i > 1) {
				position = childPosition * 4 + 1;
				if (position == selectedCenterPosition) {
					showChild = true;
					setTextViewBg(holer.two);
				} else {
					holer.two
							.setBackgroundResource(R.drawable.categroy_tv_itemtwo_bg_normal);
				}
				holer.two.setText(centerCateList.get(position).getName());
				holer.two.setTag(centerCateList.get(position));
				holer.two.setVisibility(View.VISIBLE);
				holer.two.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						selectedCenterPosition = childPosition * 4 + 1;
						buttomCateList = null;
						buttomCateList = centerCateList.get(selectedCenterPosition).getChild();
						if(buttomCateList != null && !buttomCateList.isEmpty()){
							adapter.notifyDataSetChanged();
						}else{
							ShopCategory sc = centerCateList.get(selectedCenterPosition);
							TypeFragment.this.start(sc.getId(), sc.getName());
						}
					}
				});
			}
			// Slot three needs a non-last row, a full last row, or at least three items left.
			if (childPosition + 1 < selectedSubLevels || i == 0 || i > 2) {
				position = childPosition * 4 + 2;
				if (position == selectedCenterPosition) {
					showChild = true;
					setTextViewBg(holer.three);
				} else {
					holer.three
							.setBackgroundResource(R.drawable.categroy_tv_itemtwo_bg_normal);
				}
				holer.three.setText(centerCateList.get(position).getName());
				holer.three.setTag(centerCateList.get(position));
				holer.three.setVisibility(View.VISIBLE);
				holer.three.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						selectedCenterPosition = childPosition * 4 + 2;
						buttomCateList = null;
						buttomCateList = centerCateList.get(selectedCenterPosition).getChild();
						if(buttomCateList != null && !buttomCateList.isEmpty()){
							adapter.notifyDataSetChanged();
						}else{
							ShopCategory sc = centerCateList.get(selectedCenterPosition);
							TypeFragment.this.start(sc.getId(), sc.getName());
						}
					}
				});
			}
			// Slot four appears only in a non-last row or a full last row, since i is at most 3.
			if (childPosition + 1 < selectedSubLevels || i == 0) {
				position = childPosition * 4 + 3;
				if (position == selectedCenterPosition) {
					showChild = true;
					setTextViewBg(holer.four);
				} else {
					holer.four
							.setBackgroundResource(R.drawable.categroy_tv_itemtwo_bg_normal);
				}
				holer.four.setText(centerCateList.get(position).getName());
				holer.four.setTag(centerCateList.get(position));
				holer.four.setVisibility(View.VISIBLE);
				holer.four.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						selectedCenterPosition = childPosition * 4 + 3;
						buttomCateList = null;
						buttomCateList = centerCateList.get(selectedCenterPosition).getChild();
						if(buttomCateList != null && !buttomCateList.isEmpty()){
							adapter.notifyDataSetChanged();
						}else{
							ShopCategory sc = centerCateList.get(selectedCenterPosition);
							TypeFragment.this.start(sc.getId(), sc.getName());
						}
					}
				});
			}
			// Only the row holding the selected centre item gets bottom padding and the
			// third-level grid built from buttomCateList.
			if (showChild) {

				int j1 = centerCateList.size() % 4;

				holer.rlyt_twoitem.setPadding(Utils.withDensity(getActivity(), 13), Utils.withDensity(getActivity(), 8), Utils.withDensity(getActivity(), 13), Utils.withDensity(getActivity(), 8));
				holer.itemtwo_three.setVisibility(View.VISIBLE);
				setThirdStage(holer.itemtwo_three);
			}

			return convertView;
		}

		@Override
		public int getChildrenCount(int arg0) {
			Log.d("getChildrenCount", "getChildrenCount");
			// Ignores the group index and counts rows of four in centerCateList, rounding up: 10
			// items give 10 / 4 + 1 = 3 rows, and 8 give 2. The count is stored in
			// selectedSubLevels for getChildView.
			if (centerCateList.size() % 4 == 0) {
				selectedSubLevels = centerCateList.size() / 4;
			} else {
				selectedSubLevels = centerCateList.size() / 4 + 1;
			}
			return selectedSubLevels;
		}

		@Override
		public Object getGroup(int arg0) {
			return topCateList.get(arg0);
		}

		@Override
		public int getGroupCount() {
			return topCateList.size();
		}

		@Override
		public long getGroupId(int arg0) {
			return arg0;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {
			GroupHoler holer = null;
			final ShopCategory category = topCateList.get(groupPosition);
			// Reuses the holder stored in a recycled row's tag; only new rows inflate and look up
			// their views.
			if (convertView == null) {
				holer = new GroupHoler();
				convertView = LayoutInflater.from(getActivity()).inflate(
						R.layout.category_expandlv_itemone, null);
				holer.ivItemone = (ImageView) convertView
						.findViewById(R.id.category_iv_itemone);
				holer.tvOneitem = (TextView) convertView
						.findViewById(R.id.category_tv_oneitem);
				holer.itemoneArrow = (ImageView) convertView
						.findViewById(R.id.category_iv_itemone_arrow);
				holer.oneitem = (RelativeLayout) convertView
						.findViewById(R.id.category_rlyt_oneitem);
				convertView.setTag(holer);
			} else {
				holer = (GroupHoler) convertView.getTag();
			}
			// Arrow and background follow the expanded state, so they flip each time the list
			// redraws the group.
			if (!isExpanded) {
				holer.itemoneArrow.setBackgroundDrawable(getActivity()
						.getResources().getDrawable(
								R.drawable.category_iv_oneitem_arrow_down));
				holer.oneitem
						.setBackgroundDrawable(getActivity()
								.getResources()
								.getDrawable(
										R.drawable.category_expandlv_itemone_bg_normal));
			} else {
				holer.itemoneArrow.setBackgroundDrawable(getActivity()
						.getResources().getDrawable(
								R.drawable.category_iv_oneitem_arrow_up));
				holer.oneitem
						.setBackgroundDrawable(getActivity().getResources()
								.getDrawable(
										R.drawable.category_expandlv_itemone_bg_select));
			}
			// The icon is loaded by the shared image loader fetched in onCreateView.
			imageLoader.displayImage(category.getIcon(), holer.ivItemone);
			holer.tvOneitem.setText(category.getName());
			return convertView;
		}

		@Override
		public boolean hasStableIds() {
			Log.d("hasStableIds", "hasStableIds");
			// Ids are plain positions, as getGroupId and getChildId return them.
			return true;
		}

		/**
		 * Caches a group row's views in its tag so getGroupView skips the lookups on reuse.
		 */
		class GroupHoler {
			ImageView ivItemone;
			TextView tvOneitem;
			ImageView itemoneArrow;
			RelativeLayout oneitem;
		}

		/**
		 * Views of one child row: four centre slots, the row itself, and itemtwo_three, the
		 * container that receives the third-level grid.
		 */
		class ChildHoler {
			TextView one;
			TextView two;
			TextView three;
			TextView four;
			LinearLayout itemtwo;
			LinearLayout itemtwo_three;
			RelativeLayout rlyt_twoitem;
		}

		@Override
		public boolean isChildSelectable(int arg0, int arg1) {
			return true;
		}

		/**
		 * Builds a fresh column of rows with up to four third-level entries each and adds it to
		 * the given container. A full row is attached only when the next entry arrives, and the
		 * last row when its final entry is added; e.g. 6 entries give rows of 4 and 2. With no
		 * entries the container is hidden, and an empty column is still added.
		 */
		private void setThirdStage(LinearLayout itemtwoThree) {
			verticalLayout = new LinearLayout(getActivity());
			verticalLayout.setOrientation(LinearLayout.VERTICAL);
			horizontalLayout = new LinearLayout(getActivity());
			horizontalLayout.setOrientation(LinearLayout.HORIZONTAL);
			if (buttomCateList == null || buttomCateList.size() <= 0) {
				itemtwoThree.setVisibility(View.GONE);
			}
			for (int i = 0; buttomCateList != null && i < buttomCateList.size(); i++) {
				if (horizontalLayout.getChildCount() < 4) {
					addTextToView(i);
					if (i == (buttomCateList.size() - 1)) {
						verticalLayout.addView(horizontalLayout);

					}
				} else if (horizontalLayout.getChildCount() == 4) {
					verticalLayout.addView(horizontalLayout);
					// addTextToView appends to the horizontalLayout field, so the new row must be
					// assigned before that call.
					horizontalLayout = new LinearLayout(getActivity());
					horizontalLayout.setOrientation(LinearLayout.HORIZONTAL);
					addTextToView(i);
					if (i == (buttomCateList.size() - 1)) {
						verticalLayout.addView(horizontalLayout);
					}
				}
			}
			itemtwoThree.addView(verticalLayout);

		}

		@Override
		public void onGroupExpanded(int groupPosition) {
			Log.d("onGroupExpanded", "onGroupExpanded");
			// Collapses every other group so only one stays open, which keeps the shared
			// centerCateList matching the expanded group.
			int groupCount = getGroupCount();
			for (int i = 0; i < groupCount; i++) {
				if (groupPosition != i) {
					categoryNewExpandList.collapseGroup(i);
				}
			}
		}

		/**
		 * Applies the selected look only when the selected item has subcategories; a leaf item
		 * opens a list instead and is not shown as selected.
		 */
		private void setTextViewBg(TextView textView) {
			if (buttomCateList != null && buttomCateList.size() > 0) {
				textView.setBackgroundResource(R.drawable.categroy_tv_itemtwo_bg_select);
				textView.setGravity(Gravity.CENTER_HORIZONTAL);
				textView.setPadding(Utils.withDensity(getActivity(), 1), Utils.withDensity(getActivity(), 10), Utils.withDensity(getActivity(), 1), 0);
			}
		}
	}

	/**
	 * Inflates one third-level entry 64 dp wide, with a 13 dp left margin and 4 dp top and bottom
	 * margins, and appends it to horizontalLayout. It is tagged with its category so the click
	 * handler can read the id and name; i must be a valid index of buttomCateList.
	 */
	public void addTextToView(int i) {
		TextView textView = (TextView) LayoutInflater.from(getActivity())
				.inflate(R.layout.category_expandlv_itemthree, null);
		textView.setWidth(Utils.withDensity(getActivity(), 64));
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.setMargins(Utils.withDensity(getActivity(), 13), Utils.withDensity(getActivity(), 4), 0,
				Utils.withDensity(getActivity(), 4));
		textView.setLayoutParams(lp);
		textView.setText(buttomCateList.get(i).getName());
		textView.setTag(buttomCateList.get(i));
		textView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ShopCategory category = (ShopCategory) v.getTag();
				TypeFragment.this.start(category.getId(), category.getName());

			}
		});
		horizontalLayout.addView(textView);
	}

	/**
	 * Opens SellCommonListActivity for a category, passing its id as searchbean, its name as
	 * parentname and a list type of 18. Every leaf tap at the second and third level comes through
	 * here.
	 */
	public void start(String id, String name) {
		Intent intent = new Intent(getActivity(), SellCommonListActivity.class);
		intent.putExtra("searchbean", id);
		intent.putExtra("common_listview_type", 18);
		intent.putExtra("parentname", name);
		startActivity(intent);
	}

}
