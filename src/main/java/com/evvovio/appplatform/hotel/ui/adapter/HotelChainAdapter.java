/*
 * Supplies list rows for hotels. Each row is inflated from hotel_chain_item once, and its child
 * views are cached in a ViewHolder kept in the row's tag. Every getView call then rebinds that
 * holder to the hotel at the given position, reading the list passed to the constructor or to
 * refreshData, which must be non-null.
 */
package com.evvovio.appplatform.hotel.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.evvovio.appplatform.application.BaseApplication;
import com.evvovio.appplatform.common.ui.adapter.BaseListAdapter;
import com.evvovio.appplatform.hotel.bean.HotelList;
import com.evvovio.appplatform.hotel.view.RatingView;
import com.evvovio.hlspt.R;

import java.util.List;

public class HotelChainAdapter extends BaseListAdapter<HotelList> {

    private List<HotelList> list;
    private Context context;

    private ImageLoader imageLoader;

    public HotelChainAdapter(Context context, List<HotelList> list) {
        this.context = context;
        this.list = list;
        imageLoader = BaseApplication.getInstance().getImageLoader();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int index) {
        return list.get(index);
    }

    @Override
    public long getItemId(int index) {
        // Position doubles as the id, so an id names a slot rather than a hotel, and it points at
        // a different hotel after refreshData.
        return index;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        LinearLayout layout = null;
        // A null convertView means no recycled row exists; otherwise this method built the row
        // earlier, and its tag already holds the matching ViewHolder, which avoids repeated
        // findViewById lookups.
        if (convertView == null) {
            holder = new ViewHolder();
            layout = (LinearLayout) LayoutInflater.from(context).inflate(
                    R.layout.hotel_chain_item, null);
            holder.imgHotel = (ImageView) layout.findViewById(R.id.img);
            holder.name = (TextView) layout.findViewById(R.id.name);
            holder.rating = (RatingView) layout.findViewById(R.id.raing_view);
            holder.address = (TextView) layout.findViewById(R.id.address);
            holder.price = (TextView) layout.findViewById(R.id.price);
            holder.phone = (TextView) layout.findViewById(R.id.phone);
            layout.setTag(holder);
            convertView = layout;
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // bind data
        HotelList entity = list.get(position);
        // Every field is set on every call because a recycled row still shows the previous hotel's
        // values.
        imageLoader.displayImage(entity.getImg(), holder.imgHotel);
        holder.name.setText(entity.getNameCh());
        holder.address.setText(entity.getAddress());
        // The text is the reference_value string followed directly by the start price with no
        // separator, so a start price of 199 appears right after the label.
        holder.price.setText(context.getResources().getString(
                R.string.reference_value)
                + entity.getStartPrice());
        holder.phone.setText(entity.getTel());

        // The star level arrives as a string and is parsed as a decimal int, so "4" yields 4,
        // while an empty or non-numeric value throws NumberFormatException while binding the row.
        holder.rating.setRaing(Integer.parseInt(entity.getStarLevel()));
        holder.rating.setClicked(false);

        return convertView;
    }

    @Override
    public void refreshData(List<HotelList> list) {
        // The new list replaces the old one rather than being copied, and the attached view then
        // asks again for the count and the rows.
        this.list = list;
        notifyDataSetChanged();
    }

    class ViewHolder {

        private ImageView imgHotel;

        private TextView name;

        private TextView address;

        private TextView price;

        private TextView phone;

        private RatingView rating;
    }

}
