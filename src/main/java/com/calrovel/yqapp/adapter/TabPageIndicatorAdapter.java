/*
 * Supplies one NewsItemFragment per tab to a ViewPager, taking tab titles from data and giving
 * each fragment the matching dataID entry under the "typeID" argument. The two arrays are matched
 * by index, and the page count comes from data, so dataID needs at least as many entries.
 */
package com.calrovel.yqapp.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.calrovel.yqapp.fragment.NewsItemFragment;

/**
 * des:主页的开发需要的适配器
 */

public class TabPageIndicatorAdapter extends FragmentPagerAdapter {
    private String[] data;
    private String[] dataID;
    private String type="";

    public TabPageIndicatorAdapter(FragmentManager fragmentManager, String[] data, String[] dataID) {
        super(fragmentManager);
        this.data = data;
        this.dataID = dataID;
    }

    public TabPageIndicatorAdapter(FragmentManager fragmentManager, String[] data, String[] dataID, String type) {
        super(fragmentManager);
        this.data = data;
        this.dataID = dataID;
        this.type = type;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls getItem only when it has no fragment for that position yet,
        // so each fragment's typeID is fixed when it is created.
        NewsItemFragment newsItemFragment = new NewsItemFragment();
        Bundle args = new Bundle();
        args.putString("typeID", dataID[position]);
        newsItemFragment.setArguments(args);

        return newsItemFragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return data[position];
    }

    @Override
    public int getCount() {
        return data.length;
    }
}
