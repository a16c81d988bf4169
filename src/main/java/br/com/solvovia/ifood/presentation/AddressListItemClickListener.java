/*
 * Handles a tap on an address in the dialog's list. A saved address moves the order on to payment,
 * and an unsaved one goes to the add screen to be completed. The dialog closes either way.
 */
package br.com.solvovia.ifood.presentation;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import br.com.solvovia.ifood.cache.OrderCache;
import br.com.solvovia.ifood.cachorrodorosario.R;
import br.com.solvovia.ifood.presentation.adapters.AddressAdapter;

import com.miretec.webservice.model.account.Address;

class AddressListItemClickListener implements AdapterView.OnItemClickListener {
    final PreviewOrderActivity activity;
    final AddressAdapter adapter;
    final Dialog dialog;

    AddressListItemClickListener(PreviewOrderActivity activity, AddressAdapter adapter, Dialog dialog) {
        this.activity = activity;
        this.adapter = adapter;
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
        Address address = adapter.getItem(position);

        // A null id marks an address not yet stored. Only a stored address becomes the address in
        // OrderCache before PreviewPaymentActivity opens with request code 6.
        if (address.getAddressId() != null) {
            OrderCache.getInstance().setAddress(address);
            Intent intent = new Intent(activity, PreviewPaymentActivity.class);
            activity.startActivityForResult(intent, 6);
            activity.overridePendingTransition(R.anim.open_slide_left, R.anim.close_fade);
        } else {
            // The unsaved address goes in the "address" extra under request code 3, as in
            // AddAddressClickListener.
            Intent intent = new Intent(activity, AddressAddActivity.class);
            intent.putExtra("address", address);
            activity.startActivityForResult(intent, 3);
        }

        dialog.dismiss();
    }
}
