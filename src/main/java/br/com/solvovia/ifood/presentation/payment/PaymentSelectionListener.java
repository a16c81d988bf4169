/*
 * Receives the user's choice from the payment selection dialog: either a delivery payment type or
 * a card.
 */
package br.com.solvovia.ifood.presentation.payment;

import com.miretec.webservice.model.order.CreditCardOrder;
import com.miretec.webservice.model.restaurant.PaymentType;

public interface PaymentSelectionListener {
	public void onPaymentTypeSelected(PaymentType paymentType);
	public void onCardSelected(CreditCardOrder card);
	
}
