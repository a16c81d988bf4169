package br.com.solvovia.ifood.presentation;

class ForgotPasswordDialogCallback extends com.afollestad.materialdialogs.n {

    final ForgotPasswordActivity activity;

    ForgotPasswordDialogCallback(ForgotPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void b(com.afollestad.materialdialogs.h dialog) {
        // The superclass call runs first, then the activity finishes.
        super.b(dialog);
        activity.finish();
    }
}
