/*
 * Toggles the offers switch on each tap; PushTagsCallback sets it on offersLayout once the tags
 * have loaded.
 */
package br.com.solvovia.ifood.presentation;

import android.view.View;

class OffersSwitchClickListener implements View.OnClickListener {
    final PushTagsCallback owner;

    OffersSwitchClickListener(PushTagsCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.activity.offersSwitch.setChecked(!owner.activity.offersSwitch.isChecked());
    }
}
