/*
 * Base fragment for screens hosted by ShopHomeActivity. It holds the title-bar views and an error
 * panel, which the helper methods show and wire but never look up, so subclasses must assign those
 * fields before calling them. onAttach checks the host type, and onCreate reads the application
 * theme. As a Volley error listener, it dismisses the host's progress indicator. Then it either
 * shows a toast, when cached content is already on screen, or fills and shows the error panel.
 */
package com.evvovio.appplatform.sell.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evvovio.appplatform.application.BaseApplication;
import com.evvovio.appplatform.common.bean.ThemeStyle;
import com.evvovio.appplatform.common.ui.SearchActivity;
import com.evvovio.appplatform.common.utils.Utils;
import com.evvovio.appplatform.sell.ui.ShopHomeActivity;
import com.evvovio.framework.volley.Response;
import com.evvovio.framework.volley.VolleyError;
import com.evvovio.hlspt.R;

public class HomeFragment extends Fragment implements Response.ErrorListener {
	/**
	 * Subclasses set this once they have data to show, so a later network error only raises a
	 * toast instead of covering that content.
	 */
	protected boolean hasCache = false;
	public ThemeStyle themeStyle;
	public RelativeLayout mTopLayout;
	public TextView mTitleText;
	public Button mBack;
	public ImageView mMenu;
	public ImageView titleImg;
	public ImageView mSearch;
	protected ShopHomeActivity mActivity;
	/**
	 * When this is left null, showUnexpectedLayout does nothing.
	 */
	protected FrameLayout unexpected;
	
	/**
	 * 隐藏切换图片Img
	 */
	public void hideImg(){
		titleImg.setVisibility(View.GONE);
	}
	/**
	 * 初始化异常情况界面
	 */
	public void initUnexpectedLayout(FrameLayout unexpected, int src,
			String textStr) {
		// The panel must contain the empty_img and empty_title views, whose image and text are
		// replaced before it is made visible.
		ImageView imageView = (ImageView) unexpected.findViewById(R.id.empty_img);
		imageView.setImageResource(src);
		TextView textView2 = (TextView) unexpected
				.findViewById(R.id.empty_title);
		textView2.setText(textStr);
		unexpected.setVisibility(View.VISIBLE); // 显示异常提示界面
		
	}
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// A host of any other type makes attachment fail with a ClassCastException.
			mActivity = (ShopHomeActivity) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must extends BaseActivity");
		}

	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		themeStyle = BaseApplication.getInstance().getThemeStyle();
	}
	@Override
	public void onErrorResponse(VolleyError error) {
		mActivity.cancelProgress();
		if (hasCache) {
			// A duration of 0 is Toast.LENGTH_SHORT. The message is built from the error's status
			// code and message.
			Toast.makeText(
					mActivity,
					Utils.error(error.mStatus, getActivity(),
							error.message), 0).show();

		} else {
			showUnexpectedLayout(error);
		}
	}
	 /**
		 * 设置ActionBar为图片类型
		 */
		public void setImg(int drawable){
			titleImg.setVisibility(View.VISIBLE);
			titleImg.setImageResource(drawable);
		}
	/**
	 * 设置左侧按钮
	 */
	public void setLeftButton() {
		mBack.setVisibility(View.VISIBLE);
		mBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Finishes the whole host activity rather than popping this fragment.
				mActivity.finish();
			}
		});
	}
	/**
	 * 设置搜索按钮
	 */
	public void setSearch(){
		mSearch.setVisibility(View.VISIBLE);
		mSearch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(getActivity(), SearchActivity.class);
				// Opens SearchActivity with searchType set to 1.
				intent.putExtra("searchType", 1);
				startActivity(intent);

			}
		});
	}
	/**
	 * 设置标题
	 */
	public void setTitleText(int textID) {
		// Resolves the resource id to a string and delegates to the String overload, which also
		// makes the title visible.
		setTitleText(getString(textID));
	}

	/**
	 * 设置标题
	 */
	public void setTitleText(String text) {
		mTitleText.setText(text);
		mTitleText.setVisibility(View.VISIBLE);
	}
	/**
	 * 显示异常情况界面
	 */
	public void showUnexpectedLayout(VolleyError error) {
		if (unexpected == null) {
			return;
		}
		// Both the image and the message come from the error's status code through Utils.
		initUnexpectedLayout(unexpected, Utils.errorImg(error.mStatus),
				Utils.error(error.mStatus, getActivity(), error.message));
	}
}
