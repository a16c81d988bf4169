/*
 * Holds a restaurant as it is listed and shown: identity and logo, address, main food type,
 * average price and grade, distance, delivery time, status flags, settings, opening hours and
 * accepted payment types. Only id has a setter. The other fields are set only by reflection-based
 * mapping, such as the Gson used in ResponseParser, and are read through getters.
 */
package com.miretec.webservice.model.restaurant;

import com.miretec.webservice.model.account.Address;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

public class Restaurant implements Serializable {

    private Long id;
    private String name;
    private String description;
    private String logoUrl;
    private String companyGroup;
    private String phoneIf;
    private Address address;
    private FoodType mainFoodType;
    /**
     * BigDecimal like evaluation, while distance is a Double.
     */
    private BigDecimal avgPrice;
    /** Average grade, 0 to 100. */
    private BigDecimal evaluation;
    private Double distance;
    /** Minutes. */
    private Integer deliveryTime;
    /**
     * Boolean like the other flags, so null is possible alongside true and false; test it with
     * Boolean.TRUE.equals, as Order does for togo.
     */
    private Boolean closed;
    private Boolean acceptOnlinePayment;
    private Boolean recent;
    private Boolean supportsOrderTracking;
    /** Settings such as "COBRANCA" (pizza flavour pricing: "INDIVIDUAL" or other). */
    private Map<String, String> config;
    private List<OpeningHour> openingHours;
    /**
     * Each PaymentType holds its own PaymentOptions, so options sit two levels below the
     * restaurant.
     */
    private List<PaymentType> paymentTypes;

    public Long getId() { return id; }
    public void setId(Long id) { this.id = id; }
    public String getName() { return name; }
    public String getDescription() { return description; }
    public String getLogoUrl() { return logoUrl; }
    public String getCompanyGroup() { return companyGroup; }
    public String getPhoneIf() { return phoneIf; }
    public Address getAddress() { return address; }
    public FoodType getMainFoodType() { return mainFoodType; }
    public BigDecimal getAvgPrice() { return avgPrice; }
    public BigDecimal getEvaluation() { return evaluation; }
    public Double getDistance() { return distance; }
    public Integer getDeliveryTime() { return deliveryTime; }
    public Boolean getClosed() { return closed; }
    public Boolean getAcceptOnlinePayment() { return acceptOnlinePayment; }
    public Boolean getRecent() { return recent; }
    public Boolean getSupportsOrderTracking() { return supportsOrderTracking; }
    /**
     * May return null, so check the map before looking up a key such as "COBRANCA".
     */
    public Map<String, String> getConfig() { return config; }
    public List<OpeningHour> getOpeningHours() { return openingHours; }
    public List<PaymentType> getPaymentTypes() { return paymentTypes; }
}
