/*
 * Forwards the lifecycle of a web request to the host activity of an AddressListFragment, which is
 * cast to BaseActivity. A loading indicator is shown on start and hidden on finish, and errors are
 * shown either as a list or as a dialog.
 */
package br.com.solvovia.ifood.presentation.fragment;

import br.com.solvovia.ifood.presentation.BaseActivity;

import com.miretec.webservice.request.WebCallback;
import com.miretec.webservice.request.WebRequest;
import com.miretec.webservice.model.JSONResponse;

class AddressListRequestCallback extends WebCallback {

    AddressListRequestCallback(AddressListFragment fragment, WebRequest request) {
        super();
        this.fragment = fragment;
        this.request = request;
    }

    /**
     * Passed to the error dialog along with the title and message.
     */
    final WebRequest request;

    final AddressListFragment fragment;

    @Override
    public void onErrors(String... params) {
        ((BaseActivity) fragment.getActivity()).showErrors(params);
    }

    @Override
    public void onStart() {
        ((BaseActivity) fragment.getActivity()).showLoading();
    }

    @Override
    public void onFinish(JSONResponse response) {
        ((BaseActivity) fragment.getActivity()).hideLoading();
    }

    @Override
    public void onError(String title, String message) {
        ((BaseActivity) fragment.getActivity()).showErrorDialog(title, message, request);
    }
}
