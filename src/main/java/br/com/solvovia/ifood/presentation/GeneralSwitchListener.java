/*
 * Sends the general switch's new state as a one-entry tag map, with "general" set to 1 when
 * checked and 0 when not. The map goes to g.a along with the application instance and a null last
 * argument.
 */
package br.com.solvovia.ifood.presentation;

import android.widget.CompoundButton;

import br.com.solvovia.ifood.IfoodApplication;

import java.util.HashMap;

class GeneralSwitchListener implements CompoundButton.OnCheckedChangeListener {
    final PushTagsCallback owner;

    GeneralSwitchListener(PushTagsCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // A fresh map is built on each change and holds only this key, so no other tag is part of
        // the call.
        HashMap<String, Object> tags = new HashMap<String, Object>();
        if (isChecked) {
            tags.put("general", 1);
        } else {
            tags.put("general", 0);
        }

        com.arellomobile.android.push.g.a(IfoodApplication.getInstance(), tags, null);
    }
}
