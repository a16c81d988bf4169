package br.com.solvovia.ifood.presentation;

import android.content.Intent;
import android.view.View;

/**
 * The drawer's enter/exit text: logged in, asks to log out; otherwise opens login (request 1).
 */
class LoginToggleListener implements View.OnClickListener {
    final BaseActivity activity;

    LoginToggleListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.getIfoodApp().isLoggedIn()) {
            activity.showLogoutDialog();
        } else {
            activity.startActivityForResult(new Intent(activity, LoginActivity.class), 1);
        }
    }
}
