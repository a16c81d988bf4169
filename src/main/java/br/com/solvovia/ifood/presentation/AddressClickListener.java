/*
 * Routes a tap on the home address. A logged-in user gets the address list for a result. Anyone
 * else is sent to login, and the home screen is closed.
 */
package br.com.solvovia.ifood.presentation;

import android.content.Intent;
import android.view.View;

import br.com.solvovia.ifood.mechanism.analytics.TrackingManager;

class AddressClickListener implements View.OnClickListener {

    final HomeActivity activity;

    AddressClickListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        TrackingManager.trackLoginHome();

        // The login branch flags its intent with "fromHome", uses request code 1, and finishes
        // this activity right after starting login.
        if (activity.getIfoodApp().isLoggedIn()) {
            Intent it = new Intent(activity, AddressListActivity.class);
            activity.startActivityForResult(it, HomeActivity.RC_ADDRESS_LIST);
        } else {
            Intent it = new Intent(activity, LoginActivity.class);
            it.putExtra("fromHome", true);
            activity.startActivityForResult(it, 1);
            activity.finish();
        }
    }

}
