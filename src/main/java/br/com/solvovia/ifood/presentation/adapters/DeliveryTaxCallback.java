/*
 * Ties the delivery-fee request's lifecycle to the host activity's screen. A calculating message
 * shows on start and is hidden on finish, and error lists or an error dialog are shown on failure.
 * Every method casts the adapter's context to BaseActivity, so the adapter must live in one.
 */
package br.com.solvovia.ifood.presentation.adapters;

import br.com.solvovia.ifood.cachorrodorosario.R;
import br.com.solvovia.ifood.presentation.BaseActivity;

import com.miretec.webservice.request.WebCallback;
import com.miretec.webservice.request.WebRequest;
import com.miretec.webservice.model.JSONResponse;

class DeliveryTaxCallback extends WebCallback {

    final PreviousOrdersAdapter adapter;
    final WebRequest request;

    DeliveryTaxCallback(PreviousOrdersAdapter adapter, WebRequest request) {
        this.adapter = adapter;
        this.request = request;
    }

    @Override
    public void onStart() {
        ((BaseActivity) adapter.getContext()).showLoadingMessage(adapter.getContext().getString(R.string.preview_order_calculating_delivery_tax));
    }

    @Override
    public void onErrors(String... errors) {
        ((BaseActivity) adapter.getContext()).showErrors(errors);
    }

    @Override
    public void onFinish(JSONResponse result) {
        ((BaseActivity) adapter.getContext()).hideLoading();
    }

    @Override
    public void onError(String title, String message) {
        ((BaseActivity) adapter.getContext()).showErrorDialog(title, message, request);
    }

}
