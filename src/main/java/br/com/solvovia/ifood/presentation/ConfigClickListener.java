/*
 * A click on any view it is attached to opens ConfigurationsActivity from the owning activity,
 * with no extras or request code.
 */
package br.com.solvovia.ifood.presentation;

import android.content.Intent;
import android.view.View;

class ConfigClickListener implements View.OnClickListener {
    final BaseActivity activity;

    ConfigClickListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, ConfigurationsActivity.class));
    }
}
