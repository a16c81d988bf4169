/*
 * Retry handler for the requesting and no-connection rows. When a retry request is set, it
 * switches the adapter to TRY_AGAIN, which refreshes the row, and then reruns that request.
 * Otherwise the tap does nothing.
 */
package br.com.solvovia.ifood.presentation.adapters;

import android.view.View;

class TryAgainClickListener implements View.OnClickListener {
    final OrderStatusAdapter owner;

    TryAgainClickListener(OrderStatusAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        // refresh button clicked
        if (this.owner.retryRequest != null) {
            // The status changes first so the try-again row is in place before the request is
            // rerun.
            this.owner.setStatus("TRY_AGAIN");
            this.owner.retryRequest.retry();
        }
    }
}
