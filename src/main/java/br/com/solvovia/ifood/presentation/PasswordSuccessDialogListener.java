package br.com.solvovia.ifood.presentation;

/** Closes the screen when the "password changed" dialog is dismissed with OK. */
class PasswordSuccessDialogListener extends com.afollestad.materialdialogs.n {

    final ChangePasswordActivity activity;

    PasswordSuccessDialogListener(ChangePasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void b(com.afollestad.materialdialogs.h dialog) {
        super.b(dialog);
        activity.finish();
    }
}
