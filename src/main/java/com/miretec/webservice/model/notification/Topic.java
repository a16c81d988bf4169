package com.miretec.webservice.model.notification;

import java.io.Serializable;
import java.util.List;

public class Topic implements Serializable {

    private String name;
    private List<Endpoint> endpoints;
    /** The account's subscription to this topic, when the server reports one. */
    private Subscribe subscribe;

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public void setEndpoints(List<Endpoint> endpoints) { this.endpoints = endpoints; }
    public Subscribe getSubscribe() { return subscribe; }
}
