/*
 * Applies the evaluated-orders response to EvaluatedOrdersFragment. It swaps the progress bar for
 * the list, then on a "00" response keeps only evaluated orders and either refills the shared list
 * or marks the result empty.
 */
package br.com.solvovia.ifood.presentation.fragment;

import android.view.View;

import com.miretec.webservice.model.JSONResponse;
import com.miretec.webservice.model.order.Order;
import com.miretec.webservice.parser.ResponseParser;
import com.miretec.webservice.request.WebResponseCallback;

import java.util.List;

class EvaluatedOrdersResultCallback extends WebResponseCallback {

    final EvaluatedOrdersFragment fragment;

    EvaluatedOrdersResultCallback(EvaluatedOrdersFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(JSONResponse response) {
        // The spinner is hidden and the list shown for every response, even a null or failed one.
        // Before the view is built, onCreateView shows the list instead.
        if (fragment.progressBar != null) {
            // ordersList is assigned in the same onCreateView call as progressBar, so a non-null
            // progress bar means both views exist.
            fragment.progressBar.setVisibility(View.GONE);
            fragment.ordersList.setVisibility(View.VISIBLE);
        }
        if (response != null) {
            if ("00".equals(response.getCode())) {
                List<Order> orders = ResponseParser.parseList("orderList", Order.class, response.getData());
                // Orders without an evaluation are removed first, so a response that holds only
                // unevaluated orders is treated as empty.
                fragment.removeUnevaluated(orders);
                if (orders.size() > 0) {
                    fragment.emptyView.setVisibility(View.GONE);
                    // The previous contents are replaced, not merged. The adapter is then notified
                    // because its list changed in place.
                    fragment.orders.clear();
                    fragment.orders.addAll(orders);
                    fragment.ordersAdapter.notifyDataSetChanged();
                } else {
                    // The flag is set even before the view exists so onCreateView can show the
                    // empty state later. The empty view is shown now only if it is already built.
                    fragment.emptyShown = true;
                    if (fragment.emptyView != null && fragment.emptyText != null) {
                        fragment.emptyView.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }
}
