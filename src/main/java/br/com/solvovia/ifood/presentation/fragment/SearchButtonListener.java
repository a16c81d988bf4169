/*
 * Handles the zipcode search button. Once validateFields accepts the input, it passes the raw
 * zipcode and number text to searchAddress and then hides the soft keyboard.
 */
package br.com.solvovia.ifood.presentation.fragment;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class SearchButtonListener implements View.OnClickListener {

    final AddressSearchFragment fragment;

    SearchButtonListener(AddressSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // validateFields shows its own toast when it rejects the input, so nothing else happens
        // here in that case.
        if (fragment.validateFields()) {
            String zipcode = fragment.zipcodeField.getText().toString();
            String streetNumber = fragment.numberField.getText().toString();

            fragment.searchAddress(zipcode, streetNumber);

            // Oculta o teclado virtual
            InputMethodManager imm = (InputMethodManager) fragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            // The keyboard can only be hidden through a focused view's window token, so with
            // nothing focused that step is skipped.
            View focusedView = fragment.getActivity().getCurrentFocus();
            if (focusedView != null) {
                imm.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
            }
        }
    }
}
