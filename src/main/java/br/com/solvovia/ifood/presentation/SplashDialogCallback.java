package br.com.solvovia.ifood.presentation;

import com.afollestad.materialdialogs.h;
import com.afollestad.materialdialogs.n;

class SplashDialogCallback extends n {

    final SplashScreen activity;

    SplashDialogCallback(SplashScreen activity) {
        this.activity = activity;
    }

    @Override
    public void a(h materialDialog) {
        // requestAppConfig runs before the superclass handling of the same dialog.
        activity.requestAppConfig();
        super.a(materialDialog);
    }
}
