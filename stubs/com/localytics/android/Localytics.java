// Stand-in for the Localytics analytics SDK (not rebuilt): accepts the calls and sends nothing.
package com.localytics.android;

import java.util.Map;

public final class Localytics {

    private Localytics() {
    }

    public static void setCustomerFirstName(String name) {
    }

    public static void setCustomerEmail(String email) {
    }

    public static void setCustomerId(String id) {
    }

    public static void openSession() {
    }

    public static void tagScreen(String screen) {
    }

    public static void upload() {
    }

    public static void tagEvent(String event) {
    }

    public static void tagEvent(String event, Map<String, String> attributes) {
    }
}
