/*
 * A cuisine's code and name, with getters only and no setters.
 */
package com.miretec.webservice.model.restaurant;

import java.io.Serializable;

public class Cuisine implements Serializable {

    private String code;
    private String name;

    public String getCode() { return code; }
    public String getName() { return name; }
}
