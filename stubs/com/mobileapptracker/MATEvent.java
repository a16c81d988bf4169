// Stand-in for the MobileAppTracker attribution SDK (not rebuilt): an event whose values are dropped.
package com.mobileapptracker;

public class MATEvent {

    public MATEvent(String name) {
    }

    public MATEvent withRevenue(double revenue) {
        return this;
    }

    public MATEvent withCurrencyCode(String currencyCode) {
        return this;
    }
}
