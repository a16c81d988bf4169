/*
 * Runs the home screen: a restaurants tab, a promotions tab, a right-hand filter drawer, a search
 * action and a cart button, all tied to the shared OrderCache and AddressCache singletons.
 * onCreate settles the working address from an intent extra, the saved state or the cache, and
 * puts a fresh Order in the cache on a fresh start. It then builds the toolbar, drawers, filters,
 * tabs and button in that order, because filter setup reads the order's address and the togo
 * override needs the filter adapter. onResume compares the cached address with currentAddress and
 * reloads both tabs when it moved. Address picks from other screens return through
 * onActivityResult, and server replies for cuisines, payment options and address search are parsed
 * in the handle* methods.
 */
package br.com.solvovia.ifood.presentation;

import com.afollestad.materialdialogs.MaterialDialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.design.internal.ScrimInsetsFrameLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.SearchView;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import br.com.solvovia.ifood.cachorrodorosario.R;
import br.com.solvovia.ifood.cache.AddressCache;
import br.com.solvovia.ifood.cache.OrderCache;
import br.com.solvovia.ifood.mechanism.analytics.TrackingManager;
import br.com.solvovia.ifood.presentation.adapters.FilterSectionAdapter;
import br.com.solvovia.ifood.presentation.adapters.HomePagerAdapter;
import br.com.solvovia.ifood.presentation.adapters.SectionedAdapter;
import br.com.solvovia.ifood.presentation.fragment.PromoListFragment;
import br.com.solvovia.ifood.presentation.fragment.RestaurantListFragment;
import br.com.solvovia.ifood.presentation.view.FloatingActionButton;
import br.com.solvovia.ifood.presentation.view.PagerTab;
import br.com.solvovia.ifood.presentation.view.SlidingTabLayout;
import br.com.solvovia.ifood.text.StringFormatter;

