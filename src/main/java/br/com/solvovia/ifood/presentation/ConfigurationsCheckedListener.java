/*
 * Forwards every checked-state change of the button it is set on to
 * ConfigurationsActivity.updateNewsSubscription, passing the new state unchanged.
 */
package br.com.solvovia.ifood.presentation;

import android.widget.CompoundButton;

class ConfigurationsCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final ConfigurationsActivity activity;

    ConfigurationsCheckedListener(ConfigurationsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        activity.updateNewsSubscription(isChecked);
    }
}
