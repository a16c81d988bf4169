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
        // Poll responses go to handleOrderResponse rather than handleOrdersResponse, and no
        // retry target is set.
        owner.task.activity.handleOrderResponse(response);
    }
}