import com.miretec.webservice.parser.ResponseParser;
import com.miretec.webservice.request.WebRequest;
import com.miretec.webservice.model.JSONResponse;
import com.miretec.webservice.model.account.Address;
import com.miretec.webservice.model.order.Order;
import com.miretec.webservice.model.restaurant.Cuisine;
import com.miretec.webservice.model.restaurant.PaymentOption;
import com.miretec.webservice.model.restaurant.Restaurant;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MainActivity extends BaseActivity {

    private static final String TAG = MainActivity.class.getSimpleName();

    /**
     * Codes listed in filterCodes in this order. The fields are static but not final, and
     * filterCodes copies their values when each instance is built.
     */
    private static int FILTER_CODE_FIRST = 0;
    private static int FILTER_CODE_SECOND = 14;
    private static int FILTER_CODE_THIRD = 4;
    private static int FILTER_CODE_FOURTH = 10;
    private static int FILTER_CODE_FIFTH = 15;
    private static int FILTER_CODE_SIXTH = 17;
    private static int FILTER_CODE_SEVENTH = 19;
    private static int FILTER_CODE_EIGHTH = 11;

    /**
     * Assigned in setupDrawers only when the view is a ScrimInsetsFrameLayout; otherwise it stays
     * null.
     */
    ScrimInsetsFrameLayout rightDrawer;
    private LinearLayout rightDrawerContent;

    private SlidingTabLayout tabLayout;
    ViewPager viewPager;

    private MenuItem filterMenuItem;
    private MenuItem searchMenuItem;
    SearchView searchView;

    FloatingActionButton fab;

    RestaurantListFragment restaurantsFragment;
    PromoListFragment promotionsFragment;

    ListView restaurantFilterList;
    SectionedAdapter restaurantFilterAdapter;

    ListView promotionFilterList;
    SectionedAdapter promotionFilterAdapter;

    /**
     * Parsed server lists; each stays null until its response arrives with code "00".
     */
    List<Cuisine> cuisines;
    List<PaymentOption> paymentOptions;

    /**
     * Name lists shown by the FilterSectionAdapters. loadFilterData replaces the delivery, sort
     * and promotion lists before setupDrawers creates the adapters, so the adapters hold those new
     * lists. The cuisine and payment name lists keep the instances created here.
     */
    List<String> cuisineNames = new ArrayList<>();
    List<String> paymentOptionNames = new ArrayList<>();
    List<String> sortTypeNames = new ArrayList<>();
    List<String> deliveryTypeNames = new ArrayList<>();
    List<String> promotionTypeNames = new ArrayList<>();

    /**
     * resetFilters sets selectedSortCode to the first value of filterCodes, which is 0.
     * resetPromotionFilters sets welcomeMode to false.
     */
    Integer selectedSortCode = 0;
    boolean welcomeMode = false;

    /**
     * Selection flags, one Boolean per entry of the matching name list. sortSelections is null
     * until loadSortTypes builds it, so loadFilterData has to run before the sort section's
     * adapter is created.
     */
    ArrayList<Boolean> sortSelections = null;
    ArrayList<Boolean> deliverySelections = new ArrayList<>();
    ArrayList<Boolean> cuisineSelections = new ArrayList<>();
    ArrayList<Boolean> paymentSelections = new ArrayList<>();
    ArrayList<Boolean> promotionSelections = new ArrayList<>();

    /**
     * Both lists are emptied by resetFilters together with the cuisine and payment sections.
     */
    ArrayList<String> selectedCuisines = new ArrayList<>();
    ArrayList<String> selectedPayments = new ArrayList<>();

    /**
     * Fixed-size list from Arrays.asList, indexed 0 to 7: index 0 gives 0 and index 2 gives 4.
     */
    List<Integer> filterCodes = Arrays.asList(FILTER_CODE_FIRST, FILTER_CODE_SECOND, FILTER_CODE_THIRD,
            FILTER_CODE_FOURTH, FILTER_CODE_FIFTH, FILTER_CODE_SIXTH, FILTER_CODE_SEVENTH, FILTER_CODE_EIGHTH);

    /**
     * currentAddress is compared with the cached selection in onResume. openPromotionTab is read
     * from the intent only on a fresh start, so on restore it stays false.
     */
    private Address currentAddress = null;
    private boolean openPromotionTab = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_tabbed_main);

        Intent intent = getIntent();

        if (savedInstanceState == null) {
            // An "address" extra takes priority and is written back to AddressCache, so onResume
            // and later screens see the same selection. Without the extra, the cached selection is
            // used.
            Address address = (Address) intent.getSerializableExtra("address");
            if (address == null) {
                address = AddressCache.getInstance().getSelectedAddress();
            } else
                AddressCache.getInstance().setSelectedAddress(address);

            // getSerializableExtra returns null for a missing key, so the order's restaurant may
            // be null. A missing "togo" extra gives false.
            Restaurant restaurant = (Restaurant) intent.getSerializableExtra("restaurant");
            Boolean togo = intent.getBooleanExtra("togo", false);

            // Every fresh start replaces any previous order in the cache with a new empty Order.
            OrderCache.getInstance().setOrder(new Order());
            OrderCache.getInstance().setAddress(address);
            OrderCache.getInstance().setRestaurant(restaurant);
            OrderCache.getInstance().getOrder().setTogo(togo);

            currentAddress = address;
            openPromotionTab = intent.getBooleanExtra("promotionTab", false);

            if (intent.getBooleanExtra("statusOrder", false)) {

                Intent orderIntent = new Intent(this, StatusOrderActivity.class);

                try {
                    // If "value" is missing or not a number, parseLong throws, the trace is
                    // printed, and the status screen still starts without an "orderId" extra.
                    orderIntent.putExtra("orderId", Long.parseLong(intent.getStringExtra("value")));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                startActivity(orderIntent);
                // With zero animations the status screen appears at once. showPushMessage is skipped
                // on this path.
                overridePendingTransition(0, 0);
            } else {

                showPushMessage();

            }

        } else {

            // On restore, the address saved under "key_address" by onSaveInstanceState is put back
            // into both caches. The cached order itself is not replaced on this path.
            Address address = (Address) savedInstanceState.getSerializable("key_address");

            if (address != null) {
                OrderCache.getInstance().setAddress(address);
                AddressCache.getInstance().setSelectedAddress(address);
            } else {
                // With no saved address, the cached selection becomes the order's address; it may
                // be null.
                address = AddressCache.getInstance().getSelectedAddress();
                OrderCache.getInstance().setAddress(address);
            }

            currentAddress = address;
        }

        // These calls run after the address is set because setupDrawers, through loadFilterData,
        // requests cuisines and payment options by the order address's location id.
        setupToolbar();
        setupDrawer();
        setupDrawerItems();

        setupDrawers();
        // setupDrawers starts the filters on delivery (resetFilters); a fresh togo start picks
        // pickup again, as the delivery filter's second entry does.
        if (savedInstanceState == null && intent.getBooleanExtra("togo", false)) {
            ((FilterSectionAdapter) restaurantFilterAdapter.getSection(getString(R.string.filter_type_deliver_header))).selectItem(1);
            OrderCache.getInstance().getOrder().setTogo(true);
        }
        // setupTabs comes after setupDrawers, and updateToolbar reads the order address set above.
        setupTabs(savedInstanceState);
        setupFab();
        updateToolbar();

        if (intent.hasExtra("action")) {
            // This runs after the screen is built, so only later reads of the order address see
            // the address from this extra.
            String type = intent.getExtras().get("action").toString();
            if ("promo".equals(type) || "restaurant".equals(type)) {
                OrderCache.getInstance().setAddress((Address) intent.getExtras().get("address"));
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {

        try {
            // Fragments are stored under their class simple names, the keys setupTabs reads on
            // restore. putFragment throws for a fragment the manager does not hold; the catch logs
            // it, and super still saves the remaining state.
            FragmentManager fm = getSupportFragmentManager();
            fm.putFragment(outState, RestaurantListFragment.class.getSimpleName(), restaurantsFragment);
            fm.putFragment(outState, PromoListFragment.class.getSimpleName(), promotionsFragment);
            // This is read back in onCreate's restore branch.
            outState.putSerializable("key_address", AddressCache.getInstance().getSelectedAddress());
        } catch (Exception e) {
            Log.e(TAG, "Error saving fragment instance");
            e.printStackTrace();
        }

        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onResume() {
        super.onResume();

        Log.e(TAG, "OnResume");

        // These refresh on every return: the cart button follows the order's items, and the drawer
        // items are rebuilt with the home entry marked.
        updateFabVisibility();
        setupDrawerItems();
        drawerAdapter.setSelectedKey("key_menu_home");

        Address address = AddressCache.getInstance().getSelectedAddress();
        // currentAddress is the address this screen was last loaded for. A different selection
        // clears the order and reloads both tabs.
        if (isAddressChanged(currentAddress, address)) {
            currentAddress = address;
            OrderCache.getInstance().setOrder(new Order());
            OrderCache.getInstance().setAddress(address);
            updateToolbar();
            // The reload needs both fragments attached. Otherwise only a log is written;
            // currentAddress is already updated, so the next onResume sees no change and does not
            // reload.
            if (restaurantsFragment.isAdded() && promotionsFragment.isAdded()) {
                resetFilters();
                resetPromotionFilters();
                restaurantsFragment.refreshWithLoading();
                promotionsFragment.showLoadingAndReload();
            } else {
                Log.e(TAG, "Fragments not attached yet");
            }
        }
    }

    /**
     * Returns true unless the two addresses are shown to be the same. Both null gives false. A
     * null current address with a new one gives true. When both ids are present, the result is
     * false only if they are equal, for example 7 and 7. When either id is missing, location ids
     * are compared as long values: 3 and 3 give false, 3 and 4 give true. Any exception while
     * comparing, such as a null new address with a non-null current one, leaves the result true.
     */
    private boolean isAddressChanged(Address currentAddress, Address newAddress) {
        boolean shouldChange = true;
        try {
            if (currentAddress == null && newAddress == null) {
                shouldChange = false;
                Log.e(TAG, "Current and new address are invalid");
            } else if (currentAddress != null) {
                Long currentAddressId = currentAddress.getAddressId();
                Long newAddressId = newAddress.getAddressId();
                if (currentAddressId != null && newAddressId != null) {
                    if (currentAddressId.equals(newAddressId))
                        shouldChange = false;
                } else {
                    shouldChange = currentAddress.getLocation().getLocationId()
                            .longValue() != newAddress.getLocation().getLocationId().longValue();
                }

            }
        } catch (Exception e) {
            Log.e(TAG, "Error comparing address, will force to change");
        }
        return shouldChange;
    }

    private void updateToolbar() {

        // With an order address, the title is its location address and the subtitle comes from
        // buildAddressText. The title container also receives titleClickListener. Without an order
        // address, only the action bar title is set, to the application name, and no click
        // listener is attached.
        Order order = OrderCache.getInstance().getOrder();

        if (order != null && order.getAddress() != null) {

            String title = order.getAddress().getLocation().getAddress();

            TextView textTitle = (TextView) toolbar.findViewById(R.id.toolbar_title);
            TextView textAddress = (TextView) toolbar.findViewById(R.id.toolbar_subtitle);

            RelativeLayout layoutTitle = ((RelativeLayout) toolbar.findViewById(R.id.toolbar_title_container));
            layoutTitle.setOnClickListener(titleClickListener);

            textTitle.setText(StringFormatter.capitalizeWords(title));
            textAddress.setText(buildAddressText(order.getAddress()));

            applyCustomTypeface(textTitle);
            applyCustomTypeface(textAddress);

        } else {

            getSupportActionBar().setTitle(getString(R.string.application_name));
        }
    }

    /**
     * Joins the non-empty complement, street number and district with " - ". The separator is
     * added only when some text already comes before. Example: no complement, number 150 and
     * district "centro" give "150 - centro" before capitalizeWords. Without an address or a
     * location the result is built from an empty string.
     */
    private String buildAddressText(Address address) {

        StringBuilder addressText = new StringBuilder("");

        if (address != null && address.getLocation() != null) {
            String neighborhood = address.getLocation().getDistrict();
            String complement = address.getCompl();
            String streetNumber = address.getStreetNumber() != null ? address.getStreetNumber().toString() : null;

            if (complement != null && !complement.isEmpty())
                addressText.append(complement);

            if (streetNumber != null && !streetNumber.isEmpty()) {
                if (!(addressText.toString().isEmpty())) {
                    addressText.append(" - ");
                }
                addressText.append(streetNumber);
            }

            if (neighborhood != null && !neighborhood.isEmpty()) {

                if (!(addressText.toString()).isEmpty()) {
                    addressText.append(" - ");
                }
                addressText.append(StringFormatter.capitalizeWords(neighborhood));

            }
        }
        return StringFormatter.capitalizeWords(addressText.toString());

    }

    /**
     * Field initializers run at construction, before onCreate, so this listener exists when
     * updateToolbar attaches it. The same holds for the two filter list listeners declared further
     * down.
     */
    private android.view.View.OnClickListener titleClickListener = new AddressPickClickListener(MainActivity.this);

    private void setupFab() {
        fab = (FloatingActionButton) findViewById(R.id.activity_home_fab);
        fab.setOnClickListener(new MainOpenPreviewClickListener(this));
        fab.setOnTouchListener(new MainFabTouchListener(this));
    }

    /**
     * Shown only while the cached order has items. onResume calls this, so returning from other
     * screens updates the button.
     */
    private void updateFabVisibility() {
        if (OrderCache.getInstance().hasOrderItems()) {
            fab.setVisibility(View.VISIBLE);
        } else {
            fab.setVisibility(View.GONE);
        }
    }

    private void setupTabs(Bundle savedInstanceState) {

        // On restore, the fragments are fetched by the keys written in onSaveInstanceState.
        // Otherwise new ones are created.
        if (savedInstanceState != null) {
            FragmentManager fm = getSupportFragmentManager();
            restaurantsFragment = (RestaurantListFragment) fm.getFragment(savedInstanceState,
                    RestaurantListFragment.class.getSimpleName());
            promotionsFragment = (PromoListFragment) fm.getFragment(savedInstanceState,
                    PromoListFragment.class.getSimpleName());
        } else {
            restaurantsFragment = new RestaurantListFragment();
            promotionsFragment = new PromoListFragment();
        }

        // This order fixes restaurants at page 0 and promotions at page 1. invalidateOptionsMenu,
        // onBackPressed and the promotion-tab option all rely on those indices.
        List<PagerTab> tabs = new ArrayList<PagerTab>();
        tabs.add(new PagerTab(restaurantsFragment, getString(R.string.restaurants)));
        tabs.add(new PagerTab(promotionsFragment, getString(R.string.promos)));

        viewPager = (ViewPager) findViewById(R.id.activity_home_viewpager);
        viewPager.setAdapter(new HomePagerAdapter(getSupportFragmentManager(), tabs));
        // With two pages, a limit of 2 keeps both fragments in place while either one is shown.
        viewPager.setOffscreenPageLimit(2);

        tabLayout = (SlidingTabLayout) findViewById(R.id.activity_home_sliding_tabs);
        tabLayout.setCustomTabView(R.layout.view_tab_item, R.id.tab_item_text);
        tabLayout.setDistributeEvenly(true);
        tabLayout.setBackgroundColor(getResources().getColor(R.color.background_main));
        tabLayout.setViewPager(viewPager);
        tabLayout.setOnPageChangeListener(new MainPageChangeListener(this));

        /* check whether to open promotions tab */
        if (openPromotionTab)
            viewPager.setCurrentItem(1, true);

    }

    @Override
    public void onStart() {
        super.onStart();
        // Records a page view under the name "ListaRestaurantes" each time the screen starts.
        TrackingManager.trackPage(this, "ListaRestaurantes");
    }

    @Override
    public void invalidateOptionsMenu() {
        // The menu is not rebuilt here. The search item is shown only on page 0 (restaurants) and
        // hidden on the promotions page.
        setSearchVisible(viewPager.getCurrentItem() == 0);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_home, menu);

        filterMenuItem = menu.findItem(R.id.action_menu_filter);
        // The filter item gets its own listener object built with this activity.
        filterMenuItem.setOnMenuItemClickListener(new MainDrawerMenuItemListener(this));

        // Initialize the search action bar item
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);

        searchMenuItem = menu.findItem(R.id.action_menu_search);

        searchView = (SearchView) MenuItemCompat.getActionView(searchMenuItem);

        searchView.setQueryHint(getString(R.string.search_hint));
        searchView.setLongClickable(false);
        // Uses the searchable configuration declared for this activity's component.
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        searchView.setFocusable(true);
        searchView.setOnQueryTextListener(new MainSearchQueryListener(this));

        searchView.setOnCloseListener(new MainSearchCloseListener(this));


        searchView.setOnSearchClickListener(new MainSearchFocusClickListener(this));


        // the search text field may not be found
        try {
            // A missing view or a different type throws inside the try and is ignored, which
            // leaves the default selection behavior in place.
            EditText searchEditText = (EditText) searchView.findViewById(R.id.search_src_text);
            searchEditText.setCustomSelectionActionModeCallback(new MainSearchSelectionCallback(this));
        } catch (Exception e) {

        }

        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Does nothing until onCreateOptionsMenu has run. Collapsing also shows the filter item again.
     */
    public void collapseSearch() {
        if (searchMenuItem != null) {
            MenuItemCompat.collapseActionView(searchMenuItem);
            searchView.onActionViewCollapsed();
            filterMenuItem.setVisible(true);
        }
    }

    public void setSearchVisible(boolean visible) {
        // Before the menu exists, the call is ignored; invalidateOptionsMenu can run before it.
        if (searchMenuItem != null) {
            searchMenuItem.setVisible(visible);
        }
    }

    @Override
    public void onBackPressed() {
        // Back steps are checked in order. First an open drawer on either side is closed. Then the
        // promotions page returns to restaurants. Then a cart with items asks for confirmation in
        // a dialog whose callback decides. Otherwise the default back runs.
        if (drawerLayout != null && (drawerLayout.isDrawerOpen(GravityCompat.START) || drawerLayout.isDrawerOpen(GravityCompat.END)))
            drawerLayout.closeDrawers();
        else if (viewPager.getCurrentItem() > 0) {

            viewPager.setCurrentItem(0, true);

        } else if (OrderCache.getInstance().hasOrderItems()) {
            new MaterialDialog.Builder(this).title(R.string.dialog_title_cart).titleColor(getResources().getColor(R.color.colorPrimary))
                    .content(R.string.dialog_message_hasitensoncart)
                    .contentColor(getResources().getColor(R.color.dialog_content_text_color)).positiveText(R.string.proceed)
                    .positiveColor(getResources().getColor(R.color.button_dialog_positive)).negativeText(R.string.cancel)
                    .negativeColor(getResources().getColor(R.color.button_dialog_negative)).callback(new MainDialogCallback(this)).show();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * "Continuar" of the cart dialog shown on back: the items are dropped and the screen is left.
     */
    final void onDialogButtonClicked() {
        OrderCache.getInstance().setOrder(new Order());
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request codes 2 and 4 read an "address" extra and may restart this screen. Code 3
        // searches the returned address. Code 1 rebuilds the drawer items.
        if (requestCode == 2) {
            if (resultCode == RESULT_OK) {

                Address address = (Address) data.getSerializableExtra("address");

                if (address != null) {
                    // A new address while the order already has content needs confirmation.
                    // AddressConfirmDialogCallback receives the chosen address; until then the
                    // screen keeps its address, which the list already replaced in AddressCache.
                    if (!OrderCache.getInstance().getOrder().isEmpty()) {
                        AddressCache.getInstance().setSelectedAddress(currentAddress);
                        new MaterialDialog.Builder(this).title(R.string.dialog_title_alreadyhasorder)
                                .titleColor(getResources().getColor(R.color.colorPrimary)).content(R.string.dialog_message_alreadyhasorder)
                                .contentColor(getResources().getColor(R.color.dialog_content_text_color)).positiveText(R.string.proceed)
                                .positiveColor(getResources().getColor(R.color.button_dialog_positive))
                                .negativeText(R.string.cancel)
                                .negativeColor(getResources().getColor(R.color.button_dialog_negative))
                                .callback(new AddressConfirmDialogCallback(this, address)).show();

                    } else {
                        // Finishing and starting a new MainActivity with the "address" extra lets
                        // onCreate write that address to AddressCache and build a fresh order,
                        // filters and tabs for it.
                        finish();
                        Intent it = new Intent(this, MainActivity.class);
                        it.putExtra("address", address);
                        startActivity(it);
                    }

                }

            }
        } else if (requestCode == 3) {
            if (resultCode == RESULT_OK) {

                Address address = (Address) data.getSerializableExtra("address");
                if (address != null) {
                    // The returned address is set on the order before the search request, and
                    // handleAddressResponse later reuses its location.
                    OrderCache.getInstance().setAddress(address);

                    WebRequest r = getApiClient().searchAddress(address);
                    r.addListener(new MainRequestCallback(this, r));
                    r.addListener(new MainAddressResponseHandler(this));
                    r.execute();

                }
            }
        } else if (requestCode == 4) {

            if (resultCode == RESULT_OK) {

                // Unlike code 2, this restarts without checking the order. With a null address,
                // the new onCreate falls back to AddressCache.
                Address address = (Address) data.getSerializableExtra("address");

                finish();
                Intent it = new Intent(this, MainActivity.class);
                it.putExtra("address", address);
                startActivity(it);

            }
        } else if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                // Rebuilds the drawer items and closes the left drawer if it is open.
                setupDrawerItems();
                if (drawerLayout != null && drawerLayout.isDrawerOpen(GravityCompat.START)) {
                    drawerLayout.closeDrawers();
                }
            }
        }

    }

    void handleAddressResponse(JSONResponse response) {
        if (response != null) {
            // Only code "00" is parsed. The parsed "place" takes the location of the address that
            // request code 3 put on the order, then replaces it. If parsing gives null, the
            // order's address stays unchanged.
            if (response.getCode().equals("00")) {
                Address addr = ResponseParser.parseObject("place", Address.class, response.getData());
                if (addr != null) {
                    addr.setLocation(OrderCache.getInstance().getAddress().getLocation());
                    OrderCache.getInstance().setAddress(addr);
                }
            }
        }
    }

    private void setupDrawers() {

        // This runs first so that sortSelections and the delivery, sort and promotion name lists
        // exist before the section adapters take them.
        loadFilterData();

        View right = findViewById(R.id.right_drawer);
        if (right != null && right instanceof ScrimInsetsFrameLayout) {
            rightDrawer = (ScrimInsetsFrameLayout) right;
        }
        View rightContent = findViewById(R.id.right_drawer_content);
        if (rightContent != null && rightContent instanceof LinearLayout) {
            rightDrawerContent = (LinearLayout) rightContent;
            rightDrawerContent.setOnClickListener(null);
            // From Lollipop on, the drawer content is pushed down by the status bar height.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                int statusBarHeight = getStatusBarHeight();
                rightDrawerContent.setPadding(0, statusBarHeight, 0, 0);
            }
        }
        ImageView applyButton = (ImageView) findViewById(R.id.filter_apply);
        applyButton.setVisibility(View.VISIBLE);
        applyButton.setOnClickListener(new MainApplyFiltersClickListener(this));

        restaurantFilterList = (ListView) findViewById(R.id.filter_list_restaurant);

        // Sections are keyed by their header strings. resetFilters and the togo override in
        // onCreate look them up with the same getString values. Only the cuisine and payment
        // sections pass true, and they are the ones resetFilters clears instead of selecting an
        // entry.
        restaurantFilterAdapter = new SectionedAdapter(this);

        restaurantFilterAdapter.addSection(getString(R.string.filter_type_deliver_header),
                new FilterSectionAdapter(this, deliveryTypeNames, false, deliverySelections));
        restaurantFilterAdapter.addSection(getString(R.string.filter_type_sort_header),
                new FilterSectionAdapter(this, sortTypeNames, false, sortSelections));
        restaurantFilterAdapter.addSection(getString(R.string.filter_type_cuisine_header),
                new FilterSectionAdapter(this, cuisineNames, true, cuisineSelections));
        restaurantFilterAdapter.addSection(getString(R.string.filter_type_payment_header),
                new FilterSectionAdapter(this, paymentOptionNames, true, paymentSelections));

        restaurantFilterList.setAdapter(restaurantFilterAdapter);
        restaurantFilterList.setOnItemClickListener(restaurantFilterItemClickListener);
        restaurantFilterAdapter.notifyDataSetChanged();

        promotionFilterList = (ListView) findViewById(R.id.filter_list_promotion);

        promotionFilterAdapter = new SectionedAdapter(this);
        promotionFilterAdapter.addSection(getString(R.string.filter_type_promotion_header),
                new FilterSectionAdapter(this, promotionTypeNames, false, promotionSelections));

        promotionFilterList.setAdapter(promotionFilterAdapter);
        promotionFilterList.setOnItemClickListener(promotionFilterItemClickListener);

        // Delivery and sort start on their first entry. The promotion section keeps its initial
        // flags from loadPromotionTypes, with the first entry on.
        resetFilters();

    }

    public void resetFilters() {
        ((FilterSectionAdapter) restaurantFilterAdapter.getSection(getString(R.string.filter_type_deliver_header))).selectItem(0);
        // Delivery entry 0 goes with togo false, matching onCreate's use of entry 1 with togo
        // true.
        OrderCache.getInstance().getOrder().setTogo(false);

        ((FilterSectionAdapter) restaurantFilterAdapter.getSection(getString(R.string.filter_type_sort_header))).selectItem(0);
        selectedSortCode = filterCodes.get(0);
        ((FilterSectionAdapter) restaurantFilterAdapter.getSection(getString(R.string.filter_type_cuisine_header))).clearSelection();
        selectedCuisines.clear();

        ((FilterSectionAdapter) restaurantFilterAdapter.getSection(getString(R.string.filter_type_payment_header))).clearSelection();
        selectedPayments.clear();

        restaurantFilterAdapter.notifyDataSetChanged();
    }

    public void resetPromotionFilters() {
        ((FilterSectionAdapter) promotionFilterAdapter.getSection(getString(R.string.filter_type_promotion_header))).selectItem(0);
        // The first promotion entry and a false welcomeMode are the starting state, which
        // refreshPromotions and onResume return to.
        welcomeMode = false;
        promotionFilterAdapter.notifyDataSetChanged();
    }

    public void refreshPromotions() {
        // Acts only while the fragment is attached. The fragment reloads, then the drawer's
        // promotion section is reset to its first entry.
        if (promotionsFragment != null && promotionsFragment.isAdded()) {
            promotionsFragment.resetWelcomeMode();
            promotionsFragment.reloadPromos();
            resetPromotionFilters();
        }
    }

    public void refreshRestaurants() {
        // Acts only while the fragment is attached. The fragment clears its filters and reloads,
        // then the drawer and the selected cuisine, payment and sort values are reset to match.
        if (restaurantsFragment != null && restaurantsFragment.isAdded()) {
            restaurantsFragment.clearFilters();
            restaurantsFragment.reloadFirstPage();
            resetFilters();
        }
    }

    private AdapterView.OnItemClickListener restaurantFilterItemClickListener = new MainListItemClickListener(this);

    private AdapterView.OnItemClickListener promotionFilterItemClickListener = new PromotionFilterItemClickListener(MainActivity.this);

    private void loadFilterData() {
        // Both requests use the order address's location id, which onCreate sets beforehand. A
        // null address or location throws here. Each request gets two listeners: one built with
        // the request itself and one response handler.
        WebRequest r = getApiClient().requestCuisines(OrderCache.getInstance().getAddress().getLocation().getLocationId());
        r.addListener(new MainFallbackRequestCallback(this, r));
        r.addListener(new MainCuisinesResponseHandler(this));
        r.execute();

        WebRequest payments = getApiClient().requestPaymentOptions(OrderCache.getInstance().getAddress().getLocation().getLocationId());
        payments.addListener(new MainAlternateRequestCallback(this, payments));
        payments.addListener(new MainPaymentOptionsResponseHandler(this));
        payments.execute();

        // These lists come from resources and are ready at once. The cuisine and payment names
        // depend on the server replies and fill in later.
        deliveryTypeNames = loadDeliveryTypes();
        sortTypeNames = loadSortTypes();
        promotionTypeNames = loadPromotionTypes();
    }

    void handleCuisinesResponse(JSONResponse response) {
        // Anything other than a "00" reply leaves the cuisine section as it is. runOnUiThread runs
        // the update on the main thread, at once when already there and otherwise posted.
        if (response != null && response.getCode().equals("00")) {
            cuisines = ResponseParser.parseList("cuisines", Cuisine.class, response.getData());
            runOnUiThread(new MainPopulateCuisinesRunnable(this));
        }
    }

    final void handlePaymentsResponse(JSONResponse response) {
        // Anything other than a "00" reply leaves the payment section unchanged. The update goes
        // through runOnUiThread, as with cuisines.
        if (response != null && response.getCode().equals("00")) {
            paymentOptions = ResponseParser.parseList("paymentOptions", PaymentOption.class, response.getData());
            runOnUiThread(new MainPopulatePaymentOptionsRunnable(this));
        }
    }

    private List<String> loadSortTypes() {
        List<String> list = new ArrayList<>();
        list.addAll(Arrays.asList(getResources().getStringArray(R.array.filter_sort_type_array)));
        // One false flag per sort name: an array of three names gives [false, false, false].
        // resetFilters then selects entry 0.
        sortSelections = new ArrayList<>(list.size());

        for (int i = 0; i < list.size(); i++) {
            sortSelections.add(false);
        }

        return list;
    }

    private List<String> loadDeliveryTypes() {

        List<String> list = new ArrayList<>();
        list.addAll(Arrays.asList(getResources().getStringArray(R.array.filter_delivery_type_array)));
        // clear() keeps the same list object, which the delivery section adapter holds. Exactly
        // two flags are added, the first on, whatever the array length.
        deliverySelections.clear();
        deliverySelections.add(true);
        deliverySelections.add(false);

        return list;
    }

    private List<String> loadPromotionTypes() {

        List<String> list = new ArrayList<>();
        list.addAll(Arrays.asList(getResources().getStringArray(R.array.filter_promotion_type_array)));
        // Two flags are added, the first on, the same as for delivery. resetPromotionFilters later
        // selects entry 0 again.
        promotionSelections.clear();
        promotionSelections.add(true);
        promotionSelections.add(false);

        return list;
    }

}
