/*
 * Collects the criteria for listing orders: an order number, a count of days, an evaluated flag,
 * and lists of StatusOrder values that orders must have or must not have. There are setters only,
 * so other classes read the fields only through reflection-based serialisation such as Gson.
 */
package com.miretec.webservice.model.order;

import java.io.Serializable;
import java.util.List;

public class OrderFilter implements Serializable {

    private Long orderNumber;
    private Integer daysQty;
    private Boolean evaluated;
    private List<StatusOrder> requiredStatus;
    private List<StatusOrder> forbiddenStatus;

    public void setOrderNumber(Long orderNumber) { this.orderNumber = orderNumber; }
    public void setDaysQty(Integer daysQty) { this.daysQty = daysQty; }
    public void setEvaluated(Boolean evaluated) { this.evaluated = evaluated; }
    public void setRequiredStatus(List<StatusOrder> requiredStatus) { this.requiredStatus = requiredStatus; }
    public void setForbiddenStatus(List<StatusOrder> forbiddenStatus) { this.forbiddenStatus = forbiddenStatus; }
}
