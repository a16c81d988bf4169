package br.com.solvovia.ifood.presentation;

import com.miretec.webservice.request.WebResponseCallback;
import com.miretec.webservice.model.JSONResponse;

class ChangePasswordSuccessCallback extends WebResponseCallback {
    final ChangePasswordActivity activity;

    ChangePasswordSuccessCallback(ChangePasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONResponse response) {
        // Only code "00" calls showSuccessDialog. A null response or any other code does
        // nothing.
        if (response != null && response.getCode().equals("00")) {
            activity.showSuccessDialog();
        }
    }
}
