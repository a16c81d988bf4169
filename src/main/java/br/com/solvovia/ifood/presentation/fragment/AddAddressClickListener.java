/*
 * Opens the address search when the add button of AddressListFragment is tapped. It logs the
 * tracking event, then starts AddressSearchActivity for a result under request code 4, naming
 * AddressListActivity as the origin, so the chosen address comes back to the fragment's
 * onActivityResult.
 */
package br.com.solvovia.ifood.presentation.fragment;

import android.content.Intent;
import android.view.View;

import br.com.solvovia.ifood.mechanism.analytics.TrackingManager;
import br.com.solvovia.ifood.presentation.AddressListActivity;
import br.com.solvovia.ifood.presentation.AddressSearchActivity;

class AddAddressClickListener implements View.OnClickListener {
    final AddressListFragment fragment;

    AddAddressClickListener(AddressListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        TrackingManager.trackAddressChangeNew();
        Intent intent = new Intent(this.fragment.getActivity(), AddressSearchActivity.class);
        intent.putExtra("extra_origin_class", AddressListActivity.class.getSimpleName());
        this.fragment.startActivityForResult(intent, 4);
    }
}
