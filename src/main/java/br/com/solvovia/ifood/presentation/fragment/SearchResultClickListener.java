/*
 * Handles a tap on a row of AddressFragment's result list. The form header sits at list position 0
 * and is ignored, so position n maps to results index n-1. The chosen Address is tracked with that
 * index and the last index, then passed to chooseAddress when the host is an
 * AddressSearchActivity.
 */
package br.com.solvovia.ifood.presentation.fragment;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;

import br.com.solvovia.ifood.mechanism.analytics.TrackingManager;
import br.com.solvovia.ifood.presentation.AddressSearchActivity;

import com.miretec.webservice.model.account.Address;

class SearchResultClickListener implements AdapterView.OnItemClickListener {
    final AddressFragment fragment;

    SearchResultClickListener(AddressFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position 0 is the list header
        if (position == 0)
            return;
        Address address = this.fragment.results.get(position - 1);
        // Example: tapping position 3 with five results reports index "2" and 4.
        TrackingManager.trackStreetSelection(String.valueOf(position - 1), this.fragment.results.size() - 1);
        FragmentActivity fragmentActivity = this.fragment.getActivity();
        if (fragmentActivity != null && (fragmentActivity instanceof AddressSearchActivity)) {
            ((AddressSearchActivity) fragmentActivity).chooseAddress(address);
        }
    }
}
