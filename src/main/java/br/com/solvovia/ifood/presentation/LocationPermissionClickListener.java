/*
 * Asks the system for fine location access. The result comes back to the home activity under
 * request code 0.
 */
package br.com.solvovia.ifood.presentation;

import android.Manifest;
import android.support.v4.app.ActivityCompat;
import android.view.View;

class LocationPermissionClickListener implements View.OnClickListener {

    final HomeActivity activity;

    LocationPermissionClickListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        ActivityCompat.requestPermissions(
                activity
                , new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 0);
    }
}
