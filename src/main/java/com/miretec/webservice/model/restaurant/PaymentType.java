/*
 * Groups payment options under one kind, such as cards, with a code, a description and a
 * creditCard flag. Restaurant lists these types. Each PaymentOption can point back to its type, so
 * the two objects reference each other.
 */
package com.miretec.webservice.model.restaurant;

import java.io.Serializable;
import java.util.List;

public class PaymentType implements Serializable {

    /** "1" for cards; "2" to "5" for the other kinds. */
    private String code;
    private String description;
    private Boolean creditCard;
    /**
     * The options of this type; their own paymentType link is set separately, through
     * setPaymentType or the copy constructor.
     */
    private List<PaymentOption> paymentOptions;

    public String getCode() { return code; }
    public void setCode(String code) { this.code = code; }
    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }
    public Boolean getCreditCard() { return creditCard; }
    public void setCreditCard(Boolean creditCard) { this.creditCard = creditCard; }
    public List<PaymentOption> getPaymentOptions() { return paymentOptions; }
    public void setPaymentOptions(List<PaymentOption> paymentOptions) { this.paymentOptions = paymentOptions; }
}
