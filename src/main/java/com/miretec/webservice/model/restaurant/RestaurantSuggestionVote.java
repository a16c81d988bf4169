package com.miretec.webservice.model.restaurant;

import java.io.Serializable;

/** A vote of an e-mail for a restaurant suggestion; id is the suggestion's id. */
public class RestaurantSuggestionVote implements Serializable {

    private Long id;
    private String email;

    public RestaurantSuggestionVote(Long id, String email) {
        this.id = id;
        this.email = email;
    }

    public Long getId() { return id; }
}
