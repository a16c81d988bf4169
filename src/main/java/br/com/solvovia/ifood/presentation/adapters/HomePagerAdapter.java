/*
 * Backs a fragment pager with a list of PagerTab entries. The page count is the list size, and
 * each position takes its title and fragment from the tab at that index.
 */
package br.com.solvovia.ifood.presentation.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import br.com.solvovia.ifood.presentation.view.PagerTab;

import java.util.List;

public class HomePagerAdapter extends FragmentPagerAdapter {
    private List<PagerTab> pageTabs;

    public HomePagerAdapter(FragmentManager fm, List<PagerTab> pageTabs) {
        super(fm);

        this.pageTabs = pageTabs;
    }

    @Override
    public int getCount() {
        return pageTabs.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return pageTabs.get(position).getTitle();
    }

    @Override
    public Fragment getItem(int position) {
        return pageTabs.get(position).getFragment();
    }

}
