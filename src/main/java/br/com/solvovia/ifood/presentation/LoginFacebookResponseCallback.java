/*
 * Takes the server's reply to a Facebook login and hands it to the activity's shared login
 * handling.
 */
package br.com.solvovia.ifood.presentation;

import br.com.solvovia.ifood.session.LoginType;

import com.miretec.webservice.request.WebResponseCallback;
import com.miretec.webservice.model.JSONResponse;

class LoginFacebookResponseCallback extends WebResponseCallback {

    final LoginActivity activity;

    LoginFacebookResponseCallback(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONResponse response) {
        // Login type and flag are set before handleLoginResponse runs, whatever the response
        // code.
        activity.getApiClient().setLoginType(LoginType.LOGIN_FACEBOOK.name());
        activity.registerRequested = true;
        activity.handleLoginResponse(response);
    }
}
