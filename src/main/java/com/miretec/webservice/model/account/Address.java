/*
 * Serializable delivery address: a street Location plus number, complement and reference. It is
 * sent as the "address" parameter of the place, favorite and delete calls.
 */
package com.miretec.webservice.model.account;

import com.miretec.webservice.model.location.Location;

import java.io.Serializable;

public class Address implements Serializable {

    /**
     * Getter only, like favorite, so both stay null on an address built on the client.
     */
    private Long addressId;
    private Location location;
    private Long streetNumber;
    private String compl;
    private String reference;
    private Boolean favorite;

    public Long getAddressId() { return addressId; }
    public Location getLocation() { return location; }
    public void setLocation(Location location) { this.location = location; }
    public Long getStreetNumber() { return streetNumber; }
    public void setStreetNumber(Long streetNumber) { this.streetNumber = streetNumber; }
    public String getCompl() { return compl; }
    public void setCompl(String compl) { this.compl = compl; }
    public void setReference(String reference) { this.reference = reference; }
    public Boolean getFavorite() { return favorite; }
}
