/*
 * Handles taps on the address search list by turning the tapped row into an entry of the
 * fragment's addresses list and passing that entry to the host search activity.
 */
package br.com.solvovia.ifood.presentation.fragment;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;

import br.com.solvovia.ifood.mechanism.analytics.TrackingManager;
import br.com.solvovia.ifood.presentation.AddressSearchActivity;

import com.miretec.webservice.model.account.Address;

class AddressItemClickListener implements AdapterView.OnItemClickListener {

    final AddressSearchFragment fragment;

    AddressItemClickListener(AddressSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // If listView's header row is selected
        if (position == 0)
            return;

        // Get the selected item from adapter
        Address address = fragment.addresses.get(position - 1);


        // Row 0 is the search header, so every data row is shifted by one: tapping row 3 selects
        // addresses index 2 and tracks "2". The second value tracked is the list size minus one,
        // so 5 addresses give 4.
        TrackingManager.trackZipSelection(String.valueOf(position - 1), fragment.addresses.size() - 1);

        FragmentActivity activity = fragment.getActivity();
        // The chosen address reaches only an attached AddressSearchActivity; with any other host
        // the tap is tracked and nothing else happens.
        if(activity != null && activity instanceof AddressSearchActivity) {
            ((AddressSearchActivity) activity).chooseAddress(address);
        }
    }
}
