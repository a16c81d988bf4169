package com.miretec.webservice.model.menu;

import java.io.Serializable;
import java.util.List;

/** One choice of a menu item (e.g. a flavour or a side): pick between min and max of its items. */
public class Garnish implements Serializable {

    private String code;
    private String name;
    private Integer order;
    private int min;
    private int max;
    private List<GarnishItemMenu> garnishItens;

    public String getCode() { return code; }
    public String getName() { return name; }
    public Integer getOrder() { return order; }
    public int getMin() { return min; }
    public int getMax() { return max; }
    public List<GarnishItemMenu> getGarnishItens() { return garnishItens; }
}
