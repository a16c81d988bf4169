/*
 * Ties an EditText to a toggle: checking disables the field and keeps its text, and unchecking
 * enables it and empties it.
 */
package br.com.solvovia.ifood.presentation;

import android.widget.CompoundButton;
import android.widget.EditText;

class CardFieldToggleListener implements CompoundButton.OnCheckedChangeListener {

    final PreviewPaymentActivity activity;
    final EditText text;

    CardFieldToggleListener(PreviewPaymentActivity activity, EditText text) {
        this.activity = activity;
        this.text = text;
    }

    @Override
    public void onCheckedChanged(CompoundButton paramCompoundButton, boolean checked) {
        text.setEnabled(!checked);
        // Re-setting getText() when checked leaves the content unchanged.
        text.setText(!checked ? "" : text.getText());
    }

}
