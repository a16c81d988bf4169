/*
 * Hosts two tabs, pending evaluations and evaluated orders, in a ViewPager driven by a sliding tab
 * strip. setupPager always builds fresh fragments and an adapter. On recreation, restoreFragments
 * then swaps in the instances the FragmentManager stored in onSaveInstanceState and rebuilds the
 * adapter around them, so the fields point at the fragments actually attached. refreshEvaluations
 * reloads both lists through those fields.
 */
package br.com.solvovia.ifood.presentation;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.MenuItem;

import br.com.solvovia.ifood.cachorrodorosario.R;
import br.com.solvovia.ifood.mechanism.analytics.TrackingManager;
import br.com.solvovia.ifood.presentation.adapters.HomePagerAdapter;
import br.com.solvovia.ifood.presentation.fragment.EvaluatedOrdersFragment;
import br.com.solvovia.ifood.presentation.fragment.PendingEvaluationsFragment;
import br.com.solvovia.ifood.presentation.view.PagerTab;
import br.com.solvovia.ifood.presentation.view.SlidingTabLayout;

import java.util.ArrayList;
import java.util.List;

public class EvaluationTabActivity extends BaseActivity {

    private SlidingTabLayout tabLayout;
    private HomePagerAdapter pagerAdapter;
    private ViewPager viewPager;
    private PendingEvaluationsFragment pendingFragment;
    private EvaluatedOrdersFragment evaluatedFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_evaluation_orders);

        setupToolbar();
        setupDrawer();

        setupPager();
        drawerAdapter.setSelectedKey("key_menu_orders_evaluation");

        // Must follow setupPager, which assigns the viewPager this restore reuses.
        restoreFragments(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        FragmentManager manager = getSupportFragmentManager();

        // Saved under the class simple names, the same keys restoreFragments reads back.
        manager.putFragment(outState, PendingEvaluationsFragment.class.getSimpleName(), pendingFragment);
        manager.putFragment(outState, EvaluatedOrdersFragment.class.getSimpleName(), evaluatedFragment);

        super.onSaveInstanceState(outState);
    }

    private void restoreFragments(Bundle savedInstanceState) {
        // On first launch nothing is restored and the fragments from setupPager stay in place.
        if (savedInstanceState != null) {
            FragmentManager manager = getSupportFragmentManager();

            pendingFragment = (PendingEvaluationsFragment) manager.getFragment(savedInstanceState, PendingEvaluationsFragment.class.getSimpleName());
            evaluatedFragment = (EvaluatedOrdersFragment) manager.getFragment(savedInstanceState, EvaluatedOrdersFragment.class.getSimpleName());

            List<PagerTab> pages = new ArrayList<>();

            pages.add(new PagerTab(pendingFragment, getString(R.string.order_evaluation_pending)));
            pages.add(new PagerTab(evaluatedFragment, getString(R.string.order_evaluated)));

            // A new adapter over the restored fragments replaces the one setupPager created.
            pagerAdapter = new HomePagerAdapter(getSupportFragmentManager(), pages);

            viewPager.setAdapter(pagerAdapter);
            // A limit of 2 keeps both tabs alive off screen, so neither fragment is torn down when
            // switching tabs.
            viewPager.setOffscreenPageLimit(2);
        }
    }

    private void setupPager() {
        pendingFragment = new PendingEvaluationsFragment();
        evaluatedFragment = new EvaluatedOrdersFragment();

        List<PagerTab> pages = new ArrayList<>();

        pages.add(new PagerTab(pendingFragment, getString(R.string.order_evaluation_pending)));
        pages.add(new PagerTab(evaluatedFragment, getString(R.string.order_evaluated)));

        pagerAdapter = new HomePagerAdapter(getSupportFragmentManager(), pages);

        viewPager = (ViewPager) findViewById(R.id.evaluation_order_viewpager);

        viewPager.setAdapter(pagerAdapter);
        viewPager.setOffscreenPageLimit(2);

        tabLayout = (SlidingTabLayout) findViewById(R.id.evaluation_order_sliding_tabs);
        tabLayout.setCustomTabView(R.layout.view_tab_item, R.id.tab_item_text);
        tabLayout.setDistributeEvenly(true);
        tabLayout.setBackgroundColor(getResources().getColor(R.color.background_main));
        // Linked only after the pager has its adapter, so the strip can read the two tab titles.
        tabLayout.setViewPager(viewPager);
    }

    /**
     * Reloads both lists; after recreation it reaches the restored fragments because
     * restoreFragments reassigned the fields.
     */
    public void refreshEvaluations() {
        pendingFragment.loadPendingOrders();
        evaluatedFragment.loadOrders();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                this.finish();
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onStart() {
        super.onStart();

        TrackingManager.trackPage(this, "MinhasAvaliações");
    }
}
