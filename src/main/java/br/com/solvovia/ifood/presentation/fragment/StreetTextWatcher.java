package br.com.solvovia.ifood.presentation.fragment;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Street field of the street search: the search button is enabled only while a street is typed.
 */
class StreetTextWatcher implements TextWatcher {

    final AddressFragment fragment;

    StreetTextWatcher(AddressFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        fragment.searchButton.setEnabled(s.toString().trim().length() > 0);
    }
}
