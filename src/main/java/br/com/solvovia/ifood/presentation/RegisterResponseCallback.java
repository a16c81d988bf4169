package br.com.solvovia.ifood.presentation;

import com.miretec.webservice.model.JSONResponse;
import com.miretec.webservice.request.WebResponseCallback;

class RegisterResponseCallback extends WebResponseCallback {

    final RegisterActivity activity;

    RegisterResponseCallback(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONResponse response) {
        // Passes the raw response to onRegisterResponse without checking its code or null.
        activity.onRegisterResponse(response);
    }
}
