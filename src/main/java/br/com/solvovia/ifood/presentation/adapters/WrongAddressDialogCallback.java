/*
 * Runs the confirm action of the wrong-address dialog that PreviousOrdersAdapter shows for a
 * previous order.
 */
package br.com.solvovia.ifood.presentation.adapters;

import android.content.Intent;

import br.com.solvovia.ifood.cache.AddressCache;
import br.com.solvovia.ifood.cache.OrderCache;
import br.com.solvovia.ifood.presentation.PreviewOrderActivity;

import com.afollestad.materialdialogs.MaterialDialog;
import com.miretec.webservice.model.order.Order;

class WrongAddressDialogCallback extends MaterialDialog.ButtonCallback {

    final PreviousOrdersAdapter adapter;
    final Order order;
    final Boolean fetchFeeAfterConfirm;

    WrongAddressDialogCallback(PreviousOrdersAdapter adapter, Order order, Boolean fromReorder) {
        this.adapter = adapter;
        this.order = order;
        this.fetchFeeAfterConfirm = fromReorder;
    }

    @Override
    public void onPositive(MaterialDialog dialog) {

        // Caching the order, its first restaurant and its address makes the rest of the flow use
        // the old order's delivery address. This must happen before fetchDeliveryFee, which reads
        // the cached order.
        OrderCache.getInstance().setOrder(order);
        OrderCache.getInstance().setRestaurant(order.getRestaurantOrder().get(0).getRestaurant());
        AddressCache.getInstance().setSelectedAddress(order.getAddress());

        // True for reorders, which go on to the fee request and then payment. False for edits,
        // which open the order preview.
        if (fetchFeeAfterConfirm) {
            adapter.fetchDeliveryFee();
        } else {
            Intent intent = new Intent(adapter.getContext(), PreviewOrderActivity.class);
            adapter.getContext().startActivity(intent);
        }

        super.onPositive(dialog);
    }

}
