/*
 * Callbacks for the credit-card form: either a built card with a persist flag, or a cancel.
 */
package br.com.solvovia.ifood.presentation.payment;

import com.miretec.webservice.model.order.CreditCardOrder;

public interface CreditCardDialogListener {

    /**
     * CreditCardSaveListener always passes true for persistCard.
     */
    void onCardSaved(CreditCardOrder creditCard, boolean persistCard);

    void onCancel();
}
