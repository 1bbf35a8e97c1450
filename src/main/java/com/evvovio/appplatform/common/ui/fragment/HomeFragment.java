/*
 * Base fragment for screens hosted in HomeActivity that react to failed Volley requests. On an
 * error it dismisses the activity's progress indicator, then either shows a short toast when
 * cached content is already on screen or fills the state layout with an error image and message.
 * The protected fields hasCache and unexpected decide which of these happens and must be set
 * before errors arrive.
 */
package com.evvovio.appplatform.common.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.evvovio.appplatform.common.ui.HomeActivity;
import com.evvovio.appplatform.common.utils.Utils;
import com.evvovio.framework.volley.Response;
import com.evvovio.framework.volley.VolleyError;
import com.evvovio.hlspt.R;

public class HomeFragment extends Fragment implements
		Response.ErrorListener {
	protected boolean hasCache = false;// 判断是否有缓存
	protected FrameLayout unexpected;// 页面状态布局
	protected HomeActivity mActivity;

	public void initUnexpectedLayout(FrameLayout unexpected_layout,
			int imageid, String errortext) {
		((ImageView) unexpected_layout.findViewById(R.id.empty_img))
				.setImageResource(imageid);
		((TextView) unexpected_layout.findViewById(R.id.empty_title))
				.setText(errortext);
		unexpected_layout.setVisibility(View.VISIBLE);
	}
    
	public void notifyActivityChange(){
		// Uses mActivity, which stays null until onAttach has run.
		mActivity.callbackOnCategoryChage();
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// Any host that is not a HomeActivity fails here, and the exception is thrown again
			// with the host's description added.
			mActivity = (HomeActivity) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must extends BaseActivity");
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public void onErrorResponse(VolleyError error) {
		mActivity.cancelProgress();
		if (hasCache) {
			Toast.makeText(mActivity,
					Utils.error(error.mStatus, getActivity(), error.message),
					Toast.LENGTH_SHORT).show();
		} else {
			showUnexpectedLayout(error);
		}
	}

	public void showUnexpectedLayout(VolleyError error) {
		// When unexpected was never assigned, a failure without cache shows nothing beyond
		// cancelling the progress.
		if (unexpected != null) {
			initUnexpectedLayout(
					unexpected,
					Utils.errorImg(error.mStatus),
					Utils.error(error.mStatus, getActivity(), error.message));
		}
	}
}
