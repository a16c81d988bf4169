/*
 * Shows one restaurant as three tabs (menu, evaluations, information) in a ViewPager with sliding
 * tabs, plus a search mode and a cart button. The restaurant, order and address come from the
 * OrderCache singleton. Searching swaps the tabs and pager for a MenuFragment in the header
 * container: showHeaderFragment fills it with the menu fragment's categories, and filterMenu
 * passes query text to it. Back and the home button leave search before they leave the screen.
 * Listeners for search, pages, the button and its touches are separate classes constructed with
 * this activity.
 */
package br.com.solvovia.ifood.presentation;

import android.app.SearchManager;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.SearchView;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import br.com.solvovia.ifood.cachorrodorosario.R;
import br.com.solvovia.ifood.cache.OrderCache;
import br.com.solvovia.ifood.mechanism.analytics.TrackingManager;
import br.com.solvovia.ifood.presentation.adapters.HomePagerAdapter;
import br.com.solvovia.ifood.presentation.fragment.MenuFragment;
import br.com.solvovia.ifood.presentation.fragment.RestaurantEvaluationFragment;
import br.com.solvovia.ifood.presentation.fragment.RestaurantInfoFragment;
import br.com.solvovia.ifood.presentation.fragment.RestaurantMenuFragment;
import br.com.solvovia.ifood.presentation.view.FloatingActionButton;
import br.com.solvovia.ifood.presentation.view.PagerTab;
import br.com.solvovia.ifood.presentation.view.SlidingTabLayout;

