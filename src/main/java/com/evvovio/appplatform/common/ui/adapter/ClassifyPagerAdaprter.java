/*
 * Tab adapter with one ClassifyAwesomeCardFragment per category, titled with that category's name.
 * As a state pager adapter, it destroys fragments that scroll out of range and recreates them
 * through getItem.
 */
package com.evvovio.appplatform.common.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.evvovio.appplatform.common.bean.Category;
import com.evvovio.appplatform.common.ui.fragment.ClassifyAwesomeCardFragment;

import java.util.List;

/**
 * 网易模板的分类标签页：每个二级分类一页
 */
public class ClassifyPagerAdaprter extends FragmentStatePagerAdapter {

    private final List<Category> cateList;

    public ClassifyPagerAdaprter(FragmentManager fm, List<Category> cateList) {
        super(fm);
        this.cateList = cateList;
    }

    @Override
    public Fragment getItem(int position) {
        // Called again whenever a page has to be rebuilt, so each call builds a new fragment from
        // the category at that position.
        return ClassifyAwesomeCardFragment.newInstance(cateList.get(position));
    }

    @Override
    public int getCount() {
        return cateList != null ? cateList.size() : 0;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Assumes a non-null list, although getCount tolerates null.
        return cateList.get(position).getCateName();
    }
}
