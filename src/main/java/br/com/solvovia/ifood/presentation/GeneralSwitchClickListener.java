/*
 * Toggles the general switch on each tap; PushTagsCallback sets it on generalLayout once the tags
 * have loaded.
 */
package br.com.solvovia.ifood.presentation;

import android.view.View;

class GeneralSwitchClickListener implements View.OnClickListener {
    final PushTagsCallback owner;

    GeneralSwitchClickListener(PushTagsCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.activity.generalSwitch.setChecked(!owner.activity.generalSwitch.isChecked());
    }
}
