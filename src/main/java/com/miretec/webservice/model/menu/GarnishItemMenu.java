package com.miretec.webservice.model.menu;

import java.io.Serializable;
import java.math.BigDecimal;

public class GarnishItemMenu implements Serializable {

    private String code;
    private String description;
    /** Price of one unit of this option, added to the item's price. */
    private BigDecimal unitPrice;

    public String getCode() { return code; }
    public String getDescription() { return description; }
    public BigDecimal getUnitPrice() { return unitPrice; }
}
