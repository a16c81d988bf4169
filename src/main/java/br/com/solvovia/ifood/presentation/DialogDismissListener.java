/*
 * Dismisses the dialog it is attached to and does nothing else; PaymentRetryCallback uses it for
 * the cancel button of its retry dialog.
 */
package br.com.solvovia.ifood.presentation;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnClickListener {

    final PaymentRetryCallback parent;

    DialogDismissListener(PaymentRetryCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

}
