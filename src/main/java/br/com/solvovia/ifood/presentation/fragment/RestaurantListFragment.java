/*
 * Lists restaurants for the cached order's location and delivery mode, with paging, name search,
 * sort, cuisine and payment filters, and pull-to-refresh. onCreate either restores the list,
 * filter, page, total count and running flag from saved state, or builds a fresh filter and
 * requests the first page. It then handles a "restaurant" or "promo" action from the launching
 * intent. The filter field is the shared query: search, reload, filter and load-if-empty paths
 * rewrite it and hand it to loadRestaurants. The response handlers parse the "list" data and post
 * it to the UI thread, read the total from "quantity" and report analytics. updateViewState picks
 * which of the list, progress bar and three empty-state containers is visible.
 */
package br.com.solvovia.ifood.presentation.fragment;

import com.afollestad.materialdialogs.MaterialDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import br.com.solvovia.ifood.cache.OrderCache;
import br.com.solvovia.ifood.cachorrodorosario.R;
import br.com.solvovia.ifood.mechanism.analytics.TrackingManager;
import br.com.solvovia.ifood.presentation.BaseActivity;
import br.com.solvovia.ifood.presentation.MainActivity;
import br.com.solvovia.ifood.presentation.RestaurantDetailsActivity;
import br.com.solvovia.ifood.presentation.adapters.RestaurantAdapter;

import com.miretec.webservice.parser.ResponseParser;
import com.miretec.webservice.request.WebRequest;
import com.miretec.webservice.model.JSONResponse;
import com.miretec.webservice.model.account.Address;
import com.miretec.webservice.model.order.Order;
import com.miretec.webservice.model.restaurant.Restaurant;
import com.miretec.webservice.model.restaurant.RestaurantFilter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Fragment for restaurant list.
 * <ul>
 * Includes:
 * <li> the restaurant list</li>
 * </ul>
 */
