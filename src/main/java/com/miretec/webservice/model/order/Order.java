/*
 * Holds a customer's cart and also an order as the server returns it: restaurant parts with their
 * items, address, payment, amounts and campaign data. isEmpty looks for any item across the
 * restaurant parts. getTotalOrderValue adds each ItemOrder's getTotalValue to the fee, then takes
 * off the discount and credit. clear resets the cart fields but leaves number, dates, customer,
 * evaluation, togo, browser, source and version as they are. Amounts are stored as Double but
 * added up as BigDecimal, so summing prices does not build up binary rounding error.
 */
package com.miretec.webservice.model.order;

import com.miretec.webservice.model.account.Account;
import com.miretec.webservice.model.account.Address;
import com.miretec.webservice.model.restaurant.Evaluation;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class Order implements Serializable {

    private Long number;
    private Date date;
    private Date deliveryDate;
    private BigDecimal expectedDeliveryTime;
    private Account customer;
    private Address address;
    /**
     * Starts as an empty list, so a new Order never returns null here; isEmpty still checks for
     * null.
     */
    private List<RestaurantOrder> restaurantOrder = new ArrayList<RestaurantOrder>();
    private List<PaymentOrder> payment;
    private Evaluation evaluation;
    private Boolean togo;
    private Double deliveryFee;
    private Double discount;
    private Double credit;
    private Double totalOrderValue;
    private String campaignCode;
    private String campaignMessage;
    private String cpf;
    private String browser;
    private String source;
    private String version;

    /** True when no restaurant order holds an item. */
    public boolean isEmpty() {
        if (restaurantOrder != null) {
            for (RestaurantOrder r : restaurantOrder) {
                // A part whose item list is null or empty does not count. For example, one part
                // with no items and another holding a pizza gives false.
                if (r.getItens() != null && !r.getItens().isEmpty()) {
                    return false;
                }
            }
        }
        return true;
    }

    /** Empties the cart: items, address, payment, amounts, campaign and CPF. */
    public void clear() {
        restaurantOrder = new ArrayList<RestaurantOrder>();
        address = null;
        payment = null;
        // The chained assignment sets all four amounts to null; getTotalOrderValue reads null as 0
        // but returns a null totalOrderValue as it is.
        deliveryFee = discount = credit = totalOrderValue = null;
        campaignCode = campaignMessage = cpf = null;
    }

    /**
     * With items: their total plus the delivery fee (not for togo) minus discount and credit, at
     * least 0. Without items: the total the server sent.
     */
    public Double getTotalOrderValue() {
        // With no items the stored total is returned unchanged and may be null, for example right
        // after clear().
        if (isEmpty()) {
            return totalOrderValue;
        }
        // Boolean.TRUE.equals treats a null togo as delivery, so the fee is charged; a null fee
        // counts as 0.
        BigDecimal total = Boolean.TRUE.equals(togo) ? BigDecimal.ZERO : decimal(deliveryFee);
        // Only reached when isEmpty found an item, so restaurantOrder is not null here; a part
        // with null itens is skipped.
        for (RestaurantOrder r : restaurantOrder) {
            if (r.getItens() != null) {
                for (ItemOrder item : r.getItens()) {
                    total = total.add(item.getTotalValue());
                }
            }
        }
        // Clamped at zero. For example, items 30.00 plus fee 5.00, minus discount 10 and credit
        // 40, gives -15, which is returned as 0.0.
        return Math.max(0, total.subtract(decimal(discount)).subtract(decimal(credit)).doubleValue());
    }

    private static BigDecimal decimal(Double value) {
        // BigDecimal.valueOf goes through Double.toString, so 2.5 becomes exactly 2.5 and not the
        // long binary expansion that new BigDecimal(double) would give.
        return value == null ? BigDecimal.ZERO : BigDecimal.valueOf(value);
    }

    public Long getNumber() { return number; }
    public Date getDate() { return date; }
    public Date getDeliveryDate() { return deliveryDate; }
    public BigDecimal getExpectedDeliveryTime() { return expectedDeliveryTime; }
    public Account getCustomer() { return customer; }
    public Address getAddress() { return address; }
    public void setAddress(Address address) { this.address = address; }
    public List<RestaurantOrder> getRestaurantOrder() { return restaurantOrder; }
    public List<PaymentOrder> getPayment() { return payment; }
    public void setPayment(List<PaymentOrder> payment) { this.payment = payment; }
    public Evaluation getEvaluation() { return evaluation; }
    public Boolean getTogo() { return togo; }
    public void setTogo(Boolean togo) { this.togo = togo; }
    public Double getDeliveryFee() { return deliveryFee; }
    public void setDeliveryFee(Double deliveryFee) { this.deliveryFee = deliveryFee; }
    public Double getDiscount() { return discount; }
    /**
     * Discount and credit are passed in as BigDecimal but stored as Double; passing null clears
     * them, and the total then treats them as 0.
     */
    public void setDiscount(BigDecimal discount) { this.discount = discount == null ? null : discount.doubleValue(); }
    public Double getCredit() { return credit; }
    public void setCredit(BigDecimal credit) { this.credit = credit == null ? null : credit.doubleValue(); }
    public String getCampaignCode() { return campaignCode; }
    public void setCampaignCode(String campaignCode) { this.campaignCode = campaignCode; }
    public void setCampaignMessage(String campaignMessage) { this.campaignMessage = campaignMessage; }
    public String getCPF() { return cpf; }
    public void setCPF(String cpf) { this.cpf = cpf; }
    public void setBrowser(String browser) { this.browser = browser; }
    public void setSource(String source) { this.source = source; }
    public void setVersion(String version) { this.version = version; }
}
