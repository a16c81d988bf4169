/*
 * Describes one way to pay within a payment type: code, name, description, an instruction text and
 * a card-number pattern, plus a link back to its PaymentType. The copy constructor attaches an
 * equal option to another type and does not change the source object.
 */
package com.miretec.webservice.model.restaurant;

import java.io.Serializable;

public class PaymentOption implements Serializable {

    private String code;
    private String name;
    private String description;
    private String instruction;
    /** Card numbers this option accepts. */
    private String creditCardRegex;
    private PaymentType paymentType;

    public PaymentOption() {
    }

    /** Copy of source, linked to paymentType. */
    public PaymentOption(PaymentOption source, PaymentType paymentType) {
        code = source.code;
        name = source.name;
        description = source.description;
        instruction = source.instruction;
        creditCardRegex = source.creditCardRegex;
        // The source's own paymentType is replaced, not copied, so the copy points only to the
        // type that was passed in.
        this.paymentType = paymentType;
    }

    public String getCode() { return code; }
    public String getName() { return name; }
    public String getDescription() { return description; }
    public String getInstruction() { return instruction; }
    public String getCreditCardRegex() { return creditCardRegex; }
    public PaymentType getPaymentType() { return paymentType; }
    public void setPaymentType(PaymentType paymentType) { this.paymentType = paymentType; }
}
