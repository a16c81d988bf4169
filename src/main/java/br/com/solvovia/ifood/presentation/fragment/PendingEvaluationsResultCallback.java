/*
 * Applies the pending-evaluations response to PendingEvaluationsFragment. It reveals the list,
 * then on a "00" response either refills the shared orders list or clears it and marks the result
 * empty. When the host activity was started with an "action" extra equal to "evaluate", it also
 * opens the evaluation for the order whose number matches the "value" extra.
 */
package br.com.solvovia.ifood.presentation.fragment;

import android.view.View;

import com.miretec.webservice.model.JSONResponse;
import com.miretec.webservice.model.order.Order;
import com.miretec.webservice.parser.ResponseParser;
import com.miretec.webservice.request.WebResponseCallback;

import java.util.List;

class PendingEvaluationsResultCallback extends WebResponseCallback {

    final PendingEvaluationsFragment fragment;

    PendingEvaluationsResultCallback(PendingEvaluationsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(JSONResponse response) {
        // Runs for every response, including null or failed ones.
        // Before the view is built, onCreateView shows the list instead.
        if (fragment.progressBar != null) {
            // ordersList is set in the same onCreateView call as progressBar, so a non-null
            // progress bar means both views exist.
            fragment.progressBar.setVisibility(View.GONE);
            fragment.ordersList.setVisibility(View.VISIBLE);
        }
        if (response != null) {
            if ("00".equals(response.getCode())) {
                List<Order> orders = ResponseParser.parseList("orderList", Order.class, response.getData());
                if (orders.size() > 0) {
                    // The contents are replaced in place. The adapter holds this same list, hence
                    // notifyDataSetChanged.
                    fragment.orders.clear();
                    fragment.orders.addAll(orders);
                    fragment.ordersAdapter.notifyDataSetChanged();
                    // This check runs after the list is filled so the matching order can be found
                    // in it. For example, action "evaluate" with value "1234" parses to 1234 and
                    // opens order 1234 if it is listed. The intent is not changed here, so every
                    // later non-empty response repeats the check.
                    if (fragment.getActivity().getIntent().hasExtra("action") && "evaluate".equals(fragment.getActivity().getIntent().getExtras().get("action").toString())) {
                        Long value = Long.parseLong(fragment.getActivity().getIntent().getExtras().get("value").toString());
                        for (Order order : fragment.orders) {
                            if (order.getNumber().equals(value)) {
                                fragment.openEvaluation(order);
                                // Only the first matching order is opened. If nothing matches,
                                // nothing opens.
                                break;
                            }
                        }
                    }
                } else {
                    // An empty result clears any orders shown from an earlier response before the
                    // empty state is set.
                    fragment.orders.clear();
                    fragment.ordersAdapter.notifyDataSetChanged();
                    fragment.emptyShown = true;
                    if (fragment.emptyView != null && fragment.emptyText != null) {
                        fragment.emptyView.setVisibility(View.VISIBLE);
                        fragment.emptyText.setText("Você não possui avaliações pendentes ;)");
                    }
                }
            }
        }
    }
}
