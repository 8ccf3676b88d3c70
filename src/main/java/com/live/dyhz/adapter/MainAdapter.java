/*
 * A fragment pager for the tabs of the "mine" page: the fragments come from the list given to
 * setList, and the titles come from a fixed array of four.
 */
package com.live.dyhz.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * “我的”页的分页：0 个人中心，1 回放，2 视频，3 社区（与主播主页 CommonTabPagerAdapter 的标签一致）
 */
public class MainAdapter extends FragmentPagerAdapter {

    private static final String[] TITLES = {"个人中心", "回放", "视频", "社区"};
    /**
     * Starts empty so that getCount is 0 before setList is called.
     */
    private List<Fragment> list = new ArrayList<>();

    public MainAdapter(FragmentManager fm) {
        super(fm);
    }

    public void setList(List<Fragment> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        return list.get(position);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // With five fragments, position 4 gets an empty title instead of an index error.
        return position < TITLES.length ? TITLES[position] : "";
    }
}
