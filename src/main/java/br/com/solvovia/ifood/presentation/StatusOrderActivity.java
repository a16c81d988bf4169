/*
 * Shows the live state of one food order as a list whose content the adapter switches by status
 * name, and keeps it current by polling. onCreate inflates the status views and builds the adapter
 * over them. It then takes the order from saved state or the launching intent, and either renders
 * it or asks the API for orders. handleOrdersResponse and handleOrderResponse store a returned
 * order and call updateStatusView. updateStatusView maps the first restaurant order's status codes
 * to an OrderStatus, recolours the toolbar, and uses shouldRefresh and refreshTimer to decide
 * whether a 5-second Timer poll runs. onStop cancels both the Timer and any delayed Runnable, and
 * onRestart renders again.
 */
package br.com.solvovia.ifood.presentation;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import br.com.solvovia.ifood.cachorrodorosario.R;
import br.com.solvovia.ifood.mechanism.analytics.TrackingManager;
import br.com.solvovia.ifood.presentation.adapters.OrderStatusAdapter;
import br.com.solvovia.ifood.text.ConfigPreferences;

import com.afollestad.materialdialogs.MaterialDialog;
import com.miretec.webservice.model.JSONResponse;
import com.miretec.webservice.model.order.Order;
import com.miretec.webservice.model.order.OrderFilter;
import com.miretec.webservice.model.order.RestaurantOrder;
import com.miretec.webservice.model.order.StatusOrder;
import com.miretec.webservice.parser.ResponseParser;
import com.miretec.webservice.request.WebRequest;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

public class StatusOrderActivity extends BaseActivity {

    private static final String logTag = StatusOrderActivity.class.getSimpleName();
    OrderStatusAdapter statusAdapter;
    Order order;
    /**
     * The no-argument Handler binds to the Looper of the thread that builds the activity, so the
     * one-shot refresh posted by scheduleStatusRefresh runs on that thread.
     */
    Handler handler = new Handler();
    /**
     * Keeps the last Runnable posted by scheduleStatusRefresh so onStop can remove it from the
     * handler.
     */
    private StatusOrderRefreshRunnable refreshRunnable;
    /**
     * Null means no poll is running. updateStatusView starts polling only while this is null, so
     * every place that cancels the Timer also sets it back to null.
     */
    private Timer refreshTimer = null;
    /**
     * Set by the status branches in updateStatusView and read after the loop to decide whether
     * polling should start.
     */
    private Boolean shouldRefresh = true;
    /**
     * The code last shown. When the scan reaches this same code, it stops with shouldRefresh true
     * and does not recolour or redraw.
     */
    private String currentStatusCode;
    private ListView orderListView;
    private android.view.View.OnClickListener detailsClickListener;
    /**
     * Config key whose value is passed to the adapter as its web URL; it may be absent, which
     * gives null.
     */
    private final String dynamicAreaKey = "MOBILE.ANDROID.DYNAMIC_AREA";
    private ArrayList<View> statusViews;
    /**
     * Status name given to the adapter when a list response is missing or its code is not "00".
     */
    private final String noConnectionStatus = "NO-CONNECTION";

    public StatusOrderActivity() {
        // Built in the constructor, before any view exists, with only a reference to this
        // activity.
        detailsClickListener = new StatusOrderDetailsClickListener(this);
    }

    /**
     * Paints the toolbar with actionColor. On API 21 and up it also pads the toolbar down by the
     * status bar height and makes the status bar transparent, so the toolbar colour shows behind
     * it.
     */
    private void applyColors(int actionColor, int mainColor) {

        toolbar.setBackgroundColor(actionColor);
        // Window.setStatusBarColor exists only from Lollipop, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            int statusBarHeight = getStatusBarHeight();
            toolbar.setPadding(0, statusBarHeight, 0, 0);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
    }

