/*
 * Handles taps on the address list. For a row inside the list, it records the selection through
 * trackAddressSelection and, when the host is an AddressListActivity, passes the address to its
 * selectAddress.
 */
package br.com.solvovia.ifood.presentation.fragment;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;

import br.com.solvovia.ifood.presentation.AddressListActivity;

import com.miretec.webservice.model.account.Address;

class AddressListClickListener implements AdapterView.OnItemClickListener {
    final AddressListFragment fragment;

    AddressListClickListener(AddressListFragment addressListFragment) {
        fragment = addressListFragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Rows at or past the list size are not addresses and are ignored.
        if (position < fragment.addresses.size()) {
            Address address = fragment.addresses.get(position);
            fragment.trackAddressSelection(position, address);
            FragmentActivity activity = fragment.getActivity();
            if (activity instanceof AddressListActivity) {
                ((AddressListActivity) activity).selectAddress(address);
            }
        }
    }
}
