/*
 * Listener for the pending-evaluations request whose start, finish and reported-error handlers do
 * nothing, so the fragment's own progress bar is the only wait indicator. A failed call still
 * opens the host BaseActivity's error dialog with this request.
 */
package br.com.solvovia.ifood.presentation.fragment;

import br.com.solvovia.ifood.presentation.BaseActivity;

import com.miretec.webservice.model.JSONResponse;
import com.miretec.webservice.request.WebCallback;
import com.miretec.webservice.request.WebRequest;

class PendingEvaluationsRequestCallback extends WebCallback {

    final PendingEvaluationsFragment fragment;
    final WebRequest request;

    PendingEvaluationsRequestCallback(PendingEvaluationsFragment fragment, WebRequest request) {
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
