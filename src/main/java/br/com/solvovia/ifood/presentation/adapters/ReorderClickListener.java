/*
 * Handles the reorder button of a previous-order row. It works on a copy of the order and stops if
 * the restaurant is closed. A different delivery location goes through the address confirmation
 * dialog. Otherwise the copy is cached and PreviousOrdersAdapter fetches the delivery fee, which
 * leads to the payment screen.
 */
package br.com.solvovia.ifood.presentation.adapters;

import android.view.View;

import br.com.solvovia.ifood.cachorrodorosario.R;
import br.com.solvovia.ifood.cache.OrderCache;

import com.miretec.webservice.model.order.Order;
import com.miretec.webservice.parser.ResponseParser;

class ReorderClickListener implements View.OnClickListener {

    final PreviousOrdersAdapter adapter;
    final Order order;

    ReorderClickListener(PreviousOrdersAdapter adapter, Order order) {
        this.adapter = adapter;
        this.order = order;
    }

    @Override
    public void onClick(View v) {
        reorder();
    }

    private void reorder() {
        // The cart takes a copy, so its edits leave the listed order as the server gave it.
        Order order = ResponseParser.fromJson(ResponseParser.toJson(this.order), Order.class);

        // Both ids are read before the closed check, so OrderCache must already hold an address
        // with a location.
        Long cachedOrderLocationId = OrderCache.getInstance().getAddress().getLocation().getLocationId();
        Long previousOrderLocationId = order.getAddress().getLocation().getLocationId();

        if (adapter.showClosedRestaurantWarning(order, adapter.getContext().getString(R.string.previous_orders_closed_restaurant_order))) {
            return;
        }

        // The ids are compared by value, and a mismatch sends the copy to the dialog with
        // fromReorder set to true.
        if (!cachedOrderLocationId.equals(previousOrderLocationId)) {

            adapter.showWrongAddressDialog(order, true);

        } else {

            // The order must be cached before fetchDeliveryFee, which builds its request from
            // OrderCache.
            OrderCache.getInstance().setOrder(order);
            OrderCache.getInstance().setRestaurant(order.getRestaurantOrder().get(0).getRestaurant());
            adapter.fetchDeliveryFee();

        }

    }
}
