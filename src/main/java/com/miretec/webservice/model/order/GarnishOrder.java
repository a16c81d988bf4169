/*
 * Holds one choice group of an ordered item: a code, a name, an order number and the chosen
 * options. ItemOrder reads the code to find multi-flavour groups and reads the option list for
 * pricing.
 */
package com.miretec.webservice.model.order;

import java.io.Serializable;
import java.util.List;

public class GarnishOrder implements Serializable {

    private String code;
    private String name;
    private Integer order;
    private List<GarnishItemOrder> garnishItens;

    public String getCode() { return code; }
    public void setCode(String code) { this.code = code; }
    public void setName(String name) { this.name = name; }
    public void setOrder(Integer order) { this.order = order; }
    public List<GarnishItemOrder> getGarnishItens() { return garnishItens; }
    public void setGarnishItens(List<GarnishItemOrder> garnishItens) { this.garnishItens = garnishItens; }
}
