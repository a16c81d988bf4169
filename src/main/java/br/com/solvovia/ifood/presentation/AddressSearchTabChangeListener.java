/*
 * Reacts to page changes in the address search pager. Each switch hides the soft keyboard and
 * clears focus, and selecting page index 2 asks gpsFragment for a location.
 */
package br.com.solvovia.ifood.presentation;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class AddressSearchTabChangeListener implements ViewPager.OnPageChangeListener {

    final AddressSearchActivity activity;

    AddressSearchTabChangeListener(AddressSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int i, float v, int i2) {
        // Scroll progress is ignored; only the selected page matters here.
        return;
    }

    @Override
    public void onPageSelected(int position) {
        InputMethodManager imm = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        View focused = activity.getCurrentFocus();
        // Hides the keyboard and clears focus on every page switch, so neither stays on a field
        // from the page left behind.
        if (focused != null) {
            imm.hideSoftInputFromWindow(focused.getWindowToken(), 0);
            focused.clearFocus();
        }

        // This runs on every selection of page 2, not once, so returning to that page requests the
        // location again.
        if (position == 2) {
            activity.gpsFragment.requestLocation();
        }
    }

    @Override
    public void onPageScrollStateChanged(int i) {
        return;
    }

}
