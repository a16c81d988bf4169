/*
 * Reacts to a successful password-reset reply. It clears the email field and shows the success
 * state.
 */
package br.com.solvovia.ifood.presentation;

import com.miretec.webservice.request.WebResponseCallback;
import com.miretec.webservice.model.JSONResponse;

class ForgotPasswordResponseCallback extends WebResponseCallback {

    final ForgotPasswordActivity activity;

    ForgotPasswordResponseCallback(ForgotPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONResponse response) {
        // The null check runs before getCode. Any code other than "00" does nothing here.
        if (response != null && response.getCode().equals("00")) {
            activity.emailField.setText("");
            activity.showSuccess();
        }
    }
}
