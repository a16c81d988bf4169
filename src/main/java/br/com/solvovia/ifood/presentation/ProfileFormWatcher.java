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
        // Save stays disabled only when name, email and phone all equal their stored values and
        // the optional field is empty. A null stored value always leaves it enabled.
        if (activity.user.getName() != null && activity.user.getName().equals(activity.nameInput.getText().toString()) &&
                activity.savedEmail != null && activity.savedEmail.equals(activity.emailInput.getText().toString()) &&
                activity.savedPhone != null && activity.savedPhone.equals(activity.phoneInput.getText().toString()) &&
                activity.optionalInput.getText().toString().isEmpty()) {
            activity.saveButton.setEnabled(false);
        } else {
            activity.saveButton.setEnabled(true);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
