/*
 * Shows one restaurant's menu for the selected delivery address and keeps the shared order and
 * address caches in step with it. On a fresh start it empties the cart and picks up the address
 * from the launching Intent or the cache. In onResume it compares that address with the cached one
 * and does one of three things: restarts the screen, loads restaurants, or rebinds the restaurant
 * it already has. bindRestaurant fills the header and fetches the menu, and onMenuResponse appends
 * the categories to the adapter's list. Those categories, the restaurant and the address survive
 * recreation through the saved-state Bundle, and the categories are copied into extras for the
 * search screen.
 */
package br.com.solvovia.ifood.presentation;

import com.afollestad.materialdialogs.MaterialDialog;
import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import br.com.solvovia.ifood.callbacks.MenuItemBinder;
import br.com.solvovia.ifood.callbacks.RestaurantBinder;
import br.com.solvovia.ifood.cache.AddressCache;
import br.com.solvovia.ifood.cache.OrderCache;
import br.com.solvovia.ifood.cachorrodorosario.R;
import br.com.solvovia.ifood.presentation.adapters.CategoryMenuAdapter;
import br.com.solvovia.ifood.presentation.view.FloatingActionButton;
import br.com.solvovia.ifood.presentation.view.RestaurantDetailsHeaderView;
import br.com.solvovia.ifood.text.StringFormatter;

