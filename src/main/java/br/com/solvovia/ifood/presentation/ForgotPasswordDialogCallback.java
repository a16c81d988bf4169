/*
 * Closes the forgot-password screen when the dialog's negative button is pressed. The base
 * handling runs first.
 */
package br.com.solvovia.ifood.presentation;

import com.afollestad.materialdialogs.MaterialDialog;

class ForgotPasswordDialogCallback extends MaterialDialog.ButtonCallback {

    final ForgotPasswordActivity activity;

    ForgotPasswordDialogCallback(ForgotPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNegative(MaterialDialog dialog) {
        super.onNegative(dialog);
        activity.finish();
    }
}
