/*
 * Builds the previous-orders screen with toolbar and drawer, binds an adapter to the orders list,
 * then asks the server for orders through a 180-day filter. The reply goes to two listeners on the
 * same request, PreviousOrdersRequestCallback, which is also given the request, and
 * OrderListLoadListener, which is given the activity.
 */
package br.com.solvovia.ifood.presentation;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import br.com.solvovia.ifood.cachorrodorosario.R;
import br.com.solvovia.ifood.mechanism.analytics.TrackingManager;
import br.com.solvovia.ifood.presentation.adapters.PreviousOrdersAdapter;

import com.miretec.webservice.model.order.Order;
import com.miretec.webservice.model.order.OrderFilter;
import com.miretec.webservice.request.WebRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the orders of the last 180 days (drawer "previous orders"); each row can be ordered again
 * or edited.
 */
public class PreviousOrdersActivity extends BaseActivity {

    ListView ordersView;
    View emptyView;
    View loadingView;
    List<Order> orders = new ArrayList<>();
    PreviousOrdersAdapter ordersAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_previous_orders);
        setTitle(R.string.previous_orders_toolbar_title);
        setupToolbar();
        setupDrawer();

        ordersView = (ListView) findViewById(R.id.previous_orders_list);
        emptyView = findViewById(R.id.previous_orders_empty);
        loadingView = findViewById(R.id.previous_orders_loading);
        // The adapter is built over the orders field, the list the rest of the activity works
        // with.
        ordersAdapter = new PreviousOrdersAdapter(this, orders);
        ordersView.setAdapter(ordersAdapter);

        OrderFilter filter = new OrderFilter();
        filter.setDaysQty(180);
        WebRequest request = getApiClient().findOrders(filter);
        request.addListener(new PreviousOrdersRequestCallback(this, request));
        request.addListener(new OrderListLoadListener(this));
        // Both listeners are attached before execute so that neither can miss the reply.
        request.execute();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The page is tracked on every onStart, so coming back to this screen counts as a new
        // view.
        TrackingManager.trackPage(this, "PedidosAnteriores");
    }
}
