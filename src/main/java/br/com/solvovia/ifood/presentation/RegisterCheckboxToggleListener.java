package br.com.solvovia.ifood.presentation;

import android.view.View;

class RegisterCheckboxToggleListener implements View.OnClickListener {

    final RegisterActivity activity;

    RegisterCheckboxToggleListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Inverts the terms checkbox on every click, so two clicks restore it.
        activity.termsCheckbox.setChecked(!activity.termsCheckbox.isChecked());
    }
}
