/*
 * Confirms the security-code dialog. A non-empty code is set on activity.creditCardOrder, the
 * dialog closes and payment confirmation starts; an empty entry only shows a toast.
 */
package br.com.solvovia.ifood.presentation;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import br.com.solvovia.ifood.cachorrodorosario.R;

class CvvConfirmClickListener implements View.OnClickListener {

    final PreviewPaymentActivity activity;
    final EditText text;
    final Dialog dialog;

    CvvConfirmClickListener(PreviewPaymentActivity activity, EditText text, Dialog dialog) {
        this.activity = activity;
        this.text = text;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        String securityCode = text.getText().toString();

        if (securityCode != null && !"".equals(securityCode)) {
            activity.creditCardOrder.setCvv(securityCode);
            // The dialog is dismissed before confirmPayment so that it is gone before anything
            // that call shows.
            dialog.dismiss();
            activity.confirmPayment();
        } else {
            // The dialog stays open here so the code can be typed again.
            Toast.makeText(activity.getBaseContext(), activity.getResources().getString(
                R.string.dialog_message_credit_card_no_code), Toast.LENGTH_SHORT
            ).show();
        }
    }
}
