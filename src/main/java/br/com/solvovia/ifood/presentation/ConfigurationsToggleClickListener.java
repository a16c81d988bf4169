/*
 * Inverts the news switch on each tap of the view it is set on, as if the switch itself were
 * tapped; any checked-change listener on the switch then fires.
 */
package br.com.solvovia.ifood.presentation;

import android.view.View;

class ConfigurationsToggleClickListener implements View.OnClickListener {
    final ConfigurationsActivity activity;

    ConfigurationsToggleClickListener(ConfigurationsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.newsSwitch.setChecked(!activity.newsSwitch.isChecked());
    }
}
