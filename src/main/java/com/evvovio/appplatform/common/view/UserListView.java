/*
 * Shows the first element of each string array as a row, and on a tap passes the second element
 * with the context to AppConfig.link. The constructor's list is kept as given, so positions map
 * straight to its entries, and each array needs at least two elements.
 */
package com.evvovio.appplatform.common.view;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.evvovio.appplatform.common.utils.AppConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户中心的子菜单列表,每项为{名称, 链接}
 */
public class UserListView extends ListView implements AdapterView.OnItemClickListener {

    private final List<String[]> items;

    public UserListView(Context context, List<String[]> items) {
        super(context);
        this.items = items;
        List<String> names = new ArrayList<String>();
        for (String[] item : items) {
            names.add(item[0]);
        }
        setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, names));
        setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        AppConfig.link(getContext(), items.get(position)[1]);
    }
}
