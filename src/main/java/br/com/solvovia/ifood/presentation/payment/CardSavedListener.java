/*
 * Callback through which EditCardDialog hands over the edited card once it is saved.
 */
package br.com.solvovia.ifood.presentation.payment;

import com.miretec.webservice.model.order.CreditCardOrder;

public interface CardSavedListener {
    void onCardSaved(CreditCardOrder creditCard);
}
