package br.com.solvovia.ifood.presentation.fragment;

import br.com.solvovia.ifood.presentation.BaseActivity;

import com.miretec.webservice.model.JSONResponse;
import com.miretec.webservice.request.WebResponseCallback;

class AddressSaveCallback extends WebResponseCallback {
    final AddressListFragment fragment;

    AddressSaveCallback(AddressListFragment addressListFragment) {
        super();
        fragment = addressListFragment;
    }

    @Override
    public void onResponse(JSONResponse response) {
        // `removeNextAddress` is called only after a response with code "00". The activity is told
        // that addresses changed only if that call returns true.
        if (response != null && response.getCode().equals("00") && fragment.removeNextAddress()) {
            ((BaseActivity) fragment.getActivity()).onAddressesChanged();
        }
    }
}
