package br.com.solvovia.ifood.presentation;

import com.miretec.webservice.model.JSONResponse;
import com.miretec.webservice.model.account.Account;
import com.miretec.webservice.parser.ResponseParser;
import com.miretec.webservice.request.WebResponseCallback;

/**
 * Reply to the check of the reset link: "00" keeps the account the link opened a session for (the
 * new password is sent on it); any other code shows why the link was refused.
 */
class PasswordChangeErrorListener extends WebResponseCallback {

    final ChangePasswordActivity activity;

    PasswordChangeErrorListener(ChangePasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONResponse response) {
        if (response == null) {
            return;
        }
        if (response.getCode().equals("00")) {
            activity.account = ResponseParser.parseObject("account", Account.class, response.getData());
        } else {
            activity.showErrors(response.getMessage());
        }
    }
}
