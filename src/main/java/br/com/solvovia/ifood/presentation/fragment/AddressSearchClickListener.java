/*
 * Handles the AddressFragment search click. When isFormValid passes, it reads the street, the
 * number and the selected city and state spinner items, starts searchLocations with them and then
 * hides the soft keyboard.
 */
package br.com.solvovia.ifood.presentation.fragment;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class AddressSearchClickListener implements View.OnClickListener {

	final AddressFragment fragment;

	AddressSearchClickListener(AddressFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
		if (fragment.isFormValid()) {
			// Prepara os dados para a requisição
			String streetName = fragment.streetField.getText().toString();
			String streetNumber = fragment.numberField.getText().toString();
			String cityName = fragment.citySpinner.getSelectedItem().toString();
			String stateName = fragment.stateSpinner.getSelectedItem().toString();

			// The search starts before the keyboard is hidden, so the request goes out even if
			// hiding the keyboard is skipped.
			fragment.searchLocations(streetName, streetNumber, cityName, stateName);

			// Oculta o teclado virtual
			InputMethodManager imm = (InputMethodManager) fragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
			View focusedView = fragment.getActivity().getCurrentFocus();
			// The keyboard can only be hidden through a focused view's window token, so with no
			// focused view that step is skipped.
			if (focusedView != null) {
				imm.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
			}
		}
	}

}
