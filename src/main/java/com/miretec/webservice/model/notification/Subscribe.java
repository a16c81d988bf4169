/*
 * Subscription of an Account to a Topic with its delivery endpoints, sent as the "subscribe"
 * parameter. It has setters only, except unsubscribed, which can also be read.
 */
package com.miretec.webservice.model.notification;

import com.miretec.webservice.model.account.Account;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class Subscribe implements Serializable {

    private Date created;
    private Account customer;
    private Topic topic;
    /**
     * Boxed, so null means not set, which is distinct from false.
     */
    private Boolean unsubscribed;
    private List<SubscribeEndpoint> subscribeEndpoint;

    public void setCreated(Date created) { this.created = created; }
    public void setCustomer(Account customer) { this.customer = customer; }
    public void setTopic(Topic topic) { this.topic = topic; }
    public Boolean getUnsubscribed() { return unsubscribed; }
    public void setUnsubscribed(Boolean unsubscribed) { this.unsubscribed = unsubscribed; }
    public void setSubscribeEndpoint(List<SubscribeEndpoint> subscribeEndpoint) { this.subscribeEndpoint = subscribeEndpoint; }
}
