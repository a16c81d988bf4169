/*
 * Menu section with display data and the ItemMenu entries it lists. Unlike ItemMenu, every field
 * has a setter, so a category can be built or changed on the client.
 */
package com.miretec.webservice.model.menu;

import java.io.Serializable;
import java.util.List;

public class CategoryMenu implements Serializable {

    private String code;
    private String name;
    private String logoUrl;
    private String template;
    private String partnerCode;
    /**
     * Boxed Integer that is null when absent, so sorting by it must handle null before unboxing.
     */
    private Integer order;
    private Boolean enabled;
    /**
     * The list is stored and returned by reference, not copied.
     */
    private List<ItemMenu> itens;

    public String getCode() { return code; }
    public void setCode(String code) { this.code = code; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getLogoUrl() { return logoUrl; }
    public void setLogoUrl(String logoUrl) { this.logoUrl = logoUrl; }
    public String getTemplate() { return template; }
    public void setTemplate(String template) { this.template = template; }
    public String getPartnerCode() { return partnerCode; }
    public void setPartnerCode(String partnerCode) { this.partnerCode = partnerCode; }
    public Integer getOrder() { return order; }
    public void setOrder(Integer order) { this.order = order; }
    public Boolean getEnabled() { return enabled; }
    public void setEnabled(Boolean enabled) { this.enabled = enabled; }
    public List<ItemMenu> getItens() { return itens; }
    public void setItens(List<ItemMenu> itens) { this.itens = itens; }
}
