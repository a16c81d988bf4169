package br.com.solvovia.ifood.presentation;

import com.miretec.webservice.model.JSONResponse;
import com.miretec.webservice.request.WebResponseCallback;

class StatusOrderPollCallback extends WebResponseCallback {

    final StatusOrderPollRunnable owner;

    StatusOrderPollCallback(StatusOrderPollRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void onResponse(JSONResponse response) {
        // Poll responses go to processPollResponse rather than processStatusResponse, and no
        // request is cancelled.
        owner.task.activity.processPollResponse(response);
    }
}
