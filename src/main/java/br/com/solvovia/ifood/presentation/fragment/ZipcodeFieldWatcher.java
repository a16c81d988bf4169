package br.com.solvovia.ifood.presentation.fragment;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Zip code field of the zip search: marks whether a zip code is typed, and enables the search
 * button when the number is typed too (validateFields checks both on search).
 */
class ZipcodeFieldWatcher implements TextWatcher {

    final AddressSearchFragment fragment;

    ZipcodeFieldWatcher(AddressSearchFragment fragment) {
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
        fragment.zipcodeSearched = s.length() > 0;
        fragment.searchButton.setEnabled(fragment.zipcodeSearched && fragment.numberSearched);
    }
}
