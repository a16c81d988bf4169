/*
 * Toggles the restaurant switch on each tap; PushTagsCallback sets it on restaurantLayout once the
 * tags have loaded.
 */
package br.com.solvovia.ifood.presentation;

import android.view.View;

class RestaurantSwitchClickListener implements View.OnClickListener {
    final PushTagsCallback owner;

    RestaurantSwitchClickListener(PushTagsCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.activity.restaurantSwitch.setChecked(!owner.activity.restaurantSwitch.isChecked());
    }
}
