/*
 * Describes how an order is paid: the chosen PaymentOption, card details for card payments, the
 * cash handed over for change, and the fee and value amounts. Order keeps these in a list, and the
 * setters store whatever they are given.
 */
package com.miretec.webservice.model.order;

import com.miretec.webservice.model.restaurant.PaymentOption;

import java.io.Serializable;
import java.math.BigDecimal;

public class PaymentOrder implements Serializable {

    private PaymentOption paymentOption;
    private CreditCardOrder creditCardOrder;
    /** Cash the customer pays with, for change. */
    private BigDecimal change;
    private Double deliveryFee;
    /**
     * The amount for this payment; it has a setter and no getter.
     */
    private Double value;

    public PaymentOption getPaymentOption() { return paymentOption; }
    public void setPaymentOption(PaymentOption paymentOption) { this.paymentOption = paymentOption; }
    public CreditCardOrder getCreditCardOrder() { return creditCardOrder; }
    public void setCreditCardOrder(CreditCardOrder creditCardOrder) { this.creditCardOrder = creditCardOrder; }
    public BigDecimal getChange() { return change; }
    public void setChange(BigDecimal change) { this.change = change; }
    public void setDeliveryFee(Double deliveryFee) { this.deliveryFee = deliveryFee; }
    public void setValue(Double value) { this.value = value; }
}
