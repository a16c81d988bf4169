/*
 * Keeps the failed request and calls execute on that same object when the positive button is
 * pressed; negative and neutral keep the ButtonCallback defaults.
 */
package br.com.solvovia.ifood.presentation;

import com.afollestad.materialdialogs.MaterialDialog;
import com.miretec.webservice.request.WebServiceRequest;

/**
 * The error dialog's "repeat" button sends the failed request again.
 */
class RetryDialogListener extends MaterialDialog.ButtonCallback {
    final BaseActivity activity;
    final WebServiceRequest request;

    RetryDialogListener(BaseActivity activity, WebServiceRequest request) {
        this.activity = activity;
        this.request = request;
    }

    @Override
    public void onPositive(MaterialDialog dialog) {
        request.execute();
    }
}
