// Stand-in for the Pushwoosh push SDK (obfuscated, not served): the service that receives push messages.
package com.arellomobile.android.push;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

public class f extends IntentService {

    public f() {
        super("f");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        a(this, intent);
    }

    /** A push message arrived; subclasses handle it. */
    protected void a(Context context, Intent intent) {
    }
}
