/*
 * Keeps the CreditCardDialog's cardType in step with the typed card number. After each edit it
 * looks up the type from the full text and writes it into the dialog.
 */
package br.com.solvovia.ifood.presentation.payment;

import android.text.Editable;
import android.text.TextWatcher;

import com.miretec.webservice.model.order.CreditCardOrder;

class CreditCardNumberWatcher implements TextWatcher{

    final CreditCardDialog dialog;

    CreditCardNumberWatcher(CreditCardDialog dialog){
        this.dialog = dialog;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s != null) {
            CreditCardOrder.Type type = CreditCardOrder.getCreditCardTypeByNumber(s.toString());
            // A null type (a number not yet or no longer recognised) is skipped, so the last
            // recognised type stays in the dialog.
            if (type != null && !type.equals(dialog.cardType)) {
                dialog.cardType = type;
            }
        }
    }
}
