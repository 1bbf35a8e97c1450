/*
 * Shows a three-level shop category browser in one ExpandableListView. Top categories are the
 * groups, second-level categories are laid out four to a child row, and third-level categories
 * appear in a panel under the row holding the tapped second-level cell. onCreate binds the views
 * and requests the top-level list; cached and network results both go through onResponse into
 * response, which replaces topCateList and refreshes the adapter. Tapping a group copies its
 * children into centerCateList, which every child row reads. Tapping a second-level cell either
 * loads its children into buttomCateList and redraws, or calls start to open the listing screen
 * when it has none. Shared fields carry the selection between the click handlers and the adapter,
 * so the redraw after each click is what moves the panel.
 */
package com.evvovio.appplatform.sell.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.evvovio.appplatform.application.BaseApplication;
import com.evvovio.appplatform.common.ui.BaseActivity;
import com.evvovio.appplatform.common.utils.Utils;
import com.evvovio.appplatform.sell.bean.CategoryResult;
import com.evvovio.appplatform.sell.bean.ShopCategory;
import com.evvovio.framework.cachefoundation.http.VolleyHttpClient;
import com.evvovio.framework.volley.Response;
import com.evvovio.framework.volley.VolleyError;
import com.evvovio.hlspt.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 分类
 */
public class ClassifyActivity extends BaseActivity implements Response.Listener<Object>,
		Response.CacheListener<Object>, Response.ErrorListener, AdapterView.OnItemClickListener {

	/**
	 * Groups come from topCateList; the adapter attached in requestDataSource builds every group
	 * and child view.
	 */
	private ExpandableListView categoryNewExpandList;
	/**
	 * 属性
	 */
	private VolleyHttpClient volleyHttpClient;
	/**
	 * Read once in initControl, where only its presence is checked.
	 */
	private Intent intent;
	private ExpandableAdapter adapter;
	/**
	 * Filled by requestDataSource and applied by onCreate after initControl returns; stays null if
	 * the activity finishes before the request.
	 */
	private String topTitle;
	private ImageLoader imageLoader;

	/**
	 * 第一个层级
	 */
	private List<ShopCategory> topCateList = new ArrayList<ShopCategory>();
	/**
	 * 第二个层级
	 */
	private List<ShopCategory> centerCateList = new ArrayList<ShopCategory>();
	/**
	 * 第三个层级
	 */
	private List<ShopCategory> buttomCateList = new ArrayList<ShopCategory>();
	/**
	 * 选中的大类的Position
	 */
	private int selectedTopPosition = -1;
	/**
	 * 当前选中的大类的第二个级别拥有的子行数
	 */
	private int selectedSubLevels = -1;
	/**
	 * 选中的第二个级别的点击Position
	 */
	private int selectedCenterPosition = -1;
	/**
	 * 第三个层级的纵向容器
	 */
	private LinearLayout verticalLayout;
	/**
	 * 第三个层级当前行的横向容器
	 */
	private LinearLayout horizontalLayout;

	/**
	 * 初始化控制
	 */
	private void initControl() {
		// A missing launch intent ends the screen before any request is sent, so no progress
		// dialog is opened.
		intent = this.getIntent();
		if (intent == null) {
			finish();
		} else {
			// The dialog is closed again by cancelProgress in onResponse or onErrorResponse.
			showProgress(true);
			requestDataSource();
		}
	}

	/**
	 * Builds one third-level cell for buttomCateList index j and appends it to the row currently
	 * held in horizontalLayout, so setThirdStage must set that row first; j must be a valid index.
	 * The category object is stored as the tag so the click listener can read it back and open its
	 * listing through start.
	 */
	public void addTextToView(final int j) {
		TextView tVCategoryThreeLine = (TextView) LayoutInflater.from(
				ClassifyActivity.this).inflate(
				R.layout.category_expandlv_itemthree, null);
		// Gives every cell the same width of 64 density units, converted to pixels by
		// Utils.withDensity, so cells in stacked rows line up.
		tVCategoryThreeLine.setWidth(Utils.withDensity(ClassifyActivity.this,
				64f));
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// A 13-unit left margin separates cells in a row, and 4 units above and below separate
		// stacked rows.
		params.setMargins(Utils.withDensity(ClassifyActivity.this, 13.0f),
				Utils.withDensity(ClassifyActivity.this, 4.0f), 0,
				Utils.withDensity(ClassifyActivity.this, 4.0f));
		tVCategoryThreeLine.setLayoutParams(params);
		tVCategoryThreeLine.setText(buttomCateList.get(j).getName());
		tVCategoryThreeLine.setTag(buttomCateList.get(j));
		tVCategoryThreeLine.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ShopCategory shopCategory = (ShopCategory) v.getTag();
				start(shopCategory.getId(), shopCategory.getName());
			}
		});
		horizontalLayout.addView(tVCategoryThreeLine);
	}

	/**
	 * Must run before initControl, because requestDataSource uses volleyHttpClient and attaches
	 * adapter, and both are created here.
	 */
	public void initView() {
		super.setLeftButton();
		volleyHttpClient = BaseApplication.getInstance()
				.getVolleyHttpClient();
		categoryNewExpandList = (ExpandableListView) findViewById(R.id.category_new_expandList);
		adapter = new ExpandableAdapter();
		imageLoader = BaseApplication.getInstance().getImageLoader();

		// Returning true consumes the click, so a group with no children never expands. Returning
		// false lets the list expand the group, which then collapses all the others through
		// onGroupExpanded.
		categoryNewExpandList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
					int groupPosition, long id) {
				boolean isEmpty = false;
				List<ShopCategory> childList = topCateList.get(groupPosition)
						.getChild();
				if (childList == null || childList.size() <= 0) {
					isEmpty = true;
				} else {
					// centerCateList is shared by every child row, so the tapped group's children
					// become the data of the open group. Resetting selectedCenterPosition to -1
					// drops the previous second-level highlight and hides the third-level panel.
					centerCateList = null;
					centerCateList = childList;
					selectedCenterPosition = -1;
					selectedTopPosition = groupPosition;
				}
				return isEmpty;
			}
		});
	}

	/**
	 * Cached data takes the same path as fresh data, so both close the progress dialog and refill
	 * the list.
	 */
	@Override
	public void onCacheResponse(Object data) {
		onResponse(data);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The content view is set before the base onCreate runs. The views are then bound and the
		// request is sent, and the title is applied last because requestDataSource is what fills
		// topTitle.
		super.setContentView(R.layout.main_type);
		super.onCreate(savedInstanceState);
		initView();
		initControl();
		super.setTitleText(topTitle);
	}

	@Override
	public void onErrorResponse(VolleyError volleyError) {
		// A failure only closes the dialog and passes the status and message to Utils.error; the
		// list keeps whatever it last showed.
		super.cancelProgress();
		Utils.error(volleyError.mStatus, ClassifyActivity.this,
				volleyError.message);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}

	@Override
	public void onResponse(Object data) {
		super.cancelProgress();
		response(data);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	/**
	 * 请求数据源
	 */
	public void requestDataSource() {
		// The title is fixed text and is not taken from the intent.
		topTitle = getString(R.string.more_classify);
		Map<String, String> map = new HashMap<String, String>();
		String url = Utils
				.createServerUrl("/index.php?g=Api&m=Shops&a=mall_getcategorylist");
		map.put("token", BaseApplication.getInstance().getmToken());
		// Parent id 0 asks for the top of the category tree. The second and third levels are read
		// from each ShopCategory's nested child list, and no further request is made.
		map.put("parentId", String.valueOf(0));
		// This activity is passed as the success, cache and error listener, and the body is parsed
		// into CategoryResult.
		volleyHttpClient.get(url, CategoryResult.class, this, this, this, map);
		// The adapter is attached after the request is queued; until a response arrives
		// topCateList is empty, so no groups are shown.
		categoryNewExpandList.setAdapter(adapter);
	}

	public void response(Object data) {
		CategoryResult categoryResult = (CategoryResult) data;
		// Result code 1 marks success. Any other value shows the server's error text and keeps the
		// current list.
		if (categoryResult.getResult() == 1) {
			topCateList = categoryResult.getCateslist();
			adapter.notifyDataSetChanged();
		} else {
			Toast.makeText(ClassifyActivity.this, categoryResult.getError(),
					Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void showProgress(boolean visibility) {
		super.showProgress(R.string.dialog_message_load, visibility);
	}

	/**
	 * Groups map one to one onto topCateList. Child row r holds the centerCateList entries at
	 * indices 4r to 4r+3, and the row containing selectedCenterPosition also carries the
	 * third-level panel.
	 */
	class ExpandableAdapter extends BaseExpandableListAdapter {
		@Override
		public Object getChild(int groupPosition, int childPosition) {
			return null;
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		@Override
		public View getChildView(final int groupPosition,
				final int childPosition, boolean isLastChild,
				View convertView, ViewGroup parent) {
			Log.d("getChildView", "getChildView");
			// remainder is the item count of the last row, with 0 meaning a full row. Example:
			// with 10 items, row 2 gives (10 - 8) % 4 = 2, so only cells one and two are filled.
			// For earlier rows the first test in each condition below already passes.
			int remainder = (centerCateList.size() - childPosition * 4) % 4;
			Log.d("sdsd", "the over " + remainder);
			boolean isSelect = false;
			final ChildHoler childHoler = new ChildHoler();
			// A fresh layout is inflated on every call instead of reusing convertView, so no text,
			// selection or listener from another row carries over.
			convertView = LayoutInflater.from(ClassifyActivity.this).inflate(
					R.layout.category_item, null);
			childHoler.one = (TextView) convertView
					.findViewById(R.id.category_tvone_itemtwo);
			childHoler.two = (TextView) convertView
					.findViewById(R.id.category_tvtwo_itemtwo);
			childHoler.three = (TextView) convertView
					.findViewById(R.id.category_tvthree_itemtwo);
			childHoler.four = (TextView) convertView
					.findViewById(R.id.category_tvfour_itemtwo);
			childHoler.itemtwo = (LinearLayout) convertView
					.findViewById(R.id.category_llyt_itemtwo);
			childHoler.itemtwo_three = (LinearLayout) convertView
					.findViewById(R.id.category_llyt_itemtwo_three);
			childHoler.rlyt_twoitem = (RelativeLayout) convertView
					.findViewById(R.id.category_rlyt_twoitem);
			childHoler.itemtwo.setTag(childPosition);

			childHoler.rlyt_twoitem.setPadding(
					Utils.withDensity(ClassifyActivity.this, 13.0f),
					Utils.withDensity(ClassifyActivity.this, 8.0f),
					Utils.withDensity(ClassifyActivity.this, 13.0f),
					Utils.withDensity(ClassifyActivity.this, 8.0f));

			childHoler.one
					.setBackgroundResource(R.drawable.login_edit_bg);
			childHoler.two
					.setBackgroundResource(R.drawable.login_edit_bg);
			childHoler.three
					.setBackgroundResource(R.drawable.login_edit_bg);
			childHoler.four
					.setBackgroundResource(R.drawable.login_edit_bg);
			if (childHoler.itemtwo_three.getChildCount() > 0) {
				childHoler.itemtwo_three.removeAllViews();
				childHoler.itemtwo_three.setVisibility(View.GONE);
			}
			childHoler.rlyt_twoitem.setBackgroundResource(R.color.common_list_bg);
			// Cell one always has an item, because a row only exists when at least one entry
			// remains for it.
			int onepoition = childPosition * 4;
			if (onepoition == selectedCenterPosition) {
				isSelect = true;
				setTextViewBg(childHoler.one);
			} else {
				childHoler.one.setBackgroundResource(R.drawable.login_edit_bg);
			}

			childHoler.one.setText((centerCateList.get(onepoition)).getName());
			childHoler.one.setTag(centerCateList.get(onepoition));
			childHoler.one.setVisibility(View.VISIBLE);
			// Each cell listener stores its own flat index as the selection and loads that entry's
			// children. A leaf opens the listing directly; otherwise the redraw rebuilds the rows
			// so the panel appears under this row.
			childHoler.one.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					selectedCenterPosition = childPosition * 4;
					buttomCateList = null;
					buttomCateList = centerCateList.get(
							selectedCenterPosition).getChild();
					// A missing child list and an empty one are both treated as a leaf.
					if (buttomCateList == null || buttomCateList.isEmpty()) {
						start(centerCateList.get(selectedCenterPosition)
								.getId(),
								centerCateList.get(selectedCenterPosition)
										.getName());
					} else {
						adapter.notifyDataSetChanged();
					}
				}
			});
			// Cell two is filled on any row before the last (selectedSubLevels holds the row
			// count) or on a last row with two or more items. Example: with 9 items, row 2 has
			// remainder 1, so cell two is skipped and get is never called with index 9.
			if ((childPosition + 1) < selectedSubLevels || remainder == 0
					|| remainder > 1) {
				int twoposition = childPosition * 4 + 1;
				if (twoposition == selectedCenterPosition) {
					isSelect = true;
					setTextViewBg(childHoler.two);
				} else {
					childHoler.two
							.setBackgroundResource(R.drawable.login_edit_bg);
				}
				childHoler.two.setText(centerCateList.get(twoposition).getName());
				childHoler.two.setTag(centerCateList.get(twoposition));
				childHoler.two.setVisibility(View.VISIBLE);
				childHoler.two.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						selectedCenterPosition = childPosition * 4 + 1;
						buttomCateList = null;
						buttomCateList = centerCateList.get(
								selectedCenterPosition).getChild();
						if (buttomCateList == null || buttomCateList.isEmpty()) {
							start(centerCateList.get(selectedCenterPosition)
									.getId(),
									centerCateList.get(selectedCenterPosition)
											.getName());
						} else {
							adapter.notifyDataSetChanged();
						}
					}
				});
			}
			// Cell three needs a row before the last, a full last row, or a last row of three
			// items.
			if ((childPosition + 1) < selectedSubLevels || remainder == 0
					|| remainder > 2) {
				int threeposition = childPosition * 4 + 2;
				if (threeposition == selectedCenterPosition) {
					isSelect = true;
					setTextViewBg(childHoler.three);
				} else {
					childHoler.three
							.setBackgroundResource(R.drawable.login_edit_bg);
				}
				childHoler.three.setText(centerCateList.get(threeposition)
						.getName());
				childHoler.three.setTag(centerCateList.get(threeposition));
				childHoler.three.setVisibility(View.VISIBLE);
				childHoler.three.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						selectedCenterPosition = childPosition * 4 + 2;
						buttomCateList = null;
						buttomCateList = centerCateList.get(
								selectedCenterPosition).getChild();
						if (buttomCateList == null || buttomCateList.isEmpty()) {
							start(centerCateList.get(selectedCenterPosition)
									.getId(),
									centerCateList.get(selectedCenterPosition)
											.getName());
						} else {
							adapter.notifyDataSetChanged();
						}
					}
				});
			}
			// Cell four needs a row before the last or a full last row.
			if ((childPosition + 1) < selectedSubLevels || remainder == 0) {
				int fourposition = childPosition * 4 + 3;
				if (fourposition == selectedCenterPosition) {
					isSelect = true;
					setTextViewBg(childHoler.four);
				} else {
					childHoler.four
							.setBackgroundResource(R.drawable.login_edit_bg);
				}
				childHoler.four.setText(centerCateList.get(fourposition)
						.getName());
				childHoler.four.setTag(centerCateList.get(fourposition));
				childHoler.four.setVisibility(View.VISIBLE);
				childHoler.four.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						selectedCenterPosition = childPosition * 4 + 3;
						buttomCateList = null;
						buttomCateList = centerCateList.get(
								selectedCenterPosition).getChild();
						if (buttomCateList == null || buttomCateList.isEmpty()) {
							start(centerCateList.get(selectedCenterPosition)
									.getId(),
									centerCateList.get(selectedCenterPosition)
											.getName());
						} else {
							adapter.notifyDataSetChanged();
						}
					}
				});
			}
			// Only the row that contains the selected cell shows the panel, which is filled from
			// the buttomCateList set by the last cell click.
			if (isSelect) {
				int temp = centerCateList.size() % 4;
				childHoler.rlyt_twoitem.setPadding(Utils.withDensity(
						ClassifyActivity.this, 13.0f), Utils.withDensity(
						ClassifyActivity.this, 8.0f), Utils.withDensity(
						ClassifyActivity.this, 13.0f), Utils.withDensity(
						ClassifyActivity.this, 8.0f));
				childHoler.itemtwo_three.setVisibility(View.VISIBLE);
				setThirdStage(childHoler.itemtwo_three);
			}
			return convertView;
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			// The row count is the ceiling of centerCateList.size() / 4; for example, 10 items
			// give 3 rows. The count is kept in selectedSubLevels so getChildView can find the
			// last row. groupPosition is ignored because only the open group's children are held
			// in centerCateList.
			Log.d("getChildrenCount", "getChildrenCount");
			if (centerCateList.size() % 4 == 0) {
				selectedSubLevels = centerCateList.size() / 4;
			} else {
				selectedSubLevels = centerCateList.size() / 4 + 1;
			}
			return selectedSubLevels;
		}

		@Override
		public Object getGroup(int groupPosition) {
			return topCateList.get(groupPosition);
		}

		@Override
		public int getGroupCount() {
			return topCateList.size();
		}

		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		/**
		 * Unlike child rows, group rows reuse convertView through a holder stored in its tag. The
		 * arrow, marker, icon and name are set on every call, so a recycled view shows none of its
		 * earlier state.
		 */
		@Override
		public View getGroupView(int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {
			ShopCategory shopCategory = topCateList.get(groupPosition);
			GroupHoler groupHoler;

			if (convertView == null) {
				groupHoler = new GroupHoler();
				convertView = LayoutInflater.from(ClassifyActivity.this)
						.inflate(R.layout.category_expandlv_itemone, null);
				groupHoler.ivItemone = (ImageView) convertView
						.findViewById(R.id.category_iv_itemone);
				groupHoler.tvOneitem = (TextView) convertView
						.findViewById(R.id.category_tv_oneitem);
				groupHoler.itemoneArrow = (ImageView) convertView
						.findViewById(R.id.category_iv_itemone_arrow);
				groupHoler.itemSharp = (ImageView) convertView
						.findViewById(R.id.sharp);
				groupHoler.oneitem = (RelativeLayout) convertView
						.findViewById(R.id.category_rlyt_oneitem);
				convertView.setTag(groupHoler);
			} else {
				groupHoler = (GroupHoler) convertView.getTag();
			}

			// While the group is expanded, the up arrow and the sharp marker are shown; when it is
			// collapsed, the down arrow is shown and the marker is removed.
			if (isExpanded) {
				groupHoler.itemoneArrow
						.setBackgroundDrawable(getResources().getDrawable(
								R.drawable.category_iv_oneitem_arrow_up));
				groupHoler.itemSharp.setVisibility(View.VISIBLE);
			} else {
				groupHoler.itemoneArrow
						.setBackgroundDrawable(getResources().getDrawable(
								R.drawable.category_iv_oneitem_arrow_down));
				groupHoler.itemSharp.setVisibility(View.GONE);
			}
			// Universal Image Loader fetches the icon from the category's icon address into the
			// view in the background.
			imageLoader.displayImage(shopCategory.getIcon(),
					groupHoler.ivItemone);
			groupHoler.tvOneitem.setText(shopCategory.getName());
			return convertView;
		}

		@Override
		public boolean hasStableIds() {
			Log.d("hasStableIds", "hasStableIds");
			return true;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}

		/**
		 * Collapsing every other group keeps only one group open, because all groups draw their
		 * rows from the single centerCateList.
		 */
		@Override
		public void onGroupExpanded(int groupPosition) {
			Log.d("onGroupExpanded", "onGroupExpanded");
			for (int i = 0; i < getGroupCount(); i++) {
				if (groupPosition != i) {
					categoryNewExpandList.collapseGroup(i);
				}
			}
		}

		class ChildHoler {
			private TextView one;
			private TextView two;
			private TextView three;
			private TextView four;
			private LinearLayout itemtwo;
			private LinearLayout itemtwo_three;
			private RelativeLayout rlyt_twoitem;
		}

		class GroupHoler {
			private ImageView ivItemone;
			private ImageView itemoneArrow;
			private ImageView itemSharp;
			private TextView tvOneitem;
			private RelativeLayout oneitem;
		}

		/**
		 * Changes the gravity and padding of the selected cell only when its third-level list is
		 * non-empty.
		 */
		private void setTextViewBg(TextView textView) {
			if (buttomCateList != null && buttomCateList.size() > 0) {
				textView.setBackgroundResource(R.drawable.login_edit_bg);
				textView.setGravity(Gravity.CENTER_HORIZONTAL);
				textView.setPadding(Utils.withDensity(ClassifyActivity.this,
						1.0f), Utils.withDensity(ClassifyActivity.this, 10.0f),
						Utils.withDensity(ClassifyActivity.this, 1.0f), 0);
			}
		}

		/**
		 * Rebuilds the third-level panel inside linearLayout. Cells are packed into horizontal
		 * rows of four, and each row is added to a vertical container once it is full or once the
		 * last item is placed. Example: with 6 items, j 0 to 3 fill row one; at j 4 row one is
		 * full, so it is added and a new row starts; j 5 is the last item, so row two, with 2
		 * cells, is added.
		 */
		private void setThirdStage(LinearLayout linearLayout) {
			// Replaces the shared row fields on each call. addTextToView writes into
			// horizontalLayout, so both fields must be set before the loop runs.
			verticalLayout = new LinearLayout(ClassifyActivity.this);
			verticalLayout.setOrientation(LinearLayout.VERTICAL);
			horizontalLayout = new LinearLayout(ClassifyActivity.this);
			horizontalLayout.setOrientation(LinearLayout.HORIZONTAL);
			int size = buttomCateList == null ? 0 : buttomCateList.size();
			// With no items the container is hidden, while an empty vertical layout is still added
			// to it below.
			if (size <= 0) {
				linearLayout.setVisibility(View.GONE);
			}
			// 每行最多放 4 个第三层级分类
			for (int j = 0; j < size; j++) {
				if (horizontalLayout.getChildCount() < 4) {
					addTextToView(j);
					if (j == size - 1) {
						verticalLayout.addView(horizontalLayout);
					}
				} else if (horizontalLayout.getChildCount() == 4) {
					verticalLayout.addView(horizontalLayout);
					horizontalLayout = new LinearLayout(ClassifyActivity.this);
					horizontalLayout.setOrientation(LinearLayout.HORIZONTAL);
					addTextToView(j);
					if (j == size - 1) {
						verticalLayout.addView(horizontalLayout);
					}
				}
			}
			linearLayout.addView(verticalLayout);

		}
	}

	/**
	 * 开始点击
	 * 
	 * @param parentid
	 *            分类ID
	 * @param title
	 *            标题
	 */
	public void start(String parentid, String title) {
		// Opens the common listing screen for one category, passing its id under "searchbean", its
		// name under "parentname" and list type 18.
		Intent intentmore = new Intent(ClassifyActivity.this,
				SellCommonListActivity.class);
		intentmore.putExtra("searchbean", parentid);
		intentmore.putExtra("common_listview_type", 18);
		intentmore.putExtra("parentname", title);
		startActivity(intentmore);
	}
}
