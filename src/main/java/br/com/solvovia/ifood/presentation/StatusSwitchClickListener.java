/*
 * Toggles the status switch on each tap; PushTagsCallback sets it on statusLayout once the tags
 * have loaded.
 */
package br.com.solvovia.ifood.presentation;

import android.view.View;

class StatusSwitchClickListener implements View.OnClickListener {
    final PushTagsCallback owner;

    StatusSwitchClickListener(PushTagsCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.activity.statusSwitch.setChecked(!owner.activity.statusSwitch.isChecked());
    }
}