    /**
     * Builds one view per status layout, in a fixed order, and hands the list to
     * OrderStatusAdapter. With a null parent, each layout's root layout attributes are not applied
     * at inflation time.
     */
    private void inflateStatusViews() {
        statusViews = new ArrayList<View>();
        LayoutInflater inflater = getLayoutInflater();

        View arrivedView = inflater.inflate(R.layout.view_status_order_arrived, null);
        statusViews.add(arrivedView);

        View canceledView = inflater.inflate(R.layout.view_status_order_canceled, null);
        statusViews.add(canceledView);

        View confirmedView = inflater.inflate(R.layout.view_status_order_confirmed, null);
        statusViews.add(confirmedView);

        View preparingView = inflater.inflate(R.layout.view_status_order_preparing, null);
        statusViews.add(preparingView);

        View requestingView = inflater.inflate(R.layout.view_status_order_requesting, null);
        statusViews.add(requestingView);

        View sendingView = inflater.inflate(R.layout.view_status_order_sending, null);
        statusViews.add(sendingView);

        View webView = inflater.inflate(R.layout.view_status_order_webview, null);
        statusViews.add(webView);

        View noOrderView = inflater.inflate(R.layout.view_status_order_no_order, null);
        statusViews.add(noOrderView);

        View waitingView = inflater.inflate(R.layout.view_status_order_waiting, null);
        statusViews.add(waitingView);


        View noConnectionView = inflater.inflate(R.layout.view_status_order_no_connection, null);
        statusViews.add(noConnectionView);
    }

    /**
     * Needs statusAdapter to exist, so it can run only after setupStatusList. A missing config
     * value is passed on as null.
     */
    public void applyDynamicAreaUrl() {
        String dynamicUrl = ConfigPreferences.getConfigString(StatusOrderActivity.this, this.dynamicAreaKey, null);
        this.statusAdapter.setWebUrl(dynamicUrl);
    }

    /**
     * The adapter is built from statusViews, so they must already be filled. applyDynamicAreaUrl
     * comes last because it writes to the adapter.
     */
    private void setupStatusList() {
        this.statusAdapter = new OrderStatusAdapter(this, this.statusViews);
        this.orderListView = (ListView) findViewById(R.id.status_order_container_list);

        this.orderListView.setDivider(null);
        // Lets focusable children inside the rows, such as the web view row, take focus instead of
        // the whole list item.
        this.orderListView.setItemsCanFocus(true);
        this.orderListView.setAdapter(statusAdapter);
        applyDynamicAreaUrl();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Intent intent;
        // Zero means no order number was given; the > 0 test below treats it as absent.
        long orderNumber = 0l;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_status_order);
        setupToolbar();

        inflateStatusViews();
        setupStatusList();

        // On a restore, the order saved by onSaveInstanceState is rendered with no network call. A
        // saved null triggers a fresh fetch instead.
        if (savedInstanceState != null) {
            order = (Order) savedInstanceState.getSerializable("order");
            if (order == null) {
                reloadRecentOrders();
            } else {
                updateStatusView();
            }
        } else {
            // On a fresh launch, an orderId above 0 wins over an order extra. With no id and no
            // order, loadRecentOrders runs. With an order extra but no id, reloadRecentOrders
            // runs, and the extra stays in order until a non-empty response replaces it.
            intent = getIntent();
            order = intent != null ? (Order) intent.getSerializableExtra("order") : null;
            orderNumber = intent != null ? intent.getLongExtra("orderId", 0) : 0;
            if (orderNumber > 0) {
                loadOrderByNumber(orderNumber);
            } else if (order == null){
                loadRecentOrders();
            } else {
                reloadRecentOrders();
            }
        }

        // Opened from the menu, the activity gets the navigation drawer; from any other entry the
        // drawer is locked.
        if(getIntent().getBooleanExtra("fromMenu", false)){
            setupDrawer();
        } else {
            lockDrawer();
        }

