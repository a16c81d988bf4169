/*
 * Opens the address-add screen from a dialog button, passing the address currently held in
 * OrderCache as the "address" extra, then closes the dialog.
 */
package br.com.solvovia.ifood.presentation;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import br.com.solvovia.ifood.cache.OrderCache;

import com.miretec.webservice.model.account.Address;

class AddAddressClickListener implements View.OnClickListener {
    final PreviewOrderActivity activity;
    final Dialog dialog;

    AddAddressClickListener(PreviewOrderActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, AddressAddActivity.class);
        Address address = OrderCache.getInstance().getAddress();
        intent.putExtra("address", address);
        // Request code 3 matches the code AddressListItemClickListener uses when it opens this
        // same screen.
        activity.startActivityForResult(intent, 3);

        dialog.dismiss();
    }
}
