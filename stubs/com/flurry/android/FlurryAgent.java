// Stand-in for the Flurry analytics SDK (not served): accepts the calls and sends nothing.
package com.flurry.android;

import android.content.Context;

public final class FlurryAgent {

    private FlurryAgent() {
    }

    public static void setVersionName(String versionName) {
    }

    public static void init(Context context, String apiKey) {
    }
}
