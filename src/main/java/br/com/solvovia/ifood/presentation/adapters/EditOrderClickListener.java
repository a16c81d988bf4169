package br.com.solvovia.ifood.presentation.adapters;

import android.content.Intent;
import android.view.View;

import br.com.solvovia.ifood.cachorrodorosario.R;
import br.com.solvovia.ifood.cache.OrderCache;
import br.com.solvovia.ifood.presentation.PreviewOrderActivity;

import com.miretec.webservice.model.order.Order;
import com.miretec.webservice.parser.ResponseParser;

/**
 * Handles the edit button. It runs the same checks as ReorderClickListener but opens the order
 * preview instead of fetching the delivery fee.
 */
class EditOrderClickListener implements View.OnClickListener {

    final PreviousOrdersAdapter adapter;
    final Order order;

    EditOrderClickListener(PreviousOrdersAdapter adapter, Order order) {
        this.adapter = adapter;
        this.order = order;
    }

    @Override
    public void onClick(View v) {
        editOrder();
    }

    private void editOrder() {
        // The cart takes a copy, so its edits leave the listed order as the server gave it.
        Order order = ResponseParser.fromJson(ResponseParser.toJson(this.order), Order.class);

        // Both ids are read before the closed check. The cached delivery address must therefore
        // exist, even when the warning ends the flow.
        Long cachedOrderLocationId = OrderCache.getInstance().getAddress().getLocation().getLocationId();
        Long previousOrderLocationId = order.getAddress().getLocation().getLocationId();

        if (adapter.showClosedRestaurantWarning(order, adapter.getContext().getString(R.string.previous_orders_closed_restaurant_edit))) {
            return;
        }

        // These are boxed Longs, so they are compared with equals and not with !=.
        if (!cachedOrderLocationId.equals(previousOrderLocationId)) {

            adapter.showWrongAddressDialog(order, false);

        } else {

            OrderCache.getInstance().setOrder(order);
            OrderCache.getInstance().setRestaurant(order.getRestaurantOrder().get(0).getRestaurant());

            Intent intent = new Intent(adapter.getContext(), PreviewOrderActivity.class);
            adapter.getContext().startActivity(intent);

        }
    }

}
