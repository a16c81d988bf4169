/*
 * Confirms the holder-document dialog. A non-empty document is set on activity.creditCardOrder and
 * an API parameter request starts. SaveCreditCardCallback uses that response to update the stored
 * cards and then confirms payment. An empty entry shows a toast and leaves the dialog open.
 */
package br.com.solvovia.ifood.presentation;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import br.com.solvovia.ifood.cachorrodorosario.R;

import com.miretec.webservice.request.WebRequest;

class HolderDocumentConfirmListener implements View.OnClickListener {
    final PreviewPaymentActivity activity;
    final EditText text;
    final Dialog dialog;

    HolderDocumentConfirmListener(PreviewPaymentActivity activity, EditText text, Dialog dialog) {
        this.activity = activity;
        this.text = text;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        String holderDocument = text.getText().toString();

        if (holderDocument != null && !"".equals(holderDocument)) {
            activity.creditCardOrder.setHolderDocument(holderDocument);

            WebRequest request = activity.getApiClient().requestParameter("ifood.android.cc.encrypt");
            // Two listeners share one request: EmptyEncryptCallback covers the lifecycle hooks
            // with no-ops, and SaveCreditCardCallback handles the response and closes this dialog.
            request.addListener(new EmptyEncryptCallback(this));
            request.addListener(new SaveCreditCardCallback(this));
            request.execute();
        } else {
            Toast.makeText(activity.getBaseContext(), activity.getResources().getString(
                R.string.dialog_message_credit_card_no_cpf), Toast.LENGTH_SHORT
            ).show();
        }
    }
}