        // Neutral grey until a status is known; showStatus recolours later.
        applyColors(getResources().getColor(R.color.default_grey),
                getResources().getColor(R.color.dark_grey));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home finishes the activity, but the item is still passed on to super.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onStart() {
        super.onStart();
        TrackingManager.trackPage(this, "StatusPedido");
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops both refresh paths: the repeating Timer and the delayed Runnable. Nulling the
        // Timer lets updateStatusView start a new one after onRestart.
        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer.purge();
            refreshTimer = null;
        }
        if (handler != null && refreshRunnable != null) {
            handler.removeCallbacks(refreshRunnable);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored under "order", the key onCreate reads back. A null order is stored too, which
        // makes a restore call reloadRecentOrders.
        outState.putSerializable("order", order);
    }

    /**
     * Filters by order number only. StatusOrderCallback receives the request itself along with the
     * activity.
     */
    private void loadOrderByNumber(long orderNumber) {
        OrderFilter filter = new OrderFilter();
        filter.setOrderNumber(orderNumber);
        WebRequest webRequest = getApiClient().findOrders(filter);
        webRequest.addListener(new StatusOrderCallback(this, webRequest));
        webRequest.execute();
    }

    /**
     * Asks for orders from the last day (daysQty 1) and attaches two listeners, one built with the
     * request.
     */
    private void loadRecentOrders() {
        OrderFilter filter = new OrderFilter();
        filter.setDaysQty(1);
        WebRequest webRequest = getApiClient().findOrders(filter);
        webRequest.addListener(new StatusOrderEmptyCallback(this));
        webRequest.addListener(new StatusOrderResponseCallback(this, webRequest));
        webRequest.execute();
    }

    /**
     * Same filter as loadRecentOrders but different listeners. It is package-private, so helper
     * classes in this package can call it.
     */
    void reloadRecentOrders() {
        OrderFilter filter = new OrderFilter();
        filter.setDaysQty(1);
        WebRequest webRequest = getApiClient().findOrders(filter);
        webRequest.addListener(new StatusOrderNoopCallback(this));
        webRequest.addListener(new StatusOrderRefreshCallback(this, webRequest));
        webRequest.execute();
    }

    /**
     * Success needs a non-null response with code "00". The first entry of "orderList" replaces
     * the current order, while an empty or absent list keeps the previous one. On failure only the
     * adapter changes: it shows NO-CONNECTION with the extra row off, and updateStatusView is not
     * called, so polling state is left as it was.
     */
    void handleOrdersResponse(JSONResponse response) {
        if (response != null && "00".equals(response.getCode())) {
            List<Order> orders = ResponseParser.parseList("orderList", Order.class, response.getData());
            if (orders != null && orders.size() > 0) {
                this.order = orders.get(0);
            }

            this.statusAdapter.setExtraRowEnabled(true);
            updateStatusView();

        } else {
            this.statusAdapter.setStatus(noConnectionStatus);
            this.statusAdapter.setExtraRowEnabled(false);
        }
    }

