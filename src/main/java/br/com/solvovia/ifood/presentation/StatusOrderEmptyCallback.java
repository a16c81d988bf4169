/*
 * Web request listener whose start, progress, finish and error handlers all do nothing, so
 * attaching it adds no reaction to any request event, errors included.
 */
package br.com.solvovia.ifood.presentation;

import com.miretec.webservice.model.JSONResponse;
import com.miretec.webservice.request.WebCallback;

class StatusOrderEmptyCallback extends WebCallback {

    final StatusOrderActivity activity;

    StatusOrderEmptyCallback(StatusOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgress(String... strings) {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onFinish(JSONResponse response) {
    }

    @Override
    public void onError(String code, String message) {
    }
}
