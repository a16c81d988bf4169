// Stand-in for the AT Internet SmartTag SDK (obfuscated, not rebuilt): the Application that owns the default tracker.
package com.a.a;

import android.app.Application;

public class a_2 extends Application {

    private cr tracker;

    /** The default tracker. */
    public cr l() {
        if (tracker == null) {
            tracker = new cr();
        }
        return tracker;
    }
}
