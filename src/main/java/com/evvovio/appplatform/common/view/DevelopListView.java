/*
 * A plain ListView subclass with only the XML-inflation constructor, so it behaves exactly like
 * ListView.
 */
package com.evvovio.appplatform.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 列表控件,放在PullToRefreshView中使用
 */
public class DevelopListView extends ListView {

    public DevelopListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
