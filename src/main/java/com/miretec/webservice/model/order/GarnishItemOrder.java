package com.miretec.webservice.model.order;

import com.miretec.webservice.model.menu.GarnishItemMenu;

import java.io.Serializable;
import java.math.BigDecimal;

/** A chosen garnish option. Its qty counts the whole order line (per-unit count times the item's qty). */
public class GarnishItemOrder implements Serializable {

    private String code;
    private String description;
    private BigDecimal unitPrice;
    private Integer qty;

    /** Copies the option; the quantity starts at 0. */
    public GarnishItemOrder(GarnishItemMenu item) {
        code = item.getCode();
        description = item.getDescription();
        unitPrice = item.getUnitPrice();
        qty = 0;
    }

    public String getDescription() { return description; }
    public Integer getQty() { return qty; }
    public void setQty(Integer qty) { this.qty = qty; }
    BigDecimal getUnitPrice() { return unitPrice; }
    void setUnitPrice(BigDecimal unitPrice) { this.unitPrice = unitPrice; }
}
