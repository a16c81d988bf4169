package com.miretec.webservice.model.order;

import java.io.Serializable;
import java.util.regex.Pattern;

public class CreditCardOrder implements Serializable {

    /** Card brands, each with its number prefixes. Checked in this order (Elo and Hipercard share prefixes with Visa and Diners). */
    public enum Type {
        ELO("40117[89]|431274|438935|451416|457393|45763[12]|504175|506(699|7[0-6]\\d|77[0-8])|509\\d|627780|636297|636368"
                + "|6500(3[1-35-9]|4\\d|5[01])|6504(0[5-9]|[1-3]\\d|8[5-9]|9\\d)|6505([0-2]\\d|3[0-8]|4[1-9]|[5-8]\\d|9[0-8])"
                + "|6507(0\\d|1[0-8]|2[0-7])|6509(0[1-9]|1\\d|20)|6516(5[2-9]|[67]\\d)|6550([01]\\d|2[1-9]|[34]\\d|5[0-8])"),
        HIPERCARD("606282|3841[046]0"),
        AMEX("3[47]"),
        DINERS("3(0[0-5]|[68])"),
        MASTERCARD("5[1-5]|222[1-9]|22[3-9]|2[3-6]|27[01]|2720"),
        VISA("4");

        private final Pattern prefix;

        Type(String prefix) {
            this.prefix = Pattern.compile(prefix);
        }
    }

    private String number;
    private String holderName;
    /** Holder's CPF. */
    private String holderDocument;
    /** "MM/yy". */
    private String expireDate;
    private String cvv;
    private Boolean save;

    /**
     * Brand of a card number (spaces and other non-digits ignored), or null when it has not 13 to 19
     * digits or matches no known brand.
     */
    public static Type getCreditCardTypeByNumber(String number) {
        String digits = number == null ? "" : number.replaceAll("\\D", "");
        if (digits.length() < 13 || digits.length() > 19) {
            return null;
        }
        for (Type type : Type.values()) {
            if (type.prefix.matcher(digits).lookingAt()) {
                return type;
            }
        }
        return null;
    }

    /** Payment option code of the card's brand: the brand's name (e.g. "VISA"), or null if unknown. */
    public String getCodeIfood() {
        Type type = getCreditCardTypeByNumber(number);
        return type == null ? null : type.name();
    }

    public String getNumber() { return number; }
    public void setNumber(String number) { this.number = number; }
    public String getHolderName() { return holderName; }
    public void setHolderName(String holderName) { this.holderName = holderName; }
    public String getHolderDocument() { return holderDocument; }
    public void setHolderDocument(String holderDocument) { this.holderDocument = holderDocument; }
    public String getExpireDate() { return expireDate; }
    public void setExpireDate(String expireDate) { this.expireDate = expireDate; }
    public String getCvv() { return cvv; }
    public void setCvv(String cvv) { this.cvv = cvv; }
    public void setSave(Boolean save) { this.save = save; }
}
