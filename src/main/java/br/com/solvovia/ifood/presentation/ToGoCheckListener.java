/*
 * Keeps the order's takeaway flag and activity.delivery opposite each other, following togoCheck's
 * state at the click.
 */
package br.com.solvovia.ifood.presentation;

import android.view.View;

import br.com.solvovia.ifood.cache.OrderCache;

class ToGoCheckListener implements View.OnClickListener {

    final PreviewOrderActivity activity;

    ToGoCheckListener(PreviewOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (activity.togoCheck.isChecked()) {
            OrderCache.getInstance().getOrder().setTogo(true);
            activity.delivery = false;
        } else {
            OrderCache.getInstance().getOrder().setTogo(false);
            activity.delivery = true;
        }

        // Runs after either branch, so every toggle is followed by an order refresh.
        activity.refreshOrder();
    }

}
