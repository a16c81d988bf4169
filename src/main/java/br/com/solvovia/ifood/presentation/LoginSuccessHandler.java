package br.com.solvovia.ifood.presentation;

import br.com.solvovia.ifood.session.LoginType;

import com.miretec.webservice.client.WebResponseCallback;
import com.miretec.webservice.model.JSONResponse;

class LoginSuccessHandler extends WebResponseCallback {
    final LoginActivity activity;

    LoginSuccessHandler( LoginActivity loginactivity)
    {
        activity = loginactivity;
    }

    /**
     * The session is started before the response is handled, so handleLoginResponse runs with a
     * session already open.
     */
    @Override
    public void onSuccess( JSONResponse jsonresponse)
    {
        activity.getSessionManager().startSession(LoginType.LOGIN.name());
        activity.loginInProgress = false;
        activity.handleLoginResponse(jsonresponse);
    }
}
