package br.com.solvovia.ifood.presentation;

import android.text.Editable;
import android.text.TextWatcher;

// Keeps the save button disabled while the form still matches the stored profile
class ProfileFormWatcher implements TextWatcher {

    final ProfileActivity activity;

    ProfileFormWatcher(ProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Save stays disabled only when name, email, area code and phone all equal their stored
        // values and the optional new password is empty. A null stored value leaves it enabled.
        if (activity.account.getName() != null && activity.account.getName().equals(activity.nameField.getText().toString()) &&
                activity.emailValue != null && activity.emailValue.equals(activity.emailField.getText().toString()) &&
                activity.areaCodeValue != null && activity.areaCodeValue.equals(activity.areaCodeField.getText().toString()) &&
                activity.phoneValue != null && activity.phoneValue.equals(activity.phoneField.getText().toString()) &&
                activity.newPasswordField.getText().toString().isEmpty()) {
            activity.saveButton.setEnabled(false);
        } else {
            activity.saveButton.setEnabled(true);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
