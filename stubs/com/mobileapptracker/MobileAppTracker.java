// Stand-in for the MobileAppTracker attribution SDK (not rebuilt): accepts the calls and sends nothing.
package com.mobileapptracker;

import android.app.Activity;
import android.content.Context;

public class MobileAppTracker {

    private MobileAppTracker() {
    }

    public static MobileAppTracker init(Context context, String advertiserId, String conversionKey) {
        return new MobileAppTracker();
    }

    public void measureEvent(String eventName) {
    }

    public void measureEvent(MATEvent event) {
    }

    public void setReferralSources(Activity activity) {
    }

    public void measureSession() {
    }
}
