package br.com.solvovia.ifood.presentation;

import com.afollestad.materialdialogs.h;
import com.afollestad.materialdialogs.n;
import com.miretec.webservice.request.WebServiceRequest;

/**
 * The error dialog's "repeat" button sends the failed request again.
 */
class RetryDialogListener extends n {
    final BaseActivity activity;
    final WebServiceRequest request;

    RetryDialogListener(BaseActivity activity, WebServiceRequest request) {
        this.activity = activity;
        this.request = request;
    }

    @Override
    public void a(h dialog) {
        request.execute();
    }
}
