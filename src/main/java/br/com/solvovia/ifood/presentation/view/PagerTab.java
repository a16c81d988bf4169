package br.com.solvovia.ifood.presentation.view;

import android.support.v4.app.Fragment;

/**
 * One page of a tabbed ViewPager: its fragment and its tab title.
 */
public class PagerTab {
    private final Fragment fragment;
    private final CharSequence title;

    public PagerTab(Fragment fragment, CharSequence title) {
        this.fragment = fragment;
        this.title = title;
    }

    public Fragment getFragment() {
        return fragment;
    }

    public CharSequence getTitle() {
        return title;
    }
}
