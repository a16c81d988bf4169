/*
 * Read-only menu item with BigDecimal prices and its choices as Garnish groups. Each group allows
 * between min and max GarnishItemMenu options, whose unit prices add to the item's.
 */
package com.miretec.webservice.model.menu;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

public class ItemMenu implements Serializable {

    private String code;
    private String description;
    private String details;
    private String logoUrl;
    private Boolean needChoices;
    private BigDecimal unitPrice;
    private BigDecimal unitOriginalPrice;
    private BigDecimal unitMinPrice;
    private List<Garnish> choices;

    public String getCode() { return code; }
    public String getDescription() { return description; }
    public String getDetails() { return details; }
    public String getLogoUrl() { return logoUrl; }
    /**
     * Boxed Boolean: it is null when absent, and unboxing it in a condition then throws
     * NullPointerException.
     */
    public Boolean getNeedChoices() { return needChoices; }
    public BigDecimal getUnitPrice() { return unitPrice; }
    public BigDecimal getUnitOriginalPrice() { return unitOriginalPrice; }
    public BigDecimal getUnitMinPrice() { return unitMinPrice; }
    public List<Garnish> getChoices() { return choices; }
}
