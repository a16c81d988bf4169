/*
 * Mirrors the loading and error state of the evaluation submit request onto
 * EvaluationOrderActivity. It reaches the activity through the EvaluationSubmitClickListener that
 * created it.
 */
package br.com.solvovia.ifood.presentation;

import com.miretec.webservice.request.WebCallback;
import com.miretec.webservice.request.WebRequest;
import com.miretec.webservice.model.JSONResponse;

class EvaluationSubmitCallback extends WebCallback {
    final EvaluationSubmitClickListener owner;
    final WebRequest callRequest;

    EvaluationSubmitCallback(EvaluationSubmitClickListener owner, WebRequest request) {
        this.owner = owner;
        this.callRequest = request;
    }

    @Override
    public void onProgress(String... updates) {
        owner.activity.updateLoadingMessage(updates);
    }

    @Override
    public void onStart() {
        owner.activity.showLoading();
    }

    @Override
    public void onFinish(JSONResponse response) {
        owner.activity.hideLoading();
    }

    @Override
    public void onError(String title, String message) {
        // Passes the failed request to the dialog; EvaluationSuccessCallback passes null for the
        // same argument.
        owner.activity.showErrorDialog(title, message, callRequest);
    }
}
