// Stand-in for the Pushwoosh push SDK (obfuscated, not served): push tags, kept on the device.
package com.arellomobile.android.push;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public final class g {

    private g() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("pushwoosh_tags", Context.MODE_PRIVATE);
    }

    /** Sends tags: merges the integer tags into the kept ones. The listener is unused (callers pass null). */
    public static void a(Context context, Map<String, Object> tags, Object listener) {
        SharedPreferences.Editor editor = prefs(context).edit();
        for (Map.Entry<String, Object> tag : tags.entrySet()) {
            editor.putInt(tag.getKey(), ((Number) tag.getValue()).intValue());
        }
        editor.apply();
    }

    /** Gets tags: hands the kept tags (Integer values) to the listener on the main looper. */
    public static void a(Context context, final j listener) {
        final Map<String, Object> tags = new HashMap<String, Object>(prefs(context).getAll());
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.a(tags);
            }
        });
    }
}
