/*
 * Save handler for CreditCardDialog.
 */
package br.com.solvovia.ifood.presentation.payment;

import android.view.View;

import com.miretec.webservice.model.order.CreditCardOrder;

class CreditCardSaveListener implements android.view.View.OnClickListener{

    final CreditCardDialog dialog;

    CreditCardSaveListener(CreditCardDialog dialog){
        this.dialog = dialog;
    }
    @Override
    public void onClick(View v) {
        // If validation fails, nothing is built and the dialog stays open so its field errors
        // remain visible.
        if (dialog.validate()) {

                CreditCardOrder card = new CreditCardOrder();
                card.setHolderName(dialog.nameField.getText().toString());
                card.setNumber(dialog.numberField.getText().toString());
                card.setHolderDocument(dialog.cpfField.getText().toString());
                // The expiry date is joined from the two fields as month/year, so "05" and "27"
                // become "05/27".
                card.setExpireDate(dialog.monthField.getText().toString() + "/" + dialog.yearField.getText().toString());
                card.setCvv(dialog.cvcField.getText().toString());

                if (dialog.callback != null) {
                    dialog.callback.onCardSaved(card, true);
                }
                // Closes whether or not a callback is set.
                dialog.dismiss();
            }

    }
}
