// Stand-in for the Google AdWords conversion-tracking SDK (obfuscated, not rebuilt): reports nothing.
package com.google.a.a;

import android.content.Context;

import java.util.Map;

public final class a_2 {

    private a_2() {
    }

    /** Reports a remarketing event for the conversion id. */
    public static void a(Context context, String conversionId, Map<String, Object> params) {
    }
}
