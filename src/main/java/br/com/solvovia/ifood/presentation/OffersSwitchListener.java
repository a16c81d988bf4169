/*
 * Sends the offers switch's new state as a one-entry tag map, with "offers" set to 1 when checked
 * and 0 when not. The map goes to g.a along with the application instance and a null last
 * argument.
 */
package br.com.solvovia.ifood.presentation;

import android.widget.CompoundButton;

import br.com.solvovia.ifood.IfoodApplication;

import java.util.HashMap;

class OffersSwitchListener implements CompoundButton.OnCheckedChangeListener {
    final PushTagsCallback owner;

    OffersSwitchListener(PushTagsCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onCheckedChanged(CompoundButton arg0, boolean isChecked) {
        // A fresh map is built on each change and holds only this key.
        HashMap<String, Object> tags = new HashMap<String, Object>();
        if (isChecked) {
            tags.put("offers", 1);
        } else {
            tags.put("offers", 0);
        }

        com.arellomobile.android.push.g.a(IfoodApplication.getInstance(), tags, null);
    }
}
