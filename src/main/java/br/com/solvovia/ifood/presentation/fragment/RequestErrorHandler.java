/*
 * Web request callback for the address list that shows request errors through the host activity.
 * The host must be a BaseActivity, because getActivity is cast to it; the start and finish events
 * are ignored.
 */
package br.com.solvovia.ifood.presentation.fragment;

import br.com.solvovia.ifood.presentation.BaseActivity;

import com.miretec.webservice.model.JSONResponse;
import com.miretec.webservice.request.WebCallback;
import com.miretec.webservice.request.WebRequest;

class RequestErrorHandler extends WebCallback {
    final AddressListFragment fragment;
    final WebRequest request;

    /**
     * The request given here is passed to showErrorDialog with every single error.
     */
    RequestErrorHandler(AddressListFragment addressListFragment, WebRequest request) {
        super();
        fragment = addressListFragment;
        this.request = request;
    }

    @Override
    public void onErrors(String... messages) {
        ((BaseActivity) fragment.getActivity()).showErrors(messages);
    }

    @Override
    public void onError(String title, String message) {
        ((BaseActivity) fragment.getActivity()).showErrorDialog(title, message, request);
    }

    @Override
    public void onFinish(JSONResponse response) {

    }

    @Override
    public void onStart() {

    }
}
