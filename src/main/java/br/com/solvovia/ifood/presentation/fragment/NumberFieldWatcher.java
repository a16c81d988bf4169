package br.com.solvovia.ifood.presentation.fragment;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Street number field of the zip search: marks whether a number is typed, and enables the search
 * button when the zip code is typed too.
 */
class NumberFieldWatcher implements TextWatcher {

    final AddressSearchFragment fragment;

    NumberFieldWatcher(AddressSearchFragment fragment) {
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
        fragment.numberSearched = s.length() > 0;
        fragment.searchButton.setEnabled(fragment.zipcodeSearched && fragment.numberSearched);
    }
}
