package com.miretec.webservice.model.order;

import com.miretec.webservice.model.menu.ItemMenu;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class ItemOrder implements Serializable {

    private String code;
    private String description;
    private BigDecimal unitPrice;
    private Integer qty;
    private String obs;
    private List<GarnishOrder> choices;

    /** One unit of the menu item, with no choices yet. */
    public ItemOrder(ItemMenu item) {
        code = item.getCode();
        description = item.getDescription();
        unitPrice = item.getUnitPrice();
        qty = 1;
        choices = new ArrayList<GarnishOrder>();
    }

    /** Unit price times qty, plus each chosen garnish option's price times its (line) qty. */
    public BigDecimal getTotalValue() {
        BigDecimal total = price(unitPrice, qty);
        for (GarnishItemOrder item : garnishItems()) {
            total = total.add(price(item.getUnitPrice(), item.getQty()));
        }
        return total;
    }

    /** Sets the quantity and scales the garnish quantities, which count the whole line, to it. */
    public void updateQuantity(Number quantity) {
        int old = qty == null || qty == 0 ? 1 : qty;
        qty = quantity.intValue();
        for (GarnishItemOrder item : garnishItems()) {
            if (item.getQty() != null) {
                item.setQty(item.getQty() / old * qty);
            }
        }
    }

    /**
     * Multi-flavour pizzas (choices coded SABOR2-4 or SBR2-4): every chosen flavour is charged at
     * the price of the most expensive one, instead of each at its own price.
     */
    public void adjustForMoreExpensivePart() {
        for (GarnishOrder garnish : choices) {
            if (garnish.getCode() == null || !garnish.getCode().matches("SABOR[2-4]|SBR[2-4]")
                    || garnish.getGarnishItens() == null) {
                continue;
            }
            BigDecimal max = BigDecimal.ZERO;
            for (GarnishItemOrder item : garnish.getGarnishItens()) {
                if (item.getUnitPrice() != null && item.getUnitPrice().compareTo(max) > 0) {
                    max = item.getUnitPrice();
                }
            }
            for (GarnishItemOrder item : garnish.getGarnishItens()) {
                item.setUnitPrice(max);
            }
        }
    }

    private List<GarnishItemOrder> garnishItems() {
        List<GarnishItemOrder> items = new ArrayList<GarnishItemOrder>();
        if (choices != null) {
            for (GarnishOrder garnish : choices) {
                if (garnish.getGarnishItens() != null) {
                    items.addAll(garnish.getGarnishItens());
                }
            }
        }
        return items;
    }

    private static BigDecimal price(BigDecimal unitPrice, Integer qty) {
        return unitPrice == null || qty == null ? BigDecimal.ZERO : unitPrice.multiply(BigDecimal.valueOf(qty));
    }

    public String getDescription() { return description; }
    public Integer getQty() { return qty; }
    public void setQty(Number qty) { this.qty = qty == null ? null : qty.intValue(); }
    public String getObs() { return obs; }
    public void setObs(String obs) { this.obs = obs; }
    public List<GarnishOrder> getChoices() { return choices; }
}
