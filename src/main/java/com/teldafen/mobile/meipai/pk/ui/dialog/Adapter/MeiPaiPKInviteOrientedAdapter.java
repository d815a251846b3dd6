/*
 * Gives a ViewPager the fragments of a caller-built list, by position; a null list gives zero
 * pages, and getItem expects a position inside the list.
 */
package com.teldafen.mobile.meipai.pk.ui.dialog.Adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * Pages of the targeted invite dialog, one fragment per tab, in list order.
 */
public class MeiPaiPKInviteOrientedAdapter extends FragmentPagerAdapter {

    private ArrayList<Fragment> mFragments;

    public MeiPaiPKInviteOrientedAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
        super(fm);
        mFragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments == null ? 0 : mFragments.size();
    }
}
