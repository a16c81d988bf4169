/*
 * Decides where the order preview's continue button leads. An empty order stops with a toast, and
 * a guest goes to LoginActivity. A logged-in user goes to PreviewPaymentActivity when the order
 * has a saved delivery address or is takeaway; otherwise the address dialog opens.
 */
package br.com.solvovia.ifood.presentation;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import br.com.solvovia.ifood.cache.OrderCache;
import br.com.solvovia.ifood.cachorrodorosario.R;

import com.miretec.webservice.model.order.Order;

class ContinueOrderClickListener implements View.OnClickListener {

    final PreviewOrderActivity activity;

    ContinueOrderClickListener(PreviewOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Order order = OrderCache.getInstance().getOrder();

        // Only the first restaurant order is checked. Any null link, no restaurant order or zero
        // items stops here with a toast.
        if (order == null || order.getRestaurantOrder() == null ||
            order.getRestaurantOrder().isEmpty() || order.getRestaurantOrder().get(0) == null ||
            order.getRestaurantOrder().get(0).getItens() == null ||
            order.getRestaurantOrder().get(0).getItens().size() == 0) {
            Toast.makeText(activity, R.string.error_order_empty, Toast.LENGTH_LONG).show();
            return;
        }

        if (activity.getIfoodApp().isLoggedIn()) {
            // An address counts as missing when it is null or its id is null or 0.
            if (order.getAddress() == null || order.getAddress().getAddressId() == null ||
            order.getAddress().getAddressId() == 0) {
                // getTogo() may be null, and null is treated as delivery, so the address dialog
                // opens.
                if (order.getTogo() != null && order.getTogo() == true) {
                    Intent intent = new Intent(activity, PreviewPaymentActivity.class);
                    // Request code 6 and the slide animation match the other paths into
                    // PreviewPaymentActivity in this package.
                    activity.startActivityForResult(intent, 6);
                    activity.overridePendingTransition(R.anim.open_slide_left, R.anim.close_fade);
                } else {
                    activity.showAddressDialog();
                }
            } else {
                Intent intent = new Intent(activity, PreviewPaymentActivity.class);
                activity.startActivityForResult(intent, 6);
                activity.overridePendingTransition(R.anim.open_slide_left, R.anim.close_fade);
            }
        } else {
            Intent intent = new Intent(activity, LoginActivity.class);
            // Request code 1 appears only here; the login result comes back to the activity.
            activity.startActivityForResult(intent, 1);
        }

    }
}
