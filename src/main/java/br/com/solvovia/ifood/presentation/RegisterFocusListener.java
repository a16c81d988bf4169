/*
 * Shows the registration screen's phone warning text while the watched view has focus, and removes
 * it from layout with GONE when focus leaves.
 */
package br.com.solvovia.ifood.presentation;

import android.view.View;

class RegisterFocusListener implements View.OnFocusChangeListener {

    final RegisterActivity activity;

    RegisterFocusListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            activity.phoneWarningText.setVisibility(View.VISIBLE);
        } else {
            activity.phoneWarningText.setVisibility(View.GONE);
        }
    }
}
