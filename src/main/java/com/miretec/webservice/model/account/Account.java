/*
 * Serializable customer account exchanged with the web service: ClientConfig sends it as the
 * "account" parameter of create and update and holds one through setAccount.
 */
package com.miretec.webservice.model.account;

import java.io.Serializable;
import java.util.List;

public class Account implements Serializable {

    private Long id;
    private Long accountId;
    private String name;
    private String email;
    private String password;
    private String facebookId;
    /**
     * Null until set. setPhones stores the given list itself, and getPhones returns that same
     * list.
     */
    private List<Phone> phones;

    public Long getId() { return id; }
    public void setId(Long id) { this.id = id; }
    public Long getAccountId() { return accountId; }
    public void setAccountId(Long accountId) { this.accountId = accountId; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getEmail() { return email; }
    public void setEmail(String email) { this.email = email; }
    public String getPassword() { return password; }
    public void setPassword(String password) { this.password = password; }
    /**
     * No setter exists, so facebookId stays null unless filled by something other than these
     * accessors.
     */
    public String getFacebookId() { return facebookId; }
    public List<Phone> getPhones() { return phones; }
    public void setPhones(List<Phone> phones) { this.phones = phones; }
}
