package br.com.solvovia.ifood.presentation;

import br.com.solvovia.ifood.session.LoginType;

import com.miretec.webservice.request.WebResponseCallback;
import com.miretec.webservice.model.JSONResponse;

class LoginSuccessHandler extends WebResponseCallback {
    final LoginActivity activity;

    LoginSuccessHandler( LoginActivity loginactivity)
    {
        activity = loginactivity;
    }

    /**
     * The login type is set before the response is handled, so handleLoginResponse runs with the
     * e-mail login already recorded.
     */
    @Override
    public void onResponse( JSONResponse jsonresponse)
    {
        activity.getApiClient().setLoginType(LoginType.LOGIN.name());
        activity.loginInProgress = false;
        activity.handleLoginResponse(jsonresponse);
    }
}
