/*
 * FragmentPagerAdapter whose page count and pages come straight from the fragments list, with the
 * page position used as the list index.
 */
package com.fentarex.privacysecurity.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Simple FragmentPagerAdapter that returns a Fragment corresponding to one of the
 * sections/tabs/pages.
 */
public class TabPagerAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragments;

    public TabPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        // The page count equals the list size, and getItem returns the fragment at the same index.
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }
}
