package br.com.solvovia.ifood.presentation;

import android.content.DialogInterface;

/**
 * Accepts any dialog button press and does nothing, so the dialog just closes by default.
 */
class NoOpDialogClickListener implements DialogInterface.OnClickListener {

    final HomeActivity activity;

    NoOpDialogClickListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }

}
