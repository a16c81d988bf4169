/*
 * Action of the permission rationale snackbar: requests fine location access with request code 0,
 * the same request requestLocationPermission makes when no rationale is needed.
 */
package br.com.solvovia.ifood.presentation.fragment;

import android.support.v4.app.ActivityCompat;
import android.view.View;

class PermissionRationaleClick implements View.OnClickListener {
    final AddressLocationFragment fragment;

    PermissionRationaleClick(AddressLocationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        ActivityCompat.requestPermissions(fragment.getActivity(), new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION}, 0);
    }
}
