/*
 * Resends the order held by PaymentRetryCallback, unchanged, when the repeat button is pressed,
 * then dismisses the dialog.
 */
package br.com.solvovia.ifood.presentation;

import android.content.DialogInterface;

class RepeatPaymentClickListener implements DialogInterface.OnClickListener {

    final PaymentRetryCallback parent;

    RepeatPaymentClickListener(PaymentRetryCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        parent.activity.sendOrder(parent.order);
        dialog.dismiss();
    }

}
