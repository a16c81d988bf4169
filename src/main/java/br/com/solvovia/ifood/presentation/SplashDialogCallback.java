package br.com.solvovia.ifood.presentation;

import com.afollestad.materialdialogs.MaterialDialog;

class SplashDialogCallback extends MaterialDialog.ButtonCallback {

    final SplashScreen activity;

    SplashDialogCallback(SplashScreen activity) {
        this.activity = activity;
    }

    @Override
    public void onPositive(MaterialDialog materialDialog) {
        // requestAppConfig runs before the superclass handling of the same dialog.
        activity.requestAppConfig();
        super.onPositive(materialDialog);
    }
}