import com.miretec.webservice.model.account.Address;
import com.miretec.webservice.model.order.Order;
import com.miretec.webservice.model.restaurant.Restaurant;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class RestaurantDetailsActivity extends BaseActivity {

	private static final String TAG = RestaurantDetailsActivity.class.getSimpleName();
	
	private ViewPager viewPager;
	private HomePagerAdapter pagerAdapter;
	private SlidingTabLayout slidingTabs;
	private MenuItem searchMenuItem;
	private SearchView searchView;
	
	FloatingActionButton floatingButton;
	
	// Tabs
	private RestaurantMenuFragment menuFragment;
	RestaurantEvaluationFragment evaluationFragment;
	RestaurantInfoFragment informationFragment;
	
	/**
	 * headerFragment is created fresh in setupTabs on every onCreate and is not saved in
	 * onSaveInstanceState, unlike the three tab fragments.
	 */
	private MenuFragment headerFragment;
	
	@Override
	public void onCreate(final Bundle savedInstanceState) {
		// Order matters here: setupTabs assigns viewPager, which restoreFragments then reuses.
		// checkRestaurantData may call finish(), but finish only schedules the close, so the
		// remaining setup still runs.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_restaurant_details);
		
		setupToolbar();
		checkRestaurantData();
		setupTabs();
		setupFloatingButton();
		restoreFragments(savedInstanceState);
	}

	/**
	 * Reads SearchView's private mCloseButton field by reflection. Any failure, such as the field
	 * being absent or searchView still null, is caught and only logged, and the button stays as it
	 * was.
	 */
	public void setSearchCloseDisabled(final boolean disabled) {
		try {
			Field field = SearchView.class.getDeclaredField("mCloseButton");
			field.setAccessible(true);
			ImageView searchCloseButton = (ImageView) field.get(searchView);

			if(searchCloseButton != null) {
				if(disabled)
					searchCloseButton.setEnabled(false);
				else
					searchCloseButton.setEnabled(true);
			}
		}
		catch(Exception e) {
			Log.e(TAG, "Error finding the close button");
		}
	}
	
    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
		getMenuInflater().inflate(R.menu.menu_restaurant, menu);
		
        final SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        
        searchMenuItem = menu.findItem(R.id.action_menu_search);
        // searchView must be assigned before setSearchCloseDisabled, which reads the close button
        // from it.
        searchView = (SearchView) MenuItemCompat.getActionView(searchMenuItem);

        setSearchCloseDisabled(true);
        searchView.setQueryHint(getString(R.string.search_hint_restaurant_menu));
        
        searchView.setLongClickable(Boolean.FALSE);
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        searchView.setFocusable(Boolean.TRUE);
        searchView.setOnQueryTextListener(new RestaurantSearchListener(this));
        searchView.setOnSearchClickListener(new RestaurantDetailsClickListener(this));
        
        return super.onCreateOptionsMenu(menu);
    }

 	public void collapseSearchView() {
		// searchMenuItem stays null until onCreateOptionsMenu runs, so a call before then does
		// nothing; setSearchMenuVisible below has the same guard.
		if (searchMenuItem != null) {
        	MenuItemCompat.collapseActionView(searchMenuItem);
    		searchView.onActionViewCollapsed();
		}
	}
	
	public void setSearchMenuVisible(final boolean visible) {
		if (searchMenuItem != null) {
	        searchMenuItem.setVisible(visible);
		}
	}
	
	/**
	 * Looks the views up by id on each call; they are the same views held in viewPager and
	 * slidingTabs.
	 */
	public void hideMenuTabs() {
		final SlidingTabLayout tabs = (SlidingTabLayout) findViewById(R.id.restaurant_menu_sliding_tabs);
		final ViewPager pager = (ViewPager) findViewById(R.id.restaurant_menu_viewpager);
		
		tabs.setVisibility(View.GONE);
		pager.setVisibility(View.GONE);
	}
	
	public void showMenuTabs() {
		final SlidingTabLayout tabs = (SlidingTabLayout) findViewById(R.id.restaurant_menu_sliding_tabs);
		final ViewPager pager = (ViewPager) findViewById(R.id.restaurant_menu_viewpager);
		
		tabs.setVisibility(View.VISIBLE);
		pager.setVisibility(View.VISIBLE);
	}
	
	/*
	 * Replaces the menu tabs with the header fragment
	 */
	public void showHeaderFragment() {
		// The isAdded() guard makes a repeated call do nothing while the header is shown, so the
		// fragment is never added twice. executePendingTransactions runs the add at once, so the
		// fragment is attached before addCategories receives the menu fragment's categories.
		if (!headerFragment.isAdded()) {
			hideMenuTabs();
			
			final ViewGroup viewGroup = (ViewGroup) this.findViewById(R.id.restaurant_menu_header);
			final FragmentManager fragments = this.getSupportFragmentManager();
			fragments.beginTransaction().add(viewGroup.getId(), headerFragment).commit();
			fragments.executePendingTransactions();
			
			headerFragment.addCategories(menuFragment.getCategories());
		}
	}
	
	public void hideHeaderFragment() {
		// Mirrors showHeaderFragment: the removal runs synchronously and then the tabs come back.
		// Does nothing outside search mode.
		if (headerFragment.isAdded()) {
			final FragmentManager fragments = this.getSupportFragmentManager();
			fragments.beginTransaction().remove(headerFragment).commit();
			fragments.executePendingTransactions();
			
			showMenuTabs();
		}
	}
	
	public void filterMenu(final String filter) {
		// Filter text is dropped while the header is not shown.
		if (headerFragment.isAdded()) {
			headerFragment.filterMenu(filter);
		}
	}

	/**
	 * After a recreation, the fragment manager already holds the old tab fragments. This looks
	 * them up under the keys onSaveInstanceState used (each class's simple name) and rebuilds the
	 * adapter around them, replacing the fresh fragments made by setupTabs.
	 */
	private void restoreFragments(final Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			final FragmentManager fragments = this.getSupportFragmentManager();
			menuFragment = (RestaurantMenuFragment) fragments.getFragment(savedInstanceState,
					RestaurantMenuFragment.class.getSimpleName());
			evaluationFragment = (RestaurantEvaluationFragment) fragments.getFragment(savedInstanceState,
					RestaurantEvaluationFragment.class.getSimpleName());
			informationFragment = (RestaurantInfoFragment) fragments.getFragment(savedInstanceState,
					RestaurantInfoFragment.class.getSimpleName());
			
			final List<PagerTab> tabs = new ArrayList<PagerTab>();
			tabs.add(new PagerTab(menuFragment, this.getString(R.string.restaurant_tab_menu)));
			tabs.add(new PagerTab(evaluationFragment, this.getString(R.string.restaurant_tab_evaluation)));
			tabs.add(new PagerTab(informationFragment, this.getString(R.string.restaurant_tab_information)));
			
			pagerAdapter = new HomePagerAdapter(getSupportFragmentManager(), tabs);
			viewPager.setAdapter(pagerAdapter);
			viewPager.setOffscreenPageLimit(3);
		}
	}
	
	@Override
	protected void onSaveInstanceState(final Bundle outState) {
		// The keys must match the ones restoreFragments reads.
		final FragmentManager fragments = this.getSupportFragmentManager();
		fragments.putFragment(outState, RestaurantMenuFragment.class.getSimpleName(), menuFragment);
		fragments.putFragment(outState, RestaurantEvaluationFragment.class.getSimpleName(), evaluationFragment);
		fragments.putFragment(outState, RestaurantInfoFragment.class.getSimpleName(), informationFragment);
		super.onSaveInstanceState(outState);
	}
	
	/**
	 * Data is valid only when the cached order, its togo flag, the cached address, its location
	 * and the restaurant are all non-null; otherwise a toast shows and the activity finishes. The
	 * results of booleanValue and longValue are unused. A null location id makes longValue() throw
	 * NullPointerException here.
	 */
	public void checkRestaurantData() {
		final Restaurant restaurant = OrderCache.getInstance().getRestaurant();
		final Order order = OrderCache.getInstance().getOrder();
		final Address address = OrderCache.getInstance().getAddress();
		boolean valid = true;
		
		if (order != null && order.getTogo() != null && address != null && address.getLocation() != null
				&& restaurant != null) {
			order.getTogo().booleanValue();
			address.getLocation().getLocationId().longValue();
			valid = true;
		} else {
			valid = false;
		}
		
		if (!valid) {
			Toast.makeText(this, R.string.restaurant_loading_problem, Toast.LENGTH_SHORT).show();
			this.finish();
		}
	}
	
	private void setupTabs() {
		final List<PagerTab> tabs = new ArrayList<PagerTab>();
		menuFragment = new RestaurantMenuFragment();
		headerFragment = new MenuFragment();
		evaluationFragment = new RestaurantEvaluationFragment();
		informationFragment = new RestaurantInfoFragment();
		tabs.add(new PagerTab(menuFragment, this.getString(R.string.restaurant_tab_menu)));
		tabs.add(new PagerTab(evaluationFragment, this.getString(R.string.restaurant_tab_evaluation)));
		tabs.add(new PagerTab(informationFragment, this.getString(R.string.restaurant_tab_information)));
		
		pagerAdapter = new HomePagerAdapter(getSupportFragmentManager(), tabs);
		viewPager = (ViewPager) this.findViewById(R.id.restaurant_menu_viewpager);
		viewPager.setAdapter(pagerAdapter);
		// Three pages are at most two apart, so a limit of 3 keeps all three tab fragments alive
		// while the user switches tabs.
		viewPager.setOffscreenPageLimit(3);
		
		slidingTabs = (SlidingTabLayout) this.findViewById(R.id.restaurant_menu_sliding_tabs);
		slidingTabs.setCustomTabView(R.layout.view_tab_item, R.id.tab_item_text);
		slidingTabs.setDistributeEvenly(true);
		slidingTabs.setBackgroundColor(getResources().getColor(R.color.background_main));
		slidingTabs.setViewPager(viewPager);
		// The page listener goes on slidingTabs rather than on viewPager.
		slidingTabs.setOnPageChangeListener(new RestaurantPageChangeListener(this));
	}

	@Override
	protected void onResume() {
		super.onResume();
		updateFloatingButtonVisibility();
	}

	private void setupFloatingButton() {
		floatingButton = (FloatingActionButton) findViewById(R.id.category_list_fab);
		floatingButton.setOnClickListener(new RestaurantPreviewOrderClickListener(this));
		floatingButton.setOnTouchListener(new RestaurantFabTouchListener(this));
	}

	/**
	 * The cart button shows on the menu tab only, and only while the order has items.
	 */
	public void setFabVisible(final boolean visible) {
		floatingButton.setVisibility(visible && OrderCache.getInstance().hasOrderItems() ? View.VISIBLE : View.GONE);
	}

	/**
	 * Cancels the info tab's request, so no reply reaches a destroyed fragment.
	 */
	public void releaseRequests() {
		if (informationFragment.request != null) {
			informationFragment.request.cancel();
		}
	}

	/**
	 * Pull-to-refresh of the search list: leaves the search and asks the server for the menu again.
	 */
	public void reloadMenu() {
		hideHeaderFragment();
		// Needs a cached restaurant: a null from getRestaurant() throws NullPointerException here.
		menuFragment.loadRestaurantMenu(OrderCache.getInstance().getRestaurant().getId());
	}

	private void updateFloatingButtonVisibility() {
		// Unlike setFabVisible, this ignores the current tab and looks only at whether the order
		// has items. It runs on every resume.
		if (OrderCache.getInstance().hasOrderItems()) {
			floatingButton.setVisibility(View.VISIBLE);
		} else {
			floatingButton.setVisibility(View.GONE);
		}
	}

	@Override
	public void onBackPressed() {
		// While searching, back only leaves search mode; otherwise it closes the screen with the
		// fade transition.
		if (headerFragment.isAdded()) {
			this.collapseSearchView();
			this.hideHeaderFragment();
		} else {
			super.onBackPressed();
			this.overridePendingTransition(R.anim.open_fade, R.anim.close_next);
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		final Restaurant restaurant = OrderCache.getInstance().getRestaurant();
		// A missing restaurant is tracked with id 0.
		TrackingManager.trackCategoryMenuAccess(restaurant != null ? restaurant.getId() : 0);
		TrackingManager.trackPage(this, "ListaCategorias");
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		// Home is always reported as handled; other items go to the superclass.
		boolean handled = true;
		switch (item.getItemId()) {
		case android.R.id.home:
			if (headerFragment.isAdded()) {
				this.collapseSearchView();
				this.hideHeaderFragment();
			} else {
				this.finish();
				this.overridePendingTransition(R.anim.open_fade, R.anim.close_next);
			}
			break;
		default:
			handled = super.onOptionsItemSelected(item);
			break;
		}
		return handled;
	}

}
