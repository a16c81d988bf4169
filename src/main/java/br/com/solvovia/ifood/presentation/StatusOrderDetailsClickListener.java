/*
 * Click handler that opens OrderDetailsActivity with the status screen's order as the "order"
 * extra.
 */
package br.com.solvovia.ifood.presentation;

import android.content.Intent;
import android.view.View;

class StatusOrderDetailsClickListener implements View.OnClickListener {

    final StatusOrderActivity activity;

    StatusOrderDetailsClickListener(StatusOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, OrderDetailsActivity.class);
        // Read at click time, so the activity's order at that moment is sent.
        intent.putExtra("order", activity.order);
        activity.startActivity(intent);
    }
}
