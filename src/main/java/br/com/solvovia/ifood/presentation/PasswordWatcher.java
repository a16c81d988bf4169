package br.com.solvovia.ifood.presentation;

import android.text.Editable;
import android.text.TextWatcher;

import br.com.solvovia.ifood.cachorrodorosario.R;

import com.rengwuxian.materialedittext.MaterialEditText;

/**
 * Watches one password field. The field clears its own error on edit; the confirmation field
 * shows the mismatch error while it differs from the password.
 */
class PasswordWatcher implements TextWatcher {

    final RegisterActivity activity;
    final MaterialEditText field;

    PasswordWatcher(RegisterActivity activity, MaterialEditText field) {
        this.activity = activity;
        this.field = field;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (field == activity.passwordConfirmationField
                && !s.toString().equals(activity.passwordField.getText().toString())) {
            field.setError(activity.getString(R.string.register_error_repeat_password_field));
        }
    }
}
