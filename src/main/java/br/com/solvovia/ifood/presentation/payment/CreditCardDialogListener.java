package br.com.solvovia.ifood.presentation.payment;

import com.miretec.webservice.model.order.CreditCardOrder;

public interface CreditCardDialogListener {

    /**
     * CreditCardSaveListener always passes true for isSaved.
     */
    void onCardSaved(CreditCardOrder creditCard, boolean isSaved);

    void onCancel();
}
