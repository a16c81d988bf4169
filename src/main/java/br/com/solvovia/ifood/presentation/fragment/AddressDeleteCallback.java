package br.com.solvovia.ifood.presentation.fragment;

import com.miretec.webservice.model.JSONResponse;
import com.miretec.webservice.request.WebResponseCallback;

class AddressDeleteCallback extends WebResponseCallback {
    final AddressListFragment fragment;

    AddressDeleteCallback(AddressListFragment addressListFragment) {
        super();
        fragment = addressListFragment;
    }

    @Override
    public void onResponse(JSONResponse response) {
        // `deleteNextAddress` is called only after a response with code "00". The fragment is told
        // that addresses changed only if that call returns true.
        if (response != null && response.getCode().equals("00") && fragment.deleteNextAddress()) {
            fragment.onAddressesChanged();
        }
    }
}
