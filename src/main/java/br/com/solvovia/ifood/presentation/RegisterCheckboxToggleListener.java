package br.com.solvovia.ifood.presentation;

import android.view.View;

class RegisterCheckboxToggleListener implements View.OnClickListener {

    final RegisterActivity activity;

    RegisterCheckboxToggleListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // A click on the news text inverts the news checkbox beside it, so two clicks restore it.
        activity.newsCheckBox.setChecked(!activity.newsCheckBox.isChecked());
    }
}
