/*
 * Opens TermsAndConditionActivity without the "fromMenu" extra, so that screen reads false and
 * locks its drawer instead of setting it up.
 */
package br.com.solvovia.ifood.presentation;

import android.content.Intent;
import android.view.View;

class OpenTermsClickListener implements View.OnClickListener {
    final ConfigurationsActivity activity;

    OpenTermsClickListener(ConfigurationsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, TermsAndConditionActivity.class));
    }
}
