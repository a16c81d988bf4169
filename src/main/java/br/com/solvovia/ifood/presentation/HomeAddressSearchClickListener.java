/*
 * Opens the address search from home, tagging the intent with "HomeActivity" as its origin and
 * using request code 4 for the result.
 */
package br.com.solvovia.ifood.presentation;

import android.content.Intent;
import android.view.View;

import br.com.solvovia.ifood.mechanism.analytics.TrackingManager;

class HomeAddressSearchClickListener implements View.OnClickListener {

    final HomeActivity activity;

    HomeAddressSearchClickListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        TrackingManager.trackAddressHome();
        Intent it = new Intent(activity, AddressSearchActivity.class);
        it.putExtra("extra_origin_class", HomeActivity.class.getSimpleName());
        activity.startActivityForResult(it, 4);
    }

}
