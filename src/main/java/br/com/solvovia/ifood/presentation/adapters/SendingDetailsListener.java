/*
 * Click handler for the sending-status details button; it asks its owning OrderStatusAdapter to
 * open the order details screen.
 */
package br.com.solvovia.ifood.presentation.adapters;

import android.view.View;

class SendingDetailsListener implements View.OnClickListener {
    final OrderStatusAdapter owner;

    SendingDetailsListener(OrderStatusAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        this.owner.openOrderDetails();
    }
}