public class RestaurantListFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * This is also used as the log tag when onRefresh finds a host that is not MainActivity.
     */
    private static final String TAG = RestaurantListFragment.class.getSimpleName();
    /**
     * The adapter holds the displayed restaurants. Its count decides the empty-state branch in
     * updateViewState and is written item by item into the saved state.
     */
    RestaurantAdapter adapter;
    /**
     * The current query. searchByName, loadIfEmpty, reloadFirstPage and updateViewState's search
     * branch dereference it, so it must have been built by requestRestaurantList, restored from
     * state or created by applyFilters.
     */
    RestaurantFilter filter;
    /**
     * runningRequest shows the progress bar in updateViewState and is saved so that a recreated
     * fragment sends its request again. reloading is a one-shot flag that updateViewState clears.
     */
    Boolean runningRequest = false, reloading = false;
    /**
     * These lists hold the selected cuisine and payment filters. The reload paths copy them into
     * the filter, and clearFilters and applyFilters change their contents.
     */
    ArrayList<String> cuisineTypes, paymentTypes;
    /* Views */
    Button suggestButton;
    TextView emptySearchText;
    /**
     * Each of the four SwipeRefreshLayouts gets this fragment as its refresh listener in
     * onCreateView, so pulling any of them runs onRefresh.
     */
    SwipeRefreshLayout swipeContainer, noRestaurantFoundContainer, noSearchResultContainer, noRestaurantInAreaContainer;
    private ProgressBar progressBar;
    private ListView restaurantList;
    /**
     * searchByName sets this flag so that an empty result shows the search-specific container;
     * updateViewState clears it every time it runs.
     */
    private Boolean searching = false;
    /* Paging Management */
    Integer page = 1, maxRestaurants, sortOrder = 0;

    /**
     * The adapter and the selection lists are created here, before onCreateView binds the adapter
     * to the ListView.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adapter = new RestaurantAdapter(getActivity());
        cuisineTypes = new ArrayList<>();
        paymentTypes = new ArrayList<>();

        // Saved state is read only on recreation; a fresh start goes to requestRestaurantList
        // instead.
        if (savedInstanceState != null) {
            List<Restaurant> list = new ArrayList<>();
            Restaurant restaurant;
            int i = 0;
            // Restaurants are read from consecutive keys "restaurantList0", "restaurantList1" and
            // so on, and reading stops at the first missing key. If three were saved, for example,
            // keys 0 to 2 are read and the loop ends at i = 3.
            while ((restaurant = (Restaurant) savedInstanceState.getSerializable("restaurantList" + i)) != null) {
                list.add(restaurant);
                i++;
            }

            adapter.setRestaurants(list);
            // The filter comes back as saved and may be null if none had been built before saving.
            filter = (RestaurantFilter) savedInstanceState.getSerializable("filter");

            // Each key is checked first, so an absent key keeps the field's initializer rather
            // than the getInt default.
            if (savedInstanceState.containsKey("page")) {
                page = savedInstanceState.getInt("page", 1);
            }

            if (savedInstanceState.containsKey("max")) {
                maxRestaurants = savedInstanceState.getInt("max", 0);
            }

            if (savedInstanceState.containsKey("runningRequest")) {
                runningRequest = savedInstanceState.getBoolean("runningRequest", false);
            }

            // The request that was running went with the old instance, so it is sent again.
            if (runningRequest) {
                loadRestaurants(filter);
            }

        } else {
            // On a fresh start the page field is still 1, so the first page is requested.
            requestRestaurantList();
        }

        // The launching intent is examined after either path, so a notification or promo action is
        // handled whether or not state was restored.
        handleIntent(getActivity().getIntent());

    }

    /**
     * Builds a new filter and discards any sort, search text or filters held by the previous one.
     * The selection lists are also replaced with empty ones.
     */
    private void requestRestaurantList() {
        cuisineTypes = new ArrayList<>();
        paymentTypes = new ArrayList<>();

        // Both the order and its address must already be cached; the location id is read through
        // three getters without null checks.
        final Order order = OrderCache.getInstance().getOrder();
        Long locationId = order.getAddress().getLocation().getLocationId();
        // Unlike applyFilters, this does not reset page, so the current page value is sent.
        filter = new RestaurantFilter();

        //redefinir pedido para Retirada ou Entrega?
        boolean togo = Boolean.TRUE.equals(order.getTogo());

        // A null togo value counts as false. For example, getTogo() returning null gives togo =
        // false and delivery = true.
        filter.setLocationId(locationId);
        filter.setTogo(togo);
        filter.setDelivery(!togo);
        filter.setPage(page);
        filter.setPage(page);
        // The request comes from the webService field provided by BaseFragment.
        WebRequest request = webService.listRestaurants(filter);

        // This listener receives the request itself as well as the fragment. The page response is
        // then routed through PagedResponseCallback.
        request.addListener(new ListLoadCallback(this, request));
        request.addListener(new PagedResponseCallback(this));
        request.execute();

    }

    /**
     * Only the "restaurant" and "promo" actions do anything. For either one, the address extra is
     * cached, the list is reloaded, and a second request looks up the single restaurant whose id
     * is the "value" extra.
     */
    public void handleIntent(Intent intent) {
        super.onResume();
        if (intent.hasExtra("action")) {
            String action = intent.getExtras().get("action").toString();
            if ("restaurant".equals(action) || "promo".equals(action)) {
                // The extras are captured before "action" is removed below, so the selection
                // callback still receives the action.
                Map<String, String> params = extractIntentExtras(intent);
                // The address is stored in the cache before requestRestaurantList reads the
                // order's location.
                OrderCache.getInstance().setAddress((Address) intent.getExtras().get("address"));

                requestRestaurantList();

                // This local filter shadows the field, so the restaurant lookup leaves the list's
                // query untouched.
                RestaurantFilter filter = new RestaurantFilter();
                // The "value" extra must be a numeric string; anything else makes Long.parseLong
                // throw a NumberFormatException.
                filter.setRestaurantId(Long.parseLong(intent.getExtras().get("value").toString()));
                WebRequest request = webService.listRestaurants(filter);
                request.addListener(new RestaurantSelectResponseCallback(this, params));

                // Removing the action before executing means a later call with the same intent,
                // such as after recreation, does not repeat the lookup.
                intent.removeExtra("action");
                request.execute();
            }
        }
    }

    /**
     * Copies the listed extras as strings and skips any that are absent. An intent carrying action
     * "promo" and value "42", for example, yields {action=promo, value=42}, which
     * openRestaurantDetails later puts back as extras.
     */
    Map<String, String> extractIntentExtras(Intent intent) {
        Map<String, String> params = new HashMap<>();
        final String[] argNames = {"action", "NOTIFICATION_ID", "NOTIFICATION_MESSAGE", "address", "promo_id", "value"};
        for (String field : argNames) {
            if (intent.hasExtra(field)) {
                params.put(field, intent.getExtras().get(field).toString());
            }
        }
        return params;
    }

    /**
     * Besides binding views, this wires pull-to-refresh on every container, the suggestion button,
     * the list footer, item clicks and scrolling.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(R.layout.fragment_restaurant_list, container, false);
        /** Resource binding **/
        View footerView;
        noRestaurantFoundContainer = ((SwipeRefreshLayout) view.findViewById(R.id.restaurant_list_no_restaurant_found_container));
        noRestaurantFoundContainer.setOnRefreshListener(this);
        noRestaurantInAreaContainer = (SwipeRefreshLayout) view.findViewById(R.id.restaurant_list_no_restaurant_in_area);
        noRestaurantInAreaContainer.setOnRefreshListener(this);
        this.suggestButton = (Button) view.findViewById(R.id.restaurant_suggest);
        noSearchResultContainer = (SwipeRefreshLayout) view.findViewById(R.id.restaurant_list_no_restaurant_search);
        noSearchResultContainer.setOnRefreshListener(this);
        emptySearchText = (TextView) view.findViewById(R.id.empty_search_text);
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        restaurantList = (ListView) view.findViewById(R.id.restaurant_list);
        swipeContainer = (SwipeRefreshLayout) view.findViewById(R.id.swipe_container);
        swipeContainer.setOnRefreshListener(this);
        this.suggestButton.setOnClickListener(new SuggestRestaurantClickListener(this));

        /** ListView Footer**/
        footerView = inflater.inflate(R.layout.view_restaurant_list_footer, null);
        // The footer is added before setAdapter.
        footerView.setOnClickListener(new SuggestRestaurantButtonListener(this));
        restaurantList.addFooterView(footerView);
        restaurantList.setAdapter(adapter);

        restaurantList.setOnItemClickListener(new RestaurantItemClickListener(this));
        restaurantList.setOnScrollListener(new RestaurantListScrollListener(this));
        // This runs after binding so that a fragment rebuilt from saved state opens on the right
        // container instead of the layout defaults.
        updateViewState();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Writes the restaurants under the same indexed keys that onCreate reads back. The page and
     * total are written only when non-null.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            outState.putSerializable("restaurantList" + i, adapter.getRestaurant(i));
        }

        if (page != null) {
            outState.putInt("page", page);
        }

        if (maxRestaurants != null) {
            outState.putInt("max", maxRestaurants);
        }

        // Saving runningRequest lets onCreate resend a request that was still in flight.
        outState.putSerializable("filter", filter);
        outState.putBoolean("runningRequest", runningRequest);
    }

    /**
     * Decides visibility in priority order: a running request shows the progress bar; otherwise a
     * non-empty adapter shows the list; otherwise the empty state depends on reloading or a busy
     * activity, then on searching.
     */
    public void updateViewState() {
        ((BaseActivity) getActivity()).setSupportProgressBarIndeterminateVisibility(false);

        // While a request runs, the list and every empty container are hidden and only the
        // progress bar shows.
        if (runningRequest) {
            progressBar.setVisibility(View.VISIBLE);
            noRestaurantFoundContainer.setVisibility(View.GONE);
            restaurantList.setVisibility(View.GONE);
            noRestaurantInAreaContainer.setVisibility(View.GONE);
            noSearchResultContainer.setVisibility(View.GONE);

        } else {
            progressBar.setVisibility(View.GONE);
            swipeContainer.setRefreshing(false);
            noSearchResultContainer.setRefreshing(false);
            noRestaurantInAreaContainer.setRefreshing(false);
            noRestaurantFoundContainer.setRefreshing(false);
            // The adapter count includes only restaurants, not the list footer.
            if (adapter.getCount() > 0) {
                noRestaurantFoundContainer.setVisibility(View.GONE);
                noSearchResultContainer.setVisibility(View.GONE);
                noRestaurantInAreaContainer.setVisibility(View.GONE);
                restaurantList.setVisibility(View.VISIBLE);
            } else {
                restaurantList.setVisibility(View.GONE);
                // When reloading or when the activity reports busy, the activity's indeterminate
                // progress is turned back on together with the in-area container, instead of a
                // final empty message.
                if (reloading || ((BaseActivity) getActivity()).isBusy()) {
                    ((BaseActivity) getActivity()).setSupportProgressBarIndeterminateVisibility(true);
                    noRestaurantFoundContainer.setVisibility(View.GONE);
                    noRestaurantInAreaContainer.setVisibility(View.VISIBLE);
                    noSearchResultContainer.setVisibility(View.GONE);
                } else {
                    // The searching flag is set only by searchByName, so this branch covers an
                    // empty name search.
                    if (searching) {
                        noRestaurantFoundContainer.setVisibility(View.GONE);
                        noRestaurantInAreaContainer.setVisibility(View.GONE);
                        noSearchResultContainer.setVisibility(View.VISIBLE);
                        // The search text is wrapped in quotes, and a null name becomes empty
                        // quotes. Searching "pizza", for example, formats the string with
                        // "\"pizza\"".
                        emptySearchText.setText(String.format(getString(R.string.no_results_forsearch), "\"" + (filter.getDescriptionName() != null ? filter.getDescriptionName() : "") + "\""));
                    } else {

                        noRestaurantFoundContainer.setVisibility(View.VISIBLE);
                        noRestaurantInAreaContainer.setVisibility(View.GONE);
                        noSearchResultContainer.setVisibility(View.GONE);
                    }
                }
            }
        }

        // Both flags are reset on every call, so they affect only the first view update after they
        // were set.
        searching = false;
        reloading = false;
    }

    /**
     * Asks for confirmation before opening a restaurant that onRestaurantSelected treats as
     * closed; RestaurantDialogCallback receives the restaurant and the intent parameters.
     */
    public void showClosedRestaurantDialog(final Restaurant restaurant, final Map<String, String> params) {

        new MaterialDialog.Builder(getActivity())
                .title(R.string.dialog_title_restaurantclosed)
                .titleColor(getActivity().getResources().getColor(R.color.colorPrimary))
                .content(R.string.dialog_message_restaurantclosed)
                .contentColor(getActivity().getResources().getColor(R.color.dialog_content_text_color))
                .positiveText(R.string.proceed)
                .positiveColor(getActivity().getResources().getColor(R.color.button_dialog_positive))
                .negativeText(R.string.cancel)
                .negativeColor(getActivity().getResources().getColor(R.color.button_dialog_negative))
                .callback(new RestaurantDialogCallback(this, restaurant,params))
                .show();
    }

    /**
     * Same dialog styling as the closed-restaurant dialog, shown when the cart holds items from
     * another restaurant; RestaurantConfirmDialogCallback receives the restaurant and the
     * parameters.
     */
    public void showAlreadyHasOrderDialog(final Restaurant restaurant, final Map<String, String> params) {

        new MaterialDialog.Builder(getActivity())
                .title(R.string.dialog_title_alreadyhasorder)
                .titleColor(getActivity().getResources().getColor(R.color.colorPrimary))
                .content(R.string.dialog_message_alreadyhasorder)
                .contentColor(getActivity().getResources().getColor(R.color.dialog_content_text_color))
                .positiveText(R.string.proceed)
                .positiveColor(getActivity().getResources().getColor(R.color.button_dialog_positive))
                .negativeText(R.string.cancel)
                .negativeColor(getActivity().getResources().getColor(R.color.button_dialog_negative))
                .callback(new RestaurantConfirmDialogCallback(this, restaurant, params))
                .show();
    }

    /**
     * Handles a full-list response, replacing the list rather than appending to it.
     */
    void handleRestaurantsResponse(JSONResponse response) {
        // A response that arrives after the fragment is detached is ignored entirely, including
        // analytics and the total count.
        if (isAdded()) {
            // The refresh indicator is cleared on the UI thread whether or not the response
            // succeeded.
            if (getActivity()!=null && swipeContainer.isRefreshing()) {
                getActivity().runOnUiThread(new ClearRefreshRunnable(this));
            }
            // Success requires a non-null response with code "00" and non-null data;
            // handleListResponse uses the same test.
            if (response != null && response.getCode().equals("00")
                    && response.getData() != null) {

                // The list is parsed here, off the UI thread if the caller runs there; only the
                // replacement itself is posted.
                final List<Restaurant> list = ResponseParser.parseList("list", Restaurant.class, response.getData());
                // only touch the UI while the fragment is attached
                if (isAdded()) {
                    getActivity().runOnUiThread(new ReplaceListRunnable(this, list));

                } else {
                    searching = false;
                    reloading = false;
                }
                // The total is sent as a string under "quantity" and converted with
                // Integer.valueOf, so a non-numeric value throws a NumberFormatException.
                if (response.getData().containsKey("quantity")) {
                    maxRestaurants = Integer.valueOf(ResponseParser.parseObject("quantity", String.class, response.getData()));
                }
                // The number of restaurants viewed is always tracked. A successful search is
                // tracked only when the list is non-empty and uses the cached address's zip code.
                TrackingManager.trackRestaurantsViewed(list.size());
                if (list.size() > 0) {
                    TrackingManager.trackSearchOnlineSuccess(OrderCache.getInstance().getAddress().getLocation().getZipCode().toString());
                }
            } else {
                // A failure is tracked only when a response exists; a null response records
                // nothing.
                if (response != null) {
                    TrackingManager.trackSearchOnlineFailure(OrderCache.getInstance().getAddress().getLocation().getZipCode().toString());
                }
            }
        }
    }

    /**
     * Uses the same success test as handleRestaurantsResponse. The list goes to AppendListRunnable
     * only while the fragment is attached.
     */
    void handleListResponse(JSONResponse response) {
        // Unlike handleRestaurantsResponse, nothing here depends on attachment except the UI
        // update.
        if (response != null && response.getCode().equals("00")
                && response.getData() != null) {
            final List<Restaurant> list = ResponseParser.parseList("list", Restaurant.class, response.getData());
            if (isAdded()) {
                getActivity().runOnUiThread(new AppendListRunnable(this, list));
            }
            if (list.size() > 0) {
                TrackingManager.trackSearchOnlineSuccess(OrderCache.getInstance().getAddress().getLocation().getZipCode().toString());
            }
            // The total is refreshed from each page that carries "quantity".
            if (response.getData().containsKey("quantity")) {
                maxRestaurants = Integer.valueOf(ResponseParser.parseObject("quantity", String.class, response.getData()));
            }
        } else {
            if (response != null) {
                TrackingManager.trackSearchOnlineFailure(OrderCache.getInstance().getAddress().getLocation().getZipCode().toString());
            }
        }
    }

    /**
     * Entry point for choosing a restaurant, from the list or from the intent lookup.
     */
    final void onRestaurantSelected(final Restaurant restaurant, final Map<String, String> params) {

        // A null closed flag is handled like a closed restaurant, so the dialog is shown.
        if (restaurant.getClosed() == null || restaurant.getClosed()) {
            showClosedRestaurantDialog(restaurant, params);
        } else {
            // The conflict test compares restaurant ids. With cart items from restaurant 5 and
            // restaurant 7 selected, for example, the already-has-order dialog appears; selecting
            // 5 again opens details directly.
            if (OrderCache.getInstance().hasOrderItems() && !OrderCache.getInstance().getCartRestaurant().getId().equals(restaurant.getId())) {
                showAlreadyHasOrderDialog(restaurant, params);
            } else {
                openRestaurantDetails(restaurant, params);
            }
        }
    }

    /**
     * Opens the restaurant's detail screen.
     */
    final void openRestaurantDetails(final Restaurant restaurant, final Map<String, String> params) {
        // The restaurant is cached before the activity starts, because
        // RestaurantInfoFragment.onCreateView reads it from OrderCache for its title.
        OrderCache.getInstance().setRestaurant(restaurant);

        final Intent intent = new Intent(getActivity(), RestaurantDetailsActivity.class);
        // Each captured intent parameter is forwarded as a string extra; a null map adds none.
        if (params != null) {
            for (String key : params.keySet()) {
                intent.putExtra(key, params.get(key));
            }
        }

        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.open_next, R.anim.close_fade);
    }

    /**
     * Shows the progress bar at once, marks the load as a search and requests page 1 filtered by
     * name. The cuisine selection and the existing sort are kept, while the payment filter is
     * cleared.
     */
    public void searchByName(String text) {
        progressBar.setVisibility(View.VISIBLE);
        noRestaurantFoundContainer.setVisibility(View.GONE);
        restaurantList.setVisibility(View.GONE);
        noRestaurantInAreaContainer.setVisibility(View.GONE);
        noSearchResultContainer.setVisibility(View.GONE);
        searching = true;
        page = 1;
        final Order order = OrderCache.getInstance().getOrder();
        boolean togo = Boolean.TRUE.equals(order.getTogo());
        filter.setTogo(togo);
        filter.setDelivery(!togo);
        filter.setCuisineTypes(cuisineTypes);
        // Only name search sets the payment filter to null; the reload paths pass the current
        // payment list.
        filter.setPaymentType(null);
        filter.setLocationId(order.getAddress().getLocation().getLocationId());
        filter.setPage(1);
        filter.setDescriptionName(text);
        loadRestaurants(filter);
    }

    /**
     * Requests the first page only when the adapter has no restaurants. The views are left as they
     * are, and any search text is dropped.
     */
    public void loadIfEmpty() {
        if (adapter.getCount() <= 0) {
            final Order order = OrderCache.getInstance().getOrder();
            boolean togo = Boolean.TRUE.equals(order.getTogo());
            filter.setSort(sortOrder.toString());
            filter.setTogo(togo);
            filter.setDelivery(!togo);
            filter.setCuisineTypes(cuisineTypes);
            filter.setPaymentType(paymentTypes);
            filter.setLocationId(order.getAddress().getLocation().getLocationId());
            filter.setPage(1);
            filter.setDescriptionName(null);
            loadRestaurants(filter);
        }
    }

    /**
     * Pull-to-refresh on any container collapses the search and refreshes promotions when hosted
     * by MainActivity; the first page is reloaded in every case.
     */
    @Override
    public void onRefresh() {
        final FragmentActivity activity = getActivity();
        if (activity != null && activity instanceof MainActivity) {
            final MainActivity mainActivity = ((MainActivity) activity);
            mainActivity.collapseSearch();
            mainActivity.refreshPromotions();
        } else {
            Log.e(TAG, "Activity is invalid, error requesting to refresh promotion list");
        }

        reloadFirstPage();
    }

    /**
     * Only the selections are reset; the filter and the list stay unchanged until the next reload
     * copies the lists in.
     */
    public void clearFilters() {
        cuisineTypes.clear();
        paymentTypes.clear();
        sortOrder = 0;
    }

    /**
     * Shows the progress bar and hides every other container before reloading, so the old content
     * disappears while the request runs.
     */
    public void refreshWithLoading() {
        progressBar.setVisibility(View.VISIBLE);
        noRestaurantFoundContainer.setVisibility(View.GONE);
        restaurantList.setVisibility(View.GONE);
        noRestaurantInAreaContainer.setVisibility(View.GONE);
        noSearchResultContainer.setVisibility(View.GONE);
        reloadFirstPage();
    }

    /**
     * Rebuilds the query from the current sort, cuisine and payment selections with no search
     * text, then requests page 1.
     */
    public void reloadFirstPage() {
        page = 1;
        final Order order = OrderCache.getInstance().getOrder();
        boolean togo = Boolean.TRUE.equals(order.getTogo());
        // The sort index is sent as its decimal string; the default 0 becomes "0".
        filter.setSort(sortOrder.toString());
        filter.setTogo(togo);
        filter.setDelivery(!togo);
        filter.setCuisineTypes(cuisineTypes);
        filter.setPaymentType(paymentTypes);
        filter.setLocationId(order.getAddress().getLocation().getLocationId());
        filter.setPage(1);
        filter.setDescriptionName(null);
        loadRestaurants(filter);
    }

    /**
     * Stores the chosen sort and selections, then requests page 1 with them.
     */
    public void applyFilters(int sort, List<String> cuisine, List<String> payment) {
        progressBar.setVisibility(View.VISIBLE);
        noRestaurantFoundContainer.setVisibility(View.GONE);
        restaurantList.setVisibility(View.GONE);
        noRestaurantInAreaContainer.setVisibility(View.GONE);
        noSearchResultContainer.setVisibility(View.GONE);
        // The field lists are cleared before the copy, so the cuisine and payment arguments must
        // not be those same list objects.
        cuisineTypes.clear();
        paymentTypes.clear();
        cuisineTypes.addAll(cuisine);
        paymentTypes.addAll(payment);
        sortOrder = sort;

        page = 1;
        final Order order;
        // This is the only reload path that creates a filter when none exists.
        if (filter == null) {
            filter = new RestaurantFilter();
        }

        filter.setSort(String.valueOf(sort));

        order = OrderCache.getInstance().getOrder();
        boolean togo = Boolean.TRUE.equals(order.getTogo());
        filter.setPage(1);
        filter.setTogo(togo);
        filter.setDelivery(!togo);
        filter.setCuisineTypes(cuisine);
        filter.setPaymentType(payment);
        filter.setLocationId(order.getAddress().getLocation().getLocationId());
        filter.setDescriptionName(null);
        loadRestaurants(filter);
    }

    /**
     * Each load is a new request with two listeners. ListRequestCallback also receives the
     * request, and ThreadedResponseCallback receives the fragment.
     */
    private void loadRestaurants(RestaurantFilter filter) {
        WebRequest request = webService.listRestaurants(filter);
        request.addListener(new ListRequestCallback(this, request));
        request.addListener(new ThreadedResponseCallback(this));
        request.execute();
    }

    /**
     * Returns 0 before onCreate has created the adapter.
     */
    public int getRestaurantCount() {
        return adapter != null ? adapter.getCount() : 0;
    }

}
