// Stand-in for the AT Internet SmartTag SDK (obfuscated, not rebuilt): a tracker that sends nothing.
package com.a.a;

import java.util.HashMap;

public class cr {

    cr() {
    }

    /** Sets the configuration, then tells the callback the configuration is done. */
    public void a(HashMap<String, Object> config, boolean sync, bt callback) {
        if (callback != null) {
            callback.a();
        }
    }

    /** TV-campaign tracking. */
    public TvTracking l() {
        return new TvTracking();
    }

    /** Screens. */
    public Screens i() {
        return new Screens();
    }

    public static class TvTracking {
        /** Sets the campaign url and visit duration. */
        public void a(String url, int visitDuration) {
        }
    }

    public static class Screens {
        /** Adds a screen by name. */
        public Screen a(String name) {
            return new Screen();
        }
    }

    public static class Screen {
        /** Sends the screen view. */
        public void b() {
        }
    }
}
