/*
 * Opens registration from login and waits for its result under request code 5.
 */
package br.com.solvovia.ifood.presentation;

import android.content.Intent;
import android.view.View;

class RegisterClickListener implements View.OnClickListener {

    final LoginActivity activity;

    RegisterClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent it = new Intent(activity, RegisterActivity.class);
        activity.startActivityForResult(it, 5);
    }
}
