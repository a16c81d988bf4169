/*
 * Request listener for the evaluated-orders load that ignores start, finish and server-reported
 * errors. No loading overlay is shown, and the fragment's own progress bar covers the wait. Only a
 * failed call reaches the activity, as an error dialog that receives the request.
 */
package br.com.solvovia.ifood.presentation.fragment;

import br.com.solvovia.ifood.presentation.BaseActivity;

import com.miretec.webservice.model.JSONResponse;
import com.miretec.webservice.request.WebCallback;
import com.miretec.webservice.request.WebRequest;

class EvaluatedOrdersRequestCallback extends WebCallback {

    final EvaluatedOrdersFragment fragment;
    final WebRequest request;

    EvaluatedOrdersRequestCallback(EvaluatedOrdersFragment fragment, WebRequest request) {
        this.fragment = fragment;
        this.request = request;
    }

    @Override
    public void onErrors(String... errors) {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onFinish(JSONResponse response) {
    }

    @Override
    public void onError(String url, String message) {
        ((BaseActivity) fragment.getActivity()).showErrorDialog(url, message, request);
    }
}
