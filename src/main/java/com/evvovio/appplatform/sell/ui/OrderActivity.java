/*
 * Shows the user's orders in three tabs (to pay, to receive, other), each a ListViewFragment
 * filtered by a trade_status string. addTab creates fragments lazily, keeps them in a map keyed by
 * the tab's view ID and tags them with that ID; switchTab hides and shows them, and change moves
 * the tab highlight. The starting tab and status come from the intent, onResume shows either the
 * login prompt or the order list, and a result code of 20 drops every fragment so the next
 * onResume rebuilds the current one.
 */
package com.evvovio.appplatform.sell.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvovio.appplatform.application.BaseApplication;
import com.evvovio.appplatform.common.ui.BaseActivity;
import com.evvovio.appplatform.common.ui.UserLogin;
import com.evvovio.appplatform.common.ui.fragment.ListViewFragment;
import com.evvovio.hlspt.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 订单首页
 */
public class OrderActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Reused for each transaction; every transaction is committed immediately after it is built.
     */
    private FragmentTransaction fragmentTransaction;

    /**
     * View ID of the visible tab, which is also its key in fragments and its fragment tag.
     */
    private int currindex = R.id.need_pay_order;

    private final Map<Integer, Fragment> fragments = new HashMap<>();

    private RelativeLayout needPayOrder, needReceiptOrder, otherOrder;

    private LinearLayout mOrderLayout, mLoginLayout;

    private String orderType = "bepaid";

    /**
     * Index 0 to 2 of the highlighted tab in orderText and orderImg, kept apart from the view IDs
     * in currindex.
     */
    private int toIndex = 0;

    private TextView[] orderText = new TextView[3];

    private ImageView[] orderImg = new ImageView[3];

    /**
     * 初始化 fragment布局
     * 
     * @param fragmentid 栏目ID
     * @param type 订单状态
     */
    private void addTab(int fragmentid, String type) {
        // Creates a tab's fragment only once, passing trade_status and list type 15 as arguments
        // and adding it to order_type tagged with the ID as a string, the tag onCreate later
        // searches for.
        if (fragments.get(fragmentid) == null) {
            Fragment fragment = new ListViewFragment();
            Bundle bundle = new Bundle();
            bundle.putString("trade_status", type);
            bundle.putInt("common_listview_type", 15);
            fragment.setArguments(bundle);

            fragments.put(fragmentid, fragment);
            fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.add(R.id.order_type, fragment, String.valueOf(fragmentid));
            fragmentTransaction.commit();
        }
    }

    /**
     * fragment切换
     * 
     * @param currentid 当前栏目ID
     * @param gotoid 目标栏目ID
     */
    private void switchTab(int currentid, int gotoid) {
        // Hides the current tab and shows the target; currindex moves only when the target
        // fragment exists.
        fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.hide(fragments.get(currentid));
        Fragment fragment = fragments.get(gotoid);
        if (fragment != null) {
            fragmentTransaction.show(fragment);
            this.currindex = gotoid;
        }
        fragmentTransaction.commit();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        // Each tab click highlights its index, makes sure its fragment exists and switches to it;
        // clicking the visible tab hides and shows the same fragment in one transaction.
        switch (v.getId()) {
        case R.id.need_pay_order:
            change(0);
            orderType = "bepaid";
            addTab(id, orderType);
            switchTab(currindex, id);
            break;
        case R.id.need_receipt_order:
            change(1);
            orderType = "uponreceipt";
            addTab(id, orderType);
            switchTab(currindex, id);
            break;
        case R.id.other_order:
            change(2);
            orderType = "other";
            addTab(id, orderType);
            switchTab(currindex, id);
            break;
        }
    }

    public void change(int position) {
        // Acts only on a real change: the old index loses its indicator and turns grey, the new
        // one gets the indicator and white text, so moving from 0 to 2 updates both entries.
        if (toIndex != position) {
            orderImg[toIndex].setVisibility(View.GONE);
            orderImg[position].setVisibility(View.VISIBLE);
            orderText[toIndex].setTextColor(getResources().getColor(R.color.gray_bdbdbd));
            orderText[position].setTextColor(getResources().getColor(R.color.white));
            toIndex = position;
        }
    }

    public void initViews() {
        super.setTitleText(getIntent().getStringExtra("parentname"));

        mLoginLayout = (LinearLayout) findViewById(R.id.mystore_none_relative);
        mOrderLayout = (LinearLayout) findViewById(R.id.order_layout);

        needPayOrder = (RelativeLayout) findViewById(R.id.need_pay_order);
        orderImg[0] = (ImageView) findViewById(R.id.pay_img);
        orderText[0] = (TextView) findViewById(R.id.pay_text);
        needPayOrder.setOnClickListener(this);

        needReceiptOrder = (RelativeLayout) findViewById(R.id.need_receipt_order);
        orderImg[1] = (ImageView) findViewById(R.id.receipt_img);
        orderText[1] = (TextView) findViewById(R.id.receipt_text);
        needReceiptOrder.setOnClickListener(this);

        otherOrder = (RelativeLayout) findViewById(R.id.other_order);
        orderImg[2] = (ImageView) findViewById(R.id.other_img);
        orderText[2] = (TextView) findViewById(R.id.other_text);

        // The starting tab comes from the intent and defaults to the to-pay tab; only the other
        // two tabs need change, because toIndex already starts at 0.
        currindex = getIntent().getIntExtra("currindex", R.id.need_pay_order);
        orderType = getIntent().getStringExtra("trade_status");

        if (currindex == R.id.need_receipt_order) {
            change(1);
        } else if (currindex == R.id.other_order) {
            change(2);
        }
        otherOrder.setOnClickListener(this);
        // 登陆
        findViewById(R.id.mystore_login_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showToast(R.string.fisrt_logon);
                Intent login = new Intent(OrderActivity.this, UserLogin.class);
                startActivity(login);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.setContentView(R.layout.activity_order);
        super.onCreate(savedInstanceState);
        // After a restore the framework recreates the tagged fragments, but the new map is empty;
        // removing them keeps addTab from stacking duplicates in the container.
        if (savedInstanceState != null) {
            FragmentTransaction restoreTransaction = getSupportFragmentManager().beginTransaction();
            for (int tabId : new int[] { R.id.need_pay_order, R.id.need_receipt_order, R.id.other_order }) {
                Fragment restored = getSupportFragmentManager().findFragmentByTag(String.valueOf(tabId));
                if (restored != null) {
                    restoreTransaction.remove(restored);
                }
            }
            restoreTransaction.commit();
        }
        super.setLeftButton();
        // 初始化界面
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Without a logged-in user only the login prompt shows; otherwise the current tab's
        // fragment is added if it does not exist yet.
        if (BaseApplication.getInstance().getUser_2() == null) {
            mLoginLayout.setVisibility(View.VISIBLE);
            mOrderLayout.setVisibility(View.GONE);
        } else {
            mLoginLayout.setVisibility(View.GONE);
            mOrderLayout.setVisibility(View.VISIBLE);
            // 初始化订单栏目
            addTab(currindex, orderType);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
        // Result code 20 removes every fragment and clears the map, so the following onResume adds
        // the current tab again with fresh data.
        case 20:
            fragmentTransaction = getSupportFragmentManager().beginTransaction();
            for (Fragment fragment : fragments.values())
                fragmentTransaction.remove(fragment);
            fragmentTransaction.commit();
            fragments.clear();
            break;
        }
    }
}
