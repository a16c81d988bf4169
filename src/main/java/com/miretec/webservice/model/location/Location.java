/*
 * Read-only place held by an Address. It has getters only, so a Location built in code has every
 * field null, and zipCode, being numeric, loses any leading zero.
 */
package com.miretec.webservice.model.location;

import java.io.Serializable;

public class Location implements Serializable {

    private Long locationId;
    /** Street name. */
    private String address;
    private String district;
    private String city;
    private String state;
    private Long zipCode;
    private Boolean requireCompl;

    public Long getLocationId() { return locationId; }
    public String getAddress() { return address; }
    public String getDistrict() { return district; }
    public String getCity() { return city; }
    public String getState() { return state; }
    public Long getZipCode() { return zipCode; }
    public Boolean getRequireCompl() { return requireCompl; }
}