    private void updateStatusView() {
        Log.e(logTag, "rotina");
        // NO_ORDER is shown unless the order, its number, at least one restaurant order and that
        // entry's restaurant all exist. Only the first restaurant order is ever examined, and no
        // polling starts in the NO_ORDER case.
        if (this.order == null || this.order.getNumber() == null || this.order.getRestaurantOrder().isEmpty() || this.order.getRestaurantOrder().get(0).getRestaurant() == null) {
            this.statusAdapter.setStatus(OrderStatus.NO_ORDER.name());
        } else {
            this.statusAdapter.setOrder(this.order);
            // The title shows the last four digits, zero-padded: 123456 % 10000 = 3456 gives
            // "#3456", and 42 gives "#0042".
            DecimalFormat df = new DecimalFormat("0000");
            String formattedOrderNumber = "#" + df.format(this.order.getNumber() % 10000);
            getSupportActionBar().setTitle(getString(R.string.title_status_order_number, formattedOrderNumber));

                // Status codes are scanned in list order. The first code that matches a branch
                // decides the screen, and codes that match nothing are skipped.
                if (this.order.getRestaurantOrder().get(0).getStatus() != null && this.order.getRestaurantOrder().get(0).getStatus().size() > 0) {
                    for (StatusOrder status : this.order.getRestaurantOrder().get(0).getStatus()) {
                        String statusCode = status.getCode();
                        // This test runs before the others for each code. If the already-shown
                        // code comes first, the scan stops without redrawing, which also keeps
                        // ARRIVED from reopening the rating dialog.
                        if ((this.currentStatusCode != null) && statusCode.equals(this.currentStatusCode)) {
                            shouldRefresh = true;
                            break;
                        } else if(statusCode.equals("CAN") || statusCode.equals("RCS")) {
                            showStatus(OrderStatus.CANCELED);
                            this.currentStatusCode = statusCode;
                            if (refreshTimer != null) {
                                refreshTimer.cancel();
                                refreshTimer.purge();
                                refreshTimer = null;
                            }
                            shouldRefresh = false;
                            break;
                        } else if(this.order.getRestaurantOrder().get(0).getRestaurant().getSupportsOrderTracking() != null && this.order.getRestaurantOrder().get(0).getRestaurant().getSupportsOrderTracking()) {
                                    // "AGE" shows AGENDED and leaves shouldRefresh as it was;
                                    // showStatus has no colour case for it.
                                    if( statusCode.equals("AGE")){
                                        showStatus(OrderStatus.AGENDED);
                                        this.currentStatusCode = statusCode;
                                        break;
                                    } else if( statusCode.equals("PEN")) {
                                        showStatus(OrderStatus.REQUESTING);
                                        this.currentStatusCode = statusCode;
                                        shouldRefresh = true;
                                        break;
                                    }

                                    else if( statusCode.equals("DPC") ||
                                            statusCode.equals("NRE") ||
                                            statusCode.equals("CFM") ||
                                            statusCode.equals("COL") ||
                                            (statusCode.equals("COL2"))
                                        ) {

                                            // Any of the five codes shows PREPARING. The Timer is
                                            // cancelled here, but shouldRefresh stays true, so the
                                            // check after the loop starts a fresh Timer when
                                            // sResumed is true.
                                            showStatus(OrderStatus.PREPARING);
                                            this.currentStatusCode = statusCode;
                                            shouldRefresh = true;
                                            if (refreshTimer != null) {
                                                refreshTimer.cancel();
                                                refreshTimer.purge();
                                                refreshTimer = null;
                                            }
                                            break;

                                    } else if( statusCode.equals("DCL")) {
                                        showStatus(OrderStatus.SENDING);
                                        shouldRefresh = true;
                                        this.currentStatusCode = statusCode;
                                        break;
                                    } else if( statusCode.equals("NCL") || statusCode.equals("CON")) {
                                            // "NCL" and "CON" show ARRIVED and offer the rating
                                            // dialog, which itself checks whether the user already
                                            // rated.
                                            showStatus(OrderStatus.ARRIVED);
                                            shouldRefresh = true;
                                            this.currentStatusCode = statusCode;
                                            showEvaluateDialog();
                                            break;
                                    }
                        } else {


                                            // Without tracking, only "COL" (WAITING) and "CFM" or
                                            // "CON" (APPROVED) are recognised. APPROVED turns
                                            // polling off and posts a single refresh 5 seconds
                                            // later instead.
                                            if( statusCode.equals("COL")) {
                                                showStatus(OrderStatus.WAITING);
                                                this.currentStatusCode = statusCode;
                                                shouldRefresh = true;
                                                break;
                                            } else if (statusCode.equals("CFM") || statusCode.equals("CON")) {
                                                showStatus(OrderStatus.APPROVED);
                                                this.currentStatusCode = statusCode;
                                                shouldRefresh = false;
                                                scheduleStatusRefresh();
                                                break;
                                            }



                        }
                    }
                }


            // Polling starts only when it is wanted, none is already running and the inherited
            // sResumed flag is true.
            if (shouldRefresh && refreshTimer == null && sResumed) {
                startPolling();
            }
        }
    }

    @Override
    protected void onRestart() {
        // onRestart runs before onStart. Setting sResumed first lets this render restart the
        // polling that onStop cancelled.
        sResumed = true;
        updateStatusView();
        super.onRestart();
    }

