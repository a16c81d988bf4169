package br.com.solvovia.ifood.presentation;

import com.afollestad.materialdialogs.MaterialDialog;

/** Closes the screen when the "password changed" dialog is dismissed with OK. */
class PasswordSuccessDialogListener extends MaterialDialog.ButtonCallback {

    final ChangePasswordActivity activity;

    PasswordSuccessDialogListener(ChangePasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNegative(MaterialDialog dialog) {
        super.onNegative(dialog);
        activity.finish();
    }
}
