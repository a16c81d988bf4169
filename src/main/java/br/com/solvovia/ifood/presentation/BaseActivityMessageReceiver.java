/*
 * Broadcast receiver bound at construction to one BaseActivity; each broadcast's "title" and
 * "message" string extras go to the static showMessageDialog together with that activity.
 */
package br.com.solvovia.ifood.presentation;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

// Shows broadcast title and message on the given activity
class BaseActivityMessageReceiver extends BroadcastReceiver {

    final BaseActivity activity;

    BaseActivityMessageReceiver(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A null activity drops the broadcast; missing extras arrive as null.
        if (activity != null) {
            String message = intent.getStringExtra("message");
            BaseActivity.showMessageDialog(intent.getStringExtra("title"), message, activity);
        }
    }
}
