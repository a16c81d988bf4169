/*
 * Reads the login state from IfoodApplication, which needs both the logged-in flag and a saved
 * account, to pick the screen a header tap opens.
 */
package br.com.solvovia.ifood.presentation;

import android.content.Intent;
import android.view.View;

/**
 * The drawer header: the profile when logged in, otherwise login (request 1).
 */
class HeaderClickListener implements View.OnClickListener {
    final BaseActivity activity;

    HeaderClickListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.getIfoodApp().isLoggedIn()) {
            activity.startActivity(new Intent(activity, ProfileActivity.class));
        } else {
            // Request code 1 is the same one LoginToggleListener uses, so the activity's result
            // handling sees both logins alike.
            activity.startActivityForResult(new Intent(activity, LoginActivity.class), 1);
        }
    }
}
