// Stand-in for the Pushwoosh push SDK (obfuscated, not served): receives the tags fetched by g.a(Context, j).
package com.arellomobile.android.push;

import java.util.Map;

public interface j {

    void a(Map<String, Object> tags);

    void a(Exception error);
}
