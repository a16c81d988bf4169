/*
 * Click handler that opens PreviewOrderActivity and replaces the default transition with the
 * open_fab and close_fade animations.
 */
package br.com.solvovia.ifood.presentation;

import android.content.Intent;
import android.view.View;

import br.com.solvovia.ifood.cachorrodorosario.R;

class RestaurantPreviewOrderClickListener implements View.OnClickListener {

    final RestaurantDetailsActivity activity;

    RestaurantPreviewOrderClickListener(RestaurantDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, PreviewOrderActivity.class);
        activity.startActivity(intent);
        // Must come right after startActivity for these animations to apply to this transition.
        activity.overridePendingTransition(R.anim.open_fab, R.anim.close_fade);
    }
}
