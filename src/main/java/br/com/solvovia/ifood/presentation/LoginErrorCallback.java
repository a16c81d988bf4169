/*
 * Drives the login screen's UI during an email login request. A failure is tracked as an email
 * login failure and shown in a dialog.
 */
package br.com.solvovia.ifood.presentation;

import com.afollestad.materialdialogs.MaterialDialog;
import br.com.solvovia.ifood.cachorrodorosario.R;
import br.com.solvovia.ifood.mechanism.analytics.TrackingManager;

import com.miretec.webservice.request.WebCallback;
import com.miretec.webservice.model.JSONResponse;

class LoginErrorCallback extends WebCallback {

    final LoginActivity activity;

    LoginErrorCallback(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrors(String... messages) {
        activity.showErrors(messages);
    }

    @Override
    public void onStart() {
        activity.showLoading();
    }

    @Override
    public void onFinish(JSONResponse response) {
        activity.hideLoading();
    }

    @Override
    public void onError(String title, String message) {
        TrackingManager.trackEmailLoginFailure();

        // The dialog uses the fixed "fail" title instead of the title it receives. It shows the
        // server message as content, and its only button is a negative OK that closes it.
        new MaterialDialog.Builder(activity)
                .title(R.string.fail)
                .titleColor(activity.getResources().getColor(R.color.colorPrimary))
                .content(message)
                .contentColor(activity.getResources().getColor(R.color.dialog_content_text_color))
                .negativeText(R.string.ok)
                .negativeColor(activity.getResources().getColor(R.color.button_dialog_negative))
                .show();
    }
}
