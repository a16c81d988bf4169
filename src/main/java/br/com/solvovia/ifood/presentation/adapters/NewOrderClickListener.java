/*
 * Click handler for the new-order button on the canceled-order view. It starts
 * MainPrivateLabelActivity when the hosting BaseActivity says restaurants should be skipped, and
 * MainActivity otherwise.
 */
package br.com.solvovia.ifood.presentation.adapters;

import android.content.Intent;
import android.view.View;

import br.com.solvovia.ifood.presentation.BaseActivity;
import br.com.solvovia.ifood.presentation.MainActivity;
import br.com.solvovia.ifood.presentation.MainPrivateLabelActivity;

class NewOrderClickListener implements View.OnClickListener {
    final OrderStatusAdapter owner;

    NewOrderClickListener(OrderStatusAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        // The cast requires the adapter's context to be a BaseActivity; any other context throws
        // ClassCastException here.
        Intent intent = ((BaseActivity) this.owner.context).shouldSkipRestaurants()?
                new Intent(this.owner.context, MainPrivateLabelActivity.class):
                new Intent(this.owner.context, MainActivity.class);
        this.owner.context.startActivity(intent);
    }
}