    private void startPolling() {
        /* dispara timer de atualização a cada 5 segundos */
        refreshTimer = new Timer();
        // A delay of 0 runs the task at once, then every 5000 ms on the Timer's own background
        // thread, not on the UI thread.
        refreshTimer.schedule(new StatusOrderPollTask(this), 0, 5000);
    }

    /**
     * Handles a single-order response whose order sits under "status". A non-"00" response is
     * ignored entirely, unlike handleOrdersResponse, which shows NO-CONNECTION.
     */
    void handleOrderResponse(JSONResponse response) {
        if (response != null && response.getCode().equals("00")) {
            Order order = ResponseParser.parseObject("status", Order.class, response.getData());
            if (order != null) {
                this.order = order;
            }
            updateStatusView();
        }
    }

    /**
     * The adapter gets the enum name as its status string. Types without a colour case, such as
     * AGENDED, keep the current toolbar colour.
     */
    private void showStatus(OrderStatus type) {
        Log.e("StatusOrder", "Type: " + type.toString());
        this.statusAdapter.setStatus(type.name());
        switch (type) {
            case WAITING:
                applyColors(getResources().getColor(R.color.default_grey),
                        getResources().getColor(R.color.dark_grey));
                break;

            case APPROVED:
                applyColors(getResources().getColor(R.color.status_action_bar_approved),
                        getResources().getColor(R.color.status_bar_approved));
                break;
            case CANCELED:
                applyColors(getResources().getColor(R.color.status_action_bar_canceled),
                        getResources().getColor(R.color.status_bar_canceled));
                break;
            case REQUESTING:
                applyColors(getResources().getColor(R.color.status_action_bar_requesting),
                        getResources().getColor(R.color.status_bar_requesting));
                break;
            case PREPARING:
                applyColors(getResources().getColor(R.color.status_action_bar_preparing),
                        getResources().getColor(R.color.status_bar_preparing));
                break;
            case SENDING:
                applyColors(getResources().getColor(R.color.status_action_bar_sending),
                        getResources().getColor(R.color.status_bar_sending));
                break;
            case ARRIVED:
                applyColors(getResources().getColor(R.color.status_action_bar_arrived),
                        getResources().getColor(R.color.status_bar_arrived));
                break;
        }
    }

    private void scheduleStatusRefresh() {
        this.refreshRunnable = new StatusOrderRefreshRunnable(this);
        // A one-shot refresh 5000 ms later on the handler's thread. The field keeps only the
        // newest Runnable, and that is the one onStop removes.
        handler.postDelayed(this.refreshRunnable, 5000);
    }

    /**
     * The dialog appears only while "SETTING_AVALIACAO" is false or missing in the app's
     * preferences. It cannot be cancelled, so the user must press a button, and
     * StatusOrderRatingDialogCallback handles the choice.
     */
    final void showEvaluateDialog() {
        SharedPreferences prefs = getSharedPreferences(getIfoodApp().getPreferencesName(), Context.MODE_PRIVATE);

        boolean evaluated = (prefs != null) ? prefs.getBoolean("SETTING_AVALIACAO", false) : false;

        if (!evaluated) {
            new MaterialDialog.Builder(this)
                    .cancelable(false)
                    .backgroundColor(getResources().getColor(R.color.white))
                    .title(getResources().getString(R.string.dialog_title_evaluate))
                    .titleColor(getResources().getColor(R.color.colorPrimary))
                    .content(getString(R.string.dialog_message_evaluate))
                    .contentColor(getResources().getColor(R.color.dialog_content_text_color))
                    .negativeColor(getResources().getColor(R.color.button_dialog_negative))
                    .negativeText(getString(R.string.evaluate_later))
                    .positiveColor(getResources().getColor(R.color.button_dialog_positive))
                    .positiveText(getResources().getString(R.string.evaluate_now))
                    .callback(new StatusOrderRatingDialogCallback(this)).show();
        }
    }

}
