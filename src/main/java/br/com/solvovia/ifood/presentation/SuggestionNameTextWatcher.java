/*
 * Watches the name field of SuggestRestaurantActivity through the activity's nameField. Only
 * afterTextChanged acts; the other two callbacks are empty.
 */
package br.com.solvovia.ifood.presentation;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Clears the "required" error of the restaurant name field once a name is typed.
 */
class SuggestionNameTextWatcher implements TextWatcher {

    final SuggestRestaurantActivity activity;

    SuggestionNameTextWatcher(SuggestRestaurantActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Only a non-empty text clears the error. Nothing here sets the error again when the name
        // is erased.
        if (s.length() > 0) {
            activity.nameField.setError(null);
        }
    }
}
