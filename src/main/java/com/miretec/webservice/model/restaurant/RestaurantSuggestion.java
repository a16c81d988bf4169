/*
 * Holds a restaurant that has been suggested: name, phone, place (neighbourhood, city, state), a
 * status code and a vote count. RestaurantSuggestionFilter contains one, and
 * RestaurantSuggestionVote refers to one by id.
 */
package com.miretec.webservice.model.restaurant;

import java.io.Serializable;

public class RestaurantSuggestion implements Serializable {

    private Long id;
    private String name;
    private String phone;
    private String neighbourhood;
    private String city;
    private String state;
    /** "SUG" suggested, "APR" approved. */
    private String status;
    /**
     * Read-only here, with no setter.
     */
    private Integer voteCount;

    public Long getId() { return id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public void setPhone(String phone) { this.phone = phone; }
    public String getNeighbourhood() { return neighbourhood; }
    public void setNeighbourhood(String neighbourhood) { this.neighbourhood = neighbourhood; }
    public void setCity(String city) { this.city = city; }
    public void setState(String state) { this.state = state; }
    public void setStatus(String status) { this.status = status; }
    public Integer getVoteCount() { return voteCount; }
}
