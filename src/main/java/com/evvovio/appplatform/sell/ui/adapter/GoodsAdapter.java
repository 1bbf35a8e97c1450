/*
 * Lists GoodsItem rows with an image, name, current price and a struck-through market price, and
 * lets each row put its goods in the cart. The row button opens ChooseSerialsActivity when the
 * item has specs. With no specs it sends the user to UserLogin when no user is stored, and
 * otherwise posts an add-to-cart request through the shared VolleyHttpClient. The progress
 * indicator shown before the post is cancelled in onResponse or onErrorResponse, and each of those
 * also shows a toast. refreshData replaces the list and appends extends it.
 */
package com.evvovio.appplatform.sell.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.evvovio.appplatform.application.BaseApplication;
import com.evvovio.appplatform.common.ui.UserLogin;
import com.evvovio.appplatform.common.ui.adapter.BaseListAdapter;
import com.evvovio.appplatform.common.utils.Utils;
import com.evvovio.appplatform.sell.bean.GoodsItem;
import com.evvovio.appplatform.sell.ui.ChooseSerialsActivity;
import com.evvovio.framework.cachefoundation.http.VolleyHttpClient;
import com.evvovio.framework.vo.BaseResponse;
import com.evvovio.framework.volley.Response;
import com.evvovio.framework.volley.VolleyError;
import com.evvovio.hlspt.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GoodsAdapter extends BaseListAdapter<GoodsItem> implements
        Response.Listener<Object>, Response.CacheListener<Object>, Response.ErrorListener {
    /**
     * Quantity sent as good_num, so each tap adds one unit.
     */
    private final int num = 1;// 加入购物车
    /**
     * Sent as spec_id; this path is reached only for items whose getHaveSpec() is not 1.
     */
    private final int specEmpty = 0;// 加入购物车没有规格
    private final Context mContext;
    private List<GoodsItem> list;
    private final ImageLoader imageLoader;
    private final VolleyHttpClient volleyHttpClient;

    public GoodsAdapter(Context mContext, List<GoodsItem> list) {
        this.mContext = mContext;
        this.list = list;
        imageLoader = BaseApplication.getInstance().getImageLoader();
        volleyHttpClient = BaseApplication.getInstance().getVolleyHttpClient();
    }

    private void addShoppingCart(String goodsId) {
        showProgress(mContext);
        String url = Utils.createServerUrl("/index.php?g=Api&m=Usercenter&a=mall_usedShoppiungCart");
        Map<String, String> headers = new HashMap<String, String>();
        // getUser_2() is non-null here because the click handler checks it before calling this
        // method.
        headers.put("user_id", BaseApplication.getInstance().getUser_2().getUserid());
        headers.put("token", BaseApplication.getInstance().getmToken());
        headers.put("operating", "add");
        headers.put("goodsId", goodsId);
        headers.put("good_num", String.valueOf(num));
        headers.put("spec_id", String.valueOf(specEmpty));
        // This adapter fills all three listener arguments, matching the Response.Listener,
        // CacheListener and ErrorListener interfaces it implements.
        volleyHttpClient.post(url, BaseResponse.class, null, headers, this, this, this, false);
    }

    public void appends(List<GoodsItem> list) {
        // The stored list is the caller's own reference, so appending also changes that list; the
        // argument itself must be non-null for addAll.
        if (this.list == null) {
            this.list = new ArrayList<GoodsItem>();
        }
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the adapter can be built before data arrives.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.size() < position ? null : list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mViewHolder;
        // A row view is inflated only when none is recycled; its children are found once and kept
        // in the ViewHolder stored as the view tag.
        if (convertView == null) {
            mViewHolder = new ViewHolder();
            convertView = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.product_item,
                    null);
            mViewHolder.goodImg = (ImageView) convertView.findViewById(R.id.product_picture);
            mViewHolder.goodTitle = (TextView) convertView.findViewById(R.id.product_title);
            mViewHolder.goodPrice = (TextView) convertView.findViewById(R.id.product_price);
            mViewHolder.marketPrice = (TextView) convertView.findViewById(R.id.price_delete);
            mViewHolder.name = (TextView) convertView.findViewById(R.id.product_name);
            mViewHolder.addcart = (Button) convertView.findViewById(R.id.addcart_imageview);
            mViewHolder.state = (TextView) convertView.findViewById(R.id.product_state);
            // The strike-through flag is set once at inflation; recycled views keep their paint,
            // so it need not be set again on each bind.
            mViewHolder.marketPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }
        // Declared final so the click listener below can capture it; each bind sets a new
        // listener, replacing the one from the row's previous item.
        final GoodsItem item = list.get(position);

        String imageUrl = Utils.appendUrl(item.getImgUrl());
        imageLoader.displayImage(imageUrl, mViewHolder.goodImg);
        mViewHolder.goodTitle.setText(item.getName());
        mViewHolder.goodPrice.setText(String.format(
                mContext.getString(R.string.group_good_price), item.getNowPrice()));
        // A market price of 0 hides the struck-through field; otherwise it shows, using the same
        // format string as the current price.
        if (item.getMarketPrice() != 0) {
            mViewHolder.marketPrice.setVisibility(View.VISIBLE);
            mViewHolder.marketPrice.setText(String.format(
                    mContext.getString(R.string.group_good_price), item.getMarketPrice()));
        } else {
            mViewHolder.marketPrice.setVisibility(View.GONE);
        }

        // The state label is hidden on every bind.
        mViewHolder.state.setVisibility(View.INVISIBLE);
        mViewHolder.addcart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Items with specs (getHaveSpec() == 1) go to the spec chooser with the whole item
                // as an extra, and no login check is made on this path.
                if (item.getHaveSpec() == 1) {
                    Intent intent = new Intent(mContext, ChooseSerialsActivity.class);
                    intent.putExtra("is_select", true);
                    intent.putExtra("goodsItem", item);
                    intent.putExtra("activity_type", "common");
                    mContext.startActivity(intent);
                } else {
                    if (BaseApplication.getInstance().getUser_2() == null) {
                        Toast.makeText(mContext,
                                mContext.getResources().getString(R.string.fisrt_logon), 0).show();
                        Intent intent = new Intent(mContext, UserLogin.class);
                        mContext.startActivity(intent);
                    } else {
                        addShoppingCart(item.getId());
                    }
                }
            }
        });
        return convertView;
    }

    /**
     * Cached responses are ignored, so the progress indicator stays until the network response or
     * the error arrives.
     */
    @Override
    public void onCacheResponse(Object response) {

    }

    @Override
    public void onErrorResponse(VolleyError error) {
        cancelProgress();
        // The toast text is built by Utils.error from the error's status and message.
        Toast.makeText(mContext, Utils.error(error.mStatus, mContext, error.message), 0).show();
    }

    @Override
    public void onResponse(Object response) {
        cancelProgress();
        Toast.makeText(mContext, mContext.getString(R.string.productdetail_buy_success), 0).show();
    }

    @Override
    public void refreshData(List<GoodsItem> data) {
        // Replaces the reference outright, so later appends add to this new list.
        this.list = data;
        notifyDataSetChanged();
    }

    class ViewHolder {
        private ImageView goodImg;
        private TextView goodTitle;
        private TextView goodPrice;// 实际价格
        private TextView marketPrice;// 市场价
        private TextView name;
        private Button addcart;
        private TextView state;
    }
}
