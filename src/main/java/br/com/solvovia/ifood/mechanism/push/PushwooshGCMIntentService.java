/*
 * Handles an incoming push intent after the superclass call. The header extra becomes the title,
 * the extra named title becomes the message body, and an optional JSON extra is parsed for action,
 * value, address, promo id and id. When no app screen is in the foreground, it posts a system
 * notification that opens the splash screen. Otherwise it sends an in-app broadcast carrying the
 * message and title. Pushes without message text are dropped before any of this.
 */
package br.com.solvovia.ifood.mechanism.push;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import br.com.solvovia.ifood.presentation.BaseActivity;
import br.com.solvovia.ifood.presentation.SplashScreen;

import com.arellomobile.android.push.f;
import com.miretec.webservice.parser.ResponseParser;
import com.miretec.webservice.model.account.Address;

import org.json.JSONException;
import org.json.JSONObject;

public class PushwooshGCMIntentService extends f {

    private static final String logTag = PushwooshGCMIntentService.class.getSimpleName();

    @Override
    protected void a(Context context, Intent intent) {
        super.a(context, intent);

        String title = intent.getStringExtra("header");
        String message = intent.getStringExtra("title");

        // Only the message is required; a missing title is replaced by a default only on the
        // notification path, while the broadcast carries it as null.
        if (message == null || message.isEmpty()) {
            Log.e(logTag, "Ignored received push without message content");
            return;
        }

        String extras = intent.getStringExtra("u");

        String action = null;
        String value = null;
        String notId = null;
        String promoId = null;
        Address address = null;

        // Extras arrive as a JSON string under u, and each key is read only if present. A
        // malformed string is only logged, so fields read before the error keep their values and
        // the rest stay null.
        if (extras != null && !extras.trim().equals("")) {
            try {
                JSONObject json = new JSONObject(extras);
                if (json.has("action")) {
                    action = json.getString("action");
                }
                if (json.has("value")) {
                    value = json.getString("value");
                }
                if (json.has("address")) {
                    address = ResponseParser.fromJson(json.getString("address"), Address.class);
                }
                if (json.has("promo_id")) {
                    promoId = json.getString("promo_id");
                }

                if (json.has("id")) {
                    notId = json.getString("id");
                }
            } catch (JSONException e) {
                Log.e(logTag, "Problem parsing pushwoosh extras", e);
            }
        }

        Log.d(logTag, "action " + action);
        Log.d(logTag, "value " + value);
        Log.d(logTag, "address " + address);
        Log.d(logTag, "promo_id " + promoId);
        Log.d(logTag, "id " + notId);

        boolean isDisplayed = BaseActivity.isInForeground();

        if (!isDisplayed) {
            // The splash-screen intent carries cameFromPush, the parsed action and value, and the
            // message. PushNotifier then adds the notification id and the message again under its
            // own keys.
            Intent i = new Intent(context, SplashScreen.class);
            i.putExtra("cameFromPush", "yes");
            i.putExtra("action", action);
            i.putExtra("value", value);
            i.putExtra("pushMessage", message);

            PushNotifier.showNotification(context, title, message, notId, i);
        } else {
            Intent display = new Intent("br.com.ifood.action.push_received_broadcast");
            display.putExtra("message", message);
            display.putExtra("title", title);

            sendBroadcast(display);
        }
    }

}
