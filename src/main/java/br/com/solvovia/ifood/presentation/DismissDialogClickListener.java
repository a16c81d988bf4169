/*
 * Button listener for a dialog on the order preview screen that only dismisses that dialog and
 * changes no order state.
 */
package br.com.solvovia.ifood.presentation;

import android.app.Dialog;
import android.view.View;

class DismissDialogClickListener implements View.OnClickListener {

    final PreviewOrderActivity activity;
    final Dialog dialog;

    DismissDialogClickListener(PreviewOrderActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
