/*
 * Callback that receives the payment type picked in PaymentTypeDialog.
 */
package br.com.solvovia.ifood.presentation.payment;

import com.miretec.webservice.model.restaurant.PaymentType;

public interface PaymentTypeListener {
    void onPaymentTypeSelected(PaymentType paymentType);
}
