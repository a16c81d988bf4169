/*
 * Click handler that opens TermsAndConditionActivity from the registration screen with an explicit
 * intent that carries no extras.
 */
package br.com.solvovia.ifood.presentation;

import android.content.Intent;
import android.view.View;

class RegisterTermsClickListener implements View.OnClickListener {

    final RegisterActivity activity;

    RegisterTermsClickListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, TermsAndConditionActivity.class);
        activity.startActivity(intent);
    }
}
