package br.com.solvovia.ifood.presentation;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import br.com.solvovia.ifood.cache.OrderCache;
import br.com.solvovia.ifood.cachorrodorosario.R;
import br.com.solvovia.ifood.presentation.adapters.AddressAdapter;
import br.com.solvovia.ifood.presentation.adapters.OrderItemAdapter;
import br.com.solvovia.ifood.text.StringFormatter;

import com.miretec.webservice.model.JSONResponse;
import com.miretec.webservice.model.account.Address;
import com.miretec.webservice.model.order.ItemOrder;
import com.miretec.webservice.model.order.Order;
import com.miretec.webservice.parser.ResponseParser;
import com.miretec.webservice.request.WebRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * The cart: the items of the cached order with their quantities, multi-select delete, the to-go
 * choice and the totals the server calculates (delivery fee). Continue goes on to payment, through
 * login and the choice of a saved address when needed.
 */
public class PreviewOrderActivity extends BaseActivity {

    View contentView;
    View emptyView;
    View footerView;
    View loadingView;
    ListView listView;
    ProgressBar progressBar;
    CheckBox togoCheck;
    View deliveryFeeContainer;
    TextView deliveryFeeText;

    /** The rows: a copy of the cached order's items, refreshed on every change of the adapter. */
    List<ItemOrder> orderItems = new ArrayList<ItemOrder>();
    List<ItemOrder> selectedItems = new ArrayList<ItemOrder>();
    OrderItemAdapter itemsAdapter;
    /** Always the opposite of the order's to-go flag. */
    boolean delivery;
    WebRequest orderRequest;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview_order);
        setupToolbar();
        getSupportActionBar().setTitle(R.string.dialog_title_cart);

        contentView = findViewById(R.id.preview_order_content);
        emptyView = findViewById(R.id.preview_order_empty);
        footerView = findViewById(R.id.preview_order_footer);
        loadingView = findViewById(R.id.preview_order_loading);
        progressBar = (ProgressBar) findViewById(R.id.preview_order_progress);
        deliveryFeeContainer = findViewById(R.id.preview_order_delivery_fee_container);
        deliveryFeeText = (TextView) findViewById(R.id.preview_order_delivery_fee);

        delivery = !Boolean.TRUE.equals(OrderCache.getInstance().getOrder().getTogo());
        togoCheck = (CheckBox) findViewById(R.id.preview_order_togo);
        togoCheck.setChecked(!delivery);
        togoCheck.setOnClickListener(new ToGoCheckListener(this));

        itemsAdapter = new OrderItemAdapter(this, orderItems, (TextView) findViewById(R.id.preview_order_total));
        listView = (ListView) findViewById(R.id.preview_order_list);
        listView.setAdapter(itemsAdapter);
        // Registered after setAdapter: observers run last-registered first, so orderItems is
        // refreshed before the list reads its new size.
        itemsAdapter.registerDataSetObserver(new PreviewOrderDataObserver(this));
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE_MODAL);
        listView.setMultiChoiceModeListener(new OrderItemsActionModeCallback(this));

        findViewById(R.id.preview_order_continue).setOnClickListener(new ContinueOrderClickListener(this));

        itemsAdapter.notifyDataSetChanged();
        loadOrder();
    }

    /**
     * Asks the server for the delivery fee and totals of the order, when it changed since they were
     * last calculated.
     */
    void loadOrder() {
        Order order = OrderCache.getInstance().getOrder();
        if (order.isEmpty() || !OrderCache.getInstance().isDirty()) {
            return;
        }
        orderRequest = getApiClient().calculateDeliveryFee(order);
        orderRequest.addListener(new PreviewOrderCallback(this));
        orderRequest.addListener(new PreviewOrderResponseCallback(this));
        orderRequest.execute();
    }

    /** Recalculates the order after the to-go choice changed. */
    void refreshOrder() {
        itemsAdapter.notifyDataSetChanged();
        Order order = OrderCache.getInstance().getOrder();
        if (!order.isEmpty()) {
            WebRequest request = getApiClient().calculateDeliveryFee(order);
            request.addListener(new PreviewOrderRetryCallback(this, request));
            request.addListener(new PreviewOrderUpdateCallback(this));
            request.execute();
        }
    }

    /** Takes the order the server calculated ("orderDeliveryFee") or shows its message. */
    void onPreviewOrderResponse(JSONResponse response) {
        if (response == null) {
            return;
        }
        if ("00".equals(response.getCode())) {
            OrderCache.getInstance().setOrder(ResponseParser.parseObject("orderDeliveryFee", Order.class, response.getData()));
            itemsAdapter.notifyDataSetChanged();
        } else {
            showErrors(response.getMessage());
        }
    }

    void onPreviewOrderUpdate(JSONResponse response) {
        onPreviewOrderResponse(response);
    }

    /** Re-reads the rows and the delivery fee from the cached order. */
    void refreshItems() {
        Order order = OrderCache.getInstance().getOrder();
        orderItems.clear();
        if (!order.getRestaurantOrder().isEmpty()) {
            orderItems.addAll(order.getRestaurantOrder().get(0).getItens());
        }
        deliveryFeeContainer.setVisibility(delivery && order.getDeliveryFee() != null ? View.VISIBLE : View.GONE);
        if (order.getDeliveryFee() != null) {
            deliveryFeeText.setText(StringFormatter.formatDecimal(order.getDeliveryFee()));
        }
    }

    /** Loads the user's saved addresses; onAddressesResponse then lets the user pick one. */
    void showAddressDialog() {
        WebRequest request = getApiClient().createAddressesRequest();
        request.addListener(new PreviewOrderLoadCallback(this, request));
        request.addListener(new PreviewOrderAddressesCallback(this));
        request.execute();
    }

    /**
     * Shows the saved addresses ("placeList"): a saved one goes on to payment, "new address"
     * completes the current address first.
     */
    void onAddressesResponse(JSONResponse response) {
        if (response == null) {
            return;
        }
        if (!"00".equals(response.getCode())) {
            showErrors(response.getMessage());
            return;
        }
        List<Address> addresses = ResponseParser.parseList("placeList", Address.class, response.getData());
        Dialog dialog = new Dialog(this, R.style.AppTheme_Dialog);
        dialog.setContentView(R.layout.dialog_preview_order_address);
        AddressAdapter adapter = new AddressAdapter(this, addresses == null ? new ArrayList<Address>() : addresses);
        ListView addressList = (ListView) dialog.findViewById(R.id.preview_order_address_list);
        addressList.setAdapter(adapter);
        addressList.setOnItemClickListener(new AddressListItemClickListener(this, adapter, dialog));
        dialog.findViewById(R.id.preview_order_address_add).setOnClickListener(new AddAddressClickListener(this, dialog));
        dialog.findViewById(R.id.cancel).setOnClickListener(new DismissDialogClickListener(this, dialog));
        dialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 3 && resultCode == RESULT_OK) {
            // The completed address is saved as a place; PlaceAddressCallback puts it in the order.
            WebRequest request = getApiClient().searchAddress((Address) data.getSerializableExtra("address"));
            request.addListener(new PreviewOrderSubmitCallback(this, request));
            request.addListener(new PlaceAddressCallback(this));
            request.execute();
        } else if (requestCode == 6 && resultCode == 99) {
            // The order was sent.
            finish();
        } else {
            itemsAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            overridePendingTransition(R.anim.open_fade, R.anim.close_fab);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.open_fade, R.anim.close_fab);
    }
}
