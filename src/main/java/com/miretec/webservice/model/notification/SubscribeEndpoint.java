/*
 * One delivery endpoint of a Subscribe, with its own unsubscribed flag; the client can only write
 * it.
 */
package com.miretec.webservice.model.notification;

import java.io.Serializable;

public class SubscribeEndpoint implements Serializable {

    private String value;
    private Boolean unsubscribed;

    public void setValue(String value) { this.value = value; }
    public void setUnsubscribed(Boolean unsubscribed) { this.unsubscribed = unsubscribed; }
}