import com.miretec.webservice.request.WebRequest;
import com.miretec.webservice.parser.ResponseParser;
import com.miretec.webservice.model.JSONResponse;
import com.miretec.webservice.model.account.Address;
import com.miretec.webservice.model.menu.CategoryMenu;
import com.miretec.webservice.model.menu.ItemMenu;
import com.miretec.webservice.model.order.ItemOrder;
import com.miretec.webservice.model.order.Order;
import com.miretec.webservice.model.restaurant.OpeningHour;
import com.miretec.webservice.model.restaurant.PaymentOption;
import com.miretec.webservice.model.restaurant.PaymentType;
import com.miretec.webservice.model.restaurant.Restaurant;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class MainPrivateLabelActivity extends BaseActivity implements MenuItemBinder, RestaurantBinder {

    public static final String TAG = MainPrivateLabelActivity.class.getSimpleName();
    private CollapsingToolbarLayout collapsingToolbar;
    private ScrollView restaurantInfoContainer;
    private MenuItem restaurantInfoMenuItem;
    RecyclerView menuRecyclerView;
    private LinearLayoutManager layoutManager;
    private CategoryMenuAdapter categoryAdapter;
    private LinearLayout noRestaurantPlaceholder;
    /**
     * Gets the same categories as displayedCategories, from both onMenuResponse and restoreState.
     */
    private ArrayList<CategoryMenu> allCategories;
    /**
     * This is the list handed to categoryAdapter, so it must be created in setupRecyclerView
     * before anything appends to it.
     */
    private ArrayList<CategoryMenu> displayedCategories;
    private Restaurant restaurant;
    private Address address;
    /**
     * Holds the categories under "categoryList" keys; bindToolbar passes them to the search
     * screen.
     */
    private Bundle extras = new Bundle();

    /**
     * Set after the first populateRestaurantInfo so payment rows are not added a second time.
     */
    private boolean detailsLoaded = false;
    /**
     * While true, back closes the info panel instead of leaving the screen.
     */
    private boolean restaurantInfoVisible = false;

    FloatingActionButton floatingActionButton;

    LinearLayout headerLayout;
    ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main_private_label);

        headerLayout = (LinearLayout) findViewById(R.id.main_header_layout);
        // The header starts hidden.
        headerLayout.setVisibility(View.GONE);

        // A fresh start puts a new empty Order in the cache; a recreation keeps the cart.
        if (savedInstanceState == null) {
            OrderCache.getInstance().setOrder(new Order());
        }

        setupToolbar();
        // setupRecyclerView must run before restoreState further down, which appends to the lists
        // created there.
        setupRecyclerView();
        applyStatusBarPadding();
        setupFab();

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        progressBar.setVisibility(View.VISIBLE);

        noRestaurantPlaceholder = (LinearLayout) findViewById(R.id.no_restaurant_private_list_placeholder);
        Button changeAddressButton = (Button) findViewById(R.id.no_restaurant_list_change_address_button);
        changeAddressButton.setOnClickListener(new PrivateLabelChangeAddressClickListener(this));
        restaurantInfoContainer = (ScrollView) findViewById(R.id.restaurant_info_fragment_container);

        if (savedInstanceState != null) {
            restoreState(savedInstanceState);
        } else {
            // A fresh start expects the launching Intent to carry extras. An "address" extra wins
            // and becomes the cached selection; otherwise the cached selection is used.
            address = (Address) getIntent().getExtras().get("address");
            if (address == null) {
                address = AddressCache.getInstance().getSelectedAddress();
            } else {
                AddressCache.getInstance().setSelectedAddress(address);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        updateFabVisibility();
        setupToolbar();
        if (drawerAdapter != null) drawerAdapter.setSelectedKey("key_menu_home");

        collapsingToolbar = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar);
        collapsingToolbar.setTitle(getString(R.string.application_name));
        collapsingToolbar.setTitleEnabled(true);

        Address newAddress = AddressCache.getInstance().getSelectedAddress();

        // A changed cached address restarts the screen. With no restaurant yet, restaurants are
        // loaded for the current address. After a recreation, the restored restaurant is rebound
        // without a new request.
        if (isAddressChanged(address, newAddress)) {
            restartWithAddress(newAddress);
        } else if (restaurant == null) {
            loadRestaurants(this, address);
        } else {
            bindRestaurant(restaurant);
        }
    }

    /**
     * The relaunch has no saved state, so its onCreate puts in a new empty Order and caches the
     * address from the extra. A restart therefore drops the cart.
     */
    public void restartWithAddress(Address newAddress) {
        finish();
        Intent intent = new Intent(this, MainPrivateLabelActivity.class);
        intent.putExtra("address", newAddress);
        startActivity(intent);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_private_label, menu);
        restaurantInfoMenuItem = menu.findItem(R.id.menu_item_restaurant_info);
        // A restaurant bound before the menu existed (a recreation) shows the item at once.
        restaurantInfoMenuItem.setVisible(restaurant != null);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void invalidateOptionsMenu() {
        // Intentionally does nothing on this screen
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        // Only the restaurant info item is handled here; every other item goes to the base class.
        switch (item.getItemId()) {
            case R.id.menu_item_restaurant_info:
                showRestaurantInfo();
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    /**
     * Returns true when the screen should restart. Both null gives false. An old null with a
     * non-null new address keeps the default true. When both ids are present they are compared
     * with equals, so 12 and 12 give false. When either id is null, the location ids are compared
     * instead. Any exception, such as a null new address or a missing location, is logged and
     * leaves the result true, which forces a restart.
     */
    private boolean isAddressChanged(Address oldAddress, Address newAddress) {
        boolean changed = true;
        try {

            if (oldAddress == null && newAddress == null) {
                Log.e(TAG, "Current and new address are invalid");
                changed = false;
            } else if (oldAddress != null) {
                Long oldAddressId = oldAddress.getAddressId();
                Long newAddressId = newAddress.getAddressId();
                if (oldAddressId == null || newAddressId == null) {
                    changed = oldAddress.getLocation().getLocationId().longValue() != newAddress.getLocation().getLocationId().longValue();
                } else {
                    changed = !oldAddressId.equals(newAddressId);
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "Error comparing address, will force to change");
        }
        return changed;
    }

    /**
     * Does nothing until a restaurant is bound. The details are filled only on the first opening.
     */
    public void showRestaurantInfo() {
        View mask = findViewById(R.id.main_private_label_mask);
        if (restaurant != null) {
            if (!detailsLoaded) {
                populateRestaurantInfo(restaurant);
                detailsLoaded = true;
            }
            restaurantInfoVisible = true;

            Animation animOpen = AnimationUtils.loadAnimation(this, R.anim.open_slide_top);
            restaurantInfoContainer.startAnimation(animOpen);
            restaurantInfoContainer.setVisibility(View.VISIBLE);
            mask.setVisibility(View.VISIBLE);
            // The mask covers the rest of the screen while the panel is open, and its listener
            // handles taps on it.
            mask.setOnClickListener(new PrivateLabelClickListener(this));
        }
    }

    public void hideRestaurantInfo() {
        View mask = findViewById(R.id.main_private_label_mask);

        Animation animClose = AnimationUtils.loadAnimation(this, R.anim.close_slide_bottom);
        restaurantInfoContainer.startAnimation(animClose);
        mask.setVisibility(View.GONE);
        restaurantInfoContainer.setVisibility(View.GONE);
        // Clearing the flag gives back its normal behaviour in onBackPressed again.
        restaurantInfoVisible = false;
    }

    public void populateRestaurantInfo(Restaurant restaurant) {
        RestaurantDetailsHeaderView header = (RestaurantDetailsHeaderView) findViewById(R.id.restaurant_info_header);
        // The details header view in the info panel is always hidden here.
        header.setVisibility(View.GONE);
        TextView description = (TextView) findViewById(R.id.restaurant_info_description);
        TextView hours = (TextView) findViewById(R.id.restaurant_info_hours);
        TextView hoursTitle = (TextView) findViewById(R.id.restaurant_info_hour_title);
        LinearLayout llPaymentTypes = (LinearLayout) findViewById(R.id.linear_layout_payment_types);

        //Description
        String descriptionString = restaurant.getDescription();
        // A null or empty description hides the view instead of showing blank space.
        if (descriptionString != null && !descriptionString.isEmpty()) {
            description.setVisibility(View.VISIBLE);
            description.setText(restaurant.getDescription());
        } else {
            description.setVisibility(View.GONE);
        }

        //Hours
        Map<String, String> hoursMap = new HashMap<>();
        String openingHourString = "";

        if (restaurant.getOpeningHours() != null) {
            SimpleDateFormat hourFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());

            for (int i = 0; i < restaurant.getOpeningHours().size(); i++) {
                // Entries without a day, an opening time or a closing time are skipped.
                if (restaurant.getOpeningHours().get(i) != null && restaurant.getOpeningHours().get(i).getDayOfWeek() != null) {
                    if (restaurant.getOpeningHours().get(i).getOpeningTime() != null && restaurant.getOpeningHours().get(i) != null &&
                            restaurant.getOpeningHours().get(i).getClosingTime() != null) {
                        // Each entry becomes "<day> das HH:mm às HH:mm", using 24-hour times in
                        // the default locale.
                        openingHourString = StringFormatter.capitalize(restaurant.getOpeningHours().get(i).getDayOfWeek()) + " das " +
                                hourFormat.format(restaurant.getOpeningHours().get(i).getOpeningTime().getTime()) +
                                " às " + hourFormat.format(restaurant.getOpeningHours().get(i).getClosingTime().getTime());

                        // Several entries for the same day are joined with newlines under that
                        // day's key. For example, two SEG entries for 11:00–14:00 and 18:00–23:00
                        // give two lines under "SEG".
                        if (hoursMap.keySet().contains(restaurant.getOpeningHours().get(i).getDayOfWeek())) {
                            String value = hoursMap.get(restaurant.getOpeningHours().get(i).getDayOfWeek());
                            value = value + "\n" + openingHourString;
                            hoursMap.put(restaurant.getOpeningHours().get(i).getDayOfWeek(), value);
                        } else {
                            hoursMap.put(restaurant.getOpeningHours().get(i).getDayOfWeek(), openingHourString);
                        }
                    }
                }
            }

            // When no usable entry exists, a fixed text in subtitle colour is shown.
            if (hoursMap.size() == 0) {
                hours.setText("Dia a dia 08:00 às 20");
                hours.setTextColor(getResources().getColor(R.color.list_text_subtitle));
            } else {
                // Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday. A Tuesday gives
                // 3, which maps to "TER" and matches only entries whose getDayOfWeek is that exact
                // string.
                int day = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);

                Map<Integer, String> days = new HashMap<>();
                days.put(1, "DOM");
                days.put(2, "SEG");
                days.put(3, "TER");
                days.put(4, "QUA");
                days.put(5, "QUI");
                days.put(6, "SEX");
                days.put(7, "SAB");

                // Only today's hours are shown. When today has no entry, the hours text and its
                // title are hidden.
                if (hoursMap.get(days.get(day)) != null) {
                    hours.setText(hoursMap.get(days.get(day)));
                } else {
                    hours.setVisibility(View.GONE);
                    hoursTitle.setVisibility(View.GONE);
                }
            }
        } else {
            hours.setVisibility(View.GONE);
            hoursTitle.setVisibility(View.GONE);
        }

        //PaymentTypes
        if (restaurant.getPaymentTypes() != null) {
            LayoutInflater inflater = LayoutInflater.from(this);

            // One row is inflated for each payment option of each type. Types with a null option
            // list add nothing.
            for (PaymentType paymentType : restaurant.getPaymentTypes()) {
                if (paymentType.getPaymentOptions() != null) {
                    for (PaymentOption paymentOption : paymentType.getPaymentOptions()) {
                        LinearLayout llRow = (LinearLayout) inflater.inflate(R.layout.view_item_payment_row, null);
                        ImageView paymentImage = (ImageView) llRow.findViewById(R.id.payment_row_image);
                        TextView paymentTitle = (TextView) llRow.findViewById(R.id.payment_row_text);

                        // The icon URL is the content base URL plus "icones/" and the option code,
                        // followed by ".png".
                        com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(StringFormatter.getContentUrl(this) + "icones/" + paymentOption.getCode() + ".png", paymentImage);
                        // The description is lowercased before its words are capitalized, so the
                        // case is normalized whatever the server sends.
                        paymentTitle.setText(String.valueOf(StringFormatter.capitalizeWords(paymentOption.getDescription().toLowerCase())));
                        llPaymentTypes.addView(llRow);
                    }
                }
            }
        } else {
            //If there is no payment types avaiable, hide
            llPaymentTypes.setVisibility(View.GONE);
        }
    }


    @Override
    public void bindRestaurant(Restaurant restaurant) {
        // A non-null restaurant becomes both the screen's and the order cache's restaurant, and
        // the order takes the current address.
        if (restaurant != null) {
            this.restaurant = restaurant;
            OrderCache.getInstance().setRestaurant(restaurant);
            OrderCache.getInstance().getOrder().setAddress(address);

            // restaurantInfoMenuItem is only assigned in onCreateOptionsMenu, which shows it for a
            // restaurant bound earlier.
            if (restaurantInfoMenuItem != null) {
                restaurantInfoMenuItem.setVisible(true);
            }
            fillRestaurantHeader();
            // Categories restored from saved state skip the menu request; then only the progress
            // bar is hidden.
            if (displayedCategories.isEmpty()) {
                loadMenu(restaurant);
            } else {
                progressBar.setVisibility(View.GONE);
            }
        } else {
            // A null restaurant shows the placeholder with the app name in its message, and the
            // change-address button sits inside it.
            progressBar.setVisibility(View.GONE);
            TextView noRestaurantMessage = (TextView) noRestaurantPlaceholder.findViewById(R.id.no_restaurant_private_list_placeholder_text);
            noRestaurantMessage.setText(String.format(getString(R.string.no_restaurant_dialog_message), getString(R.string.application_name)));
            noRestaurantPlaceholder.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Each displayed category is stored at its index, and putAll adds these keys to extras.
     */
    private void saveCategoriesToExtras() {
        Bundle bundle = new Bundle();
        if (displayedCategories.size() > 0 && displayedCategories != null) {
            for (int i = 0; i < displayedCategories.size(); i++) {
                bundle.putSerializable("categoryList" + i, displayedCategories.get(i));
            }
        }
        extras.putAll(bundle);
    }

    @Override
    public void bindToolbar(Toolbar toolbar) {
        // Opens the menu search screen with the saved categories. On Lollipop and later the
        // toolbar is shared under the "search_toolbar" transition name.
        Intent menuSearchIntent = new Intent(this, MenuSearchPrivateLabelActivity.class);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation(this, toolbar, "search_toolbar");
            menuSearchIntent.putExtras(extras);
            startActivity(menuSearchIntent, options.toBundle());
        } else {
            menuSearchIntent.putExtras(extras);
            startActivity(menuSearchIntent);
        }

    }

    @Override
    public void bindItemMenu(ItemMenu item) {
        // Items bound from the list never count as opened from a promotion.
        openItemDetails(item, false);
    }

    public void setupRecyclerView() {
        allCategories = new ArrayList<>();
        displayedCategories = new ArrayList<>();

        menuRecyclerView = (RecyclerView) findViewById(R.id.menu_restaurant_list);
        // The adapter gets displayedCategories itself, so later appends only need
        // notifyDataSetChanged.
        menuRecyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(this);
        menuRecyclerView.setLayoutManager(layoutManager);
        categoryAdapter = new CategoryMenuAdapter(this, displayedCategories, this);
        menuRecyclerView.setAdapter(categoryAdapter);
    }

    /**
     * Items that need no choices open the add-item screen with request code 0, and the others open
     * the options screen with request code 1. Both screens get the menu item, a new ItemOrder
     * built from it and the promotion flag.
     */
    public void openItemDetails(ItemMenu item, boolean isOpenFromPromotion) {

        ItemOrder itemOrder = new ItemOrder(item);
        Bundle bundle = new Bundle();
        bundle.putSerializable("ITEM_MENU", item);
        bundle.putSerializable("ITEM_ORDER", itemOrder);
        bundle.putBoolean("isOpenFromPromotion", isOpenFromPromotion);
        Intent intent;
        if (!item.getNeedChoices()) {
            intent = new Intent(this, AddItemActivity.class);
            intent.putExtras(bundle);
            startActivityForResult(intent, 0);
            overridePendingTransition(R.anim.open_slide_right, R.anim.close_fade);
        } else {
            intent = new Intent(this, ItemOptionActivity.class);
            intent.putExtras(bundle);
            startActivityForResult(intent, 1);
            overridePendingTransition(R.anim.open_slide_right, R.anim.close_fade);

        }
        // For promotions, the later call replaces the slide animation, so the screen opens without
        // one.
        if (isOpenFromPromotion) {
            overridePendingTransition(0, 0);
        }
    }

    @Override
    protected void applyStatusBarPadding() {
        super.applyStatusBarPadding();
        // From Lollipop on, the status bar is translucent. The toolbar is pushed down by the
        // status bar height so its content is not drawn under the bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            toolbar.setPadding(0, getStatusBarHeight(), 0, 0);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Categories are saved under "categoria " and their index, starting at 0 with no gaps.
        // restoreState reads them back until the first missing index.
        if (!displayedCategories.isEmpty()) {
            for (int i = 0; i < displayedCategories.size(); i++) {
                outState.putSerializable("categoria " + i, displayedCategories.get(i));
            }
        }
        if (restaurant != null) {
            outState.putSerializable("restaurant", restaurant);
        }
        if (address != null) {
            outState.putSerializable("key_address", address);
        }
        super.onSaveInstanceState(outState);
    }

    public void fillRestaurantHeader() {
        TextView cuisine = (TextView) findViewById(R.id.menu_restaurant_header_cousine);
        // The cuisine comes from the main food type's description, lowercased and then
        // capitalized.
        cuisine.setText(StringFormatter.capitalize(restaurant.getMainFoodType().getDescription().toLowerCase()));

        TextView openStatusTextView = (TextView) findViewById(R.id.menu_restaurant_header_status);
        final Boolean isClosed = restaurant.getClosed();
        // Only an explicit false shows "Aberto"; a null or true closed flag shows "Fechado".
        if (isClosed != null && !isClosed) {
            openStatusTextView.setText("Aberto");
            openStatusTextView.setTextColor(this.getResources().getColor(R.color.menu_restaurant_status_open));
        } else {
            openStatusTextView.setText("Fechado");
            openStatusTextView.setTextColor(this.getResources().getColor(R.color.menu_restaurant_status_closed));
        }

        View onlinePayment = findViewById(R.id.menu_restaurant_header_online_payment);
        // The badge shows only when online payment is true. INVISIBLE keeps its space in the
        // layout.
        onlinePayment.setVisibility(
                restaurant.getAcceptOnlinePayment() != null && restaurant.getAcceptOnlinePayment() ? View.VISIBLE : View.INVISIBLE
        );

        TextView deliveryTime = (TextView) findViewById(R.id.restaurant_menu_header_delivery_time);
        // For example, a delivery time of 40 shows as "40min".
        deliveryTime.setText(restaurant.getDeliveryTime() + "min");
    }

    @Override
    public void toggleViewMode(TextView title, ImageView icon) {
        // Flips the mode between 0 and 1: 0 gives 1, and 1 gives 0.
        int currentLayout = (categoryAdapter.getViewMode() + 1) % 2;
        categoryAdapter.setViewMode(currentLayout);

        Animation animOut = AnimationUtils.loadAnimation(this, R.anim.close_fade);
        Animation animIn = AnimationUtils.loadAnimation(this, R.anim.open_fade);
        menuRecyclerView.startAnimation(animOut);
        // The list is hidden and shown again around the label update, so the fade-out and fade-in
        // run on the new mode.
        menuRecyclerView.setVisibility(View.INVISIBLE);
        updateLayoutToggle(title, icon);
        menuRecyclerView.startAnimation(animIn);
        menuRecyclerView.setVisibility(View.VISIBLE);
    }

    public void updateLayoutToggle(TextView title, ImageView icon) {
        // Mode 0 sets the label to "Grade" with the grid icon, and mode 1 sets "Lista" with the
        // list icon.
        if (categoryAdapter.getViewMode() == 0) {
            title.setText("Grade");
            icon.setImageResource(R.drawable.ic_grid);
        } else {
            title.setText("Lista");
            icon.setImageResource(R.drawable.ic_lista);
        }
    }

    private void setupFab() {
        floatingActionButton = (FloatingActionButton) findViewById(R.id.activity_home_fab);
        floatingActionButton.setOnClickListener(new PrivateLabelPreviewClickListener(this));
        floatingActionButton.setOnTouchListener(new PrivateLabelTouchListener(this));
    }

    /**
     * Called from onResume, so the button appears once an item screen has added to the cart.
     */
    private void updateFabVisibility() {
        if (OrderCache.getInstance().hasOrderItems()) {
            floatingActionButton.setVisibility(View.VISIBLE);
        } else {
            floatingActionButton.setVisibility(View.GONE);
        }
    }

    /**
     * Request code 2 is matched in onActivityResult.
     */
    final void openAddressList() {
        Intent addressListIntent = new Intent(this, AddressListActivity.class);
        addressListIntent.putExtra("forceOpen", true);
        addressListIntent.putExtra("fromMenu", false);
        startActivityForResult(addressListIntent, 2);
    }

    /**
     * Request code 4 is matched in onActivityResult. The origin extra is this class's simple name.
     */
    final void openAddressSearch() {
        Intent addressSearchIntent = new Intent(this, AddressSearchActivity.class);
        addressSearchIntent.putExtra("extra_origin_class", MainPrivateLabelActivity.class.getSimpleName());
        addressSearchIntent.putExtra("fromMenu", false);
        startActivityForResult(addressSearchIntent, 4);
    }

    /**
     * Fetches the restaurant's menu by id. Both listeners are added before execute.
     */
    public void loadMenu(final Restaurant restaurant) {
        this.restaurant = restaurant;
        final WebRequest webRequest = getApiClient().getRestaurantMenu(restaurant.getId());

        webRequest.addListener(new PrivateLabelRequestCallback(this));

        webRequest.addListener(new PrivateLabelResponseHandler(this));
        webRequest.execute();
    }

    void onMenuResponse(JSONResponse response) {
        // Only a non-null response whose code equals "00", ignoring case, is used. Anything else
        // leaves the lists unchanged.
        if (response != null && response.getCode().equalsIgnoreCase("00")) {
            List<CategoryMenu> categories = ResponseParser.parseList("menu", CategoryMenu.class, response.getData());
            if (categories != null && !categories.isEmpty()) {
                // Both lists get the parsed categories. The adapter is told to redraw, and the
                // search extras are refreshed.
                displayedCategories.addAll(categories);
                allCategories.addAll(categories);
                categoryAdapter.notifyDataSetChanged();
                saveCategoriesToExtras();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // An open info panel takes the back press first. Otherwise a cart with items asks before
        // leaving, and an empty cart leaves at once.
        if (!restaurantInfoVisible) {
            if (OrderCache.getInstance().hasOrderItems()) {
                new MaterialDialog.Builder(this).title(R.string.dialog_title_cart).titleColor(getResources().getColor(R.color.colorPrimary)).content(R.string.dialog_message_hasitensoncart).contentColor(getResources().getColor(R.color.dialog_content_text_color)).positiveText(R.string.proceed).positiveColor(getResources().getColor(R.color.button_dialog_positive)).negativeText(R.string.cancel).negativeColor(getResources().getColor(R.color.button_dialog_negative)).callback(new PrivateLabelDialogCallback(this)).show();
            } else {
                super.onBackPressed();
            }
        } else {
            hideRestaurantInfo();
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
        // Only the address list and address search results count, and only when they succeeded.
        if ((requestCode == 2 || requestCode == 4) && resultCode == Activity.RESULT_OK) {
            Address selectedAddress = (Address) data.getSerializableExtra("address");
            // A returned address restarts the screen for it. Because the restart goes through a
            // fresh onCreate, the cart is emptied.
            if (selectedAddress != null) {
                this.finish();
                Intent mainIntent = new Intent(this, MainPrivateLabelActivity.class);
                mainIntent.putExtra("address", selectedAddress);
                startActivity(mainIntent);
            }
        }
    }

    private void restoreState(Bundle savedInstanceState) {
        List<CategoryMenu> categories = new ArrayList<>();
        int i = 0;

        // Reads "categoria 0", "categoria 1" and so on until the first missing index, so three
        // saved categories give indices 0 to 2.
        while (savedInstanceState.getSerializable("categoria " + i) != null) {
            categories.add((CategoryMenu) savedInstanceState.getSerializable("categoria " + i));
            i++;
        }
        displayedCategories.addAll(categories);
        allCategories.addAll(categories);

        Restaurant restaurant = (Restaurant) savedInstanceState.getSerializable("restaurant");
        if (restaurant != null) {
            this.restaurant = restaurant;
        }
        Address savedAddress = (Address) savedInstanceState.getSerializable("key_address");
        // A saved address is put back into both caches. Without one, the cached selection is used.
        // Either way, the field ends up equal to the cache, so onResume finds no change and
        // rebinds instead of restarting.
        if (savedAddress != null) {
            AddressCache.getInstance().setSelectedAddress(savedAddress);
            OrderCache.getInstance().setAddress(savedAddress);
        } else {
            savedAddress = AddressCache.getInstance().getSelectedAddress();
            OrderCache.getInstance().setAddress(savedAddress);
        }
        address = savedAddress;
    }

}
