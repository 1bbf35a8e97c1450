/*
 * Quantity picker for a dialog; it inflates cart_edit_dialog into itself and wires the up and down
 * buttons to its own onClick. setData fixes the upper bound and start value, and every value
 * written to or read from the edit text passes through limit.
 */
package com.evvovio.appplatform.sell.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.evvovio.hlspt.R;

/**
 * 购买数量选择对话框的内容：加减按钮 + 数量输入框，数量限制在 1 ~ 最大购买数量之间
 */
public class GrouponDetailDialogView extends LinearLayout implements View.OnClickListener {

	private final int mMinBuyNum = 1;// 最小购买数量
	private int mMaxBuyNum;// 最大购买数量（<= 0 表示不限）
	private final EditText numEdit;

	public GrouponDetailDialogView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.cart_edit_dialog, this);
		numEdit = (EditText) findViewById(R.id.cart_num_buynum_edittext);
		findViewById(R.id.cart_num_up_button).setOnClickListener(this);
		findViewById(R.id.cart_num_down_button).setOnClickListener(this);
	}

	/**
	 * 设置当前数量和最大购买数量
	 */
	public void setData(int current, int max) {
		mMaxBuyNum = max;
		numEdit.setText(String.valueOf(limit(current)));
		numEdit.setSelection(numEdit.getText().length());
	}

	/**
	 * 输入框中的数量（已限制在允许范围内）
	 */
	public String getCurrentNum() {
		int num;
		try {
			num = Integer.parseInt(numEdit.getText().toString().trim());
		} catch (NumberFormatException e) {
			// Empty or non-numeric text, or a number too large for int, falls back to 1.
			num = mMinBuyNum;
		}
		return String.valueOf(limit(num));
	}

	private int limit(int num) {
		if (mMaxBuyNum > 0 && num > mMaxBuyNum) {
			return mMaxBuyNum;
		}
		// With max 99: 120 gives 99, 0 and -3 give 1; with max 0 there is no upper clamp, so 500
		// stays 500.
		return num < mMinBuyNum ? mMinBuyNum : num;
	}

	@Override
	public void onClick(View v) {
		// Starts from the clamped value, so down at 1 or up at the bound leaves the number
		// unchanged after the second limit.
		int num = Integer.parseInt(getCurrentNum());
		if (v.getId() == R.id.cart_num_up_button) {
			num++;
		} else {
			num--;
		}
		numEdit.setText(String.valueOf(limit(num)));
		numEdit.setSelection(numEdit.getText().length());
	}
}
