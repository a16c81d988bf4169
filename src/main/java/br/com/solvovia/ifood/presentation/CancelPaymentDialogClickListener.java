/*
 * Click listener for a payment-screen dialog that only dismisses that dialog, changing neither the
 * cached order nor the selected payment.
 */
package br.com.solvovia.ifood.presentation;

import android.app.Dialog;
import android.view.View;

class CancelPaymentDialogClickListener implements View.OnClickListener {

    final PreviewPaymentActivity activity;
    final Dialog dialog;

    CancelPaymentDialogClickListener(PreviewPaymentActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
