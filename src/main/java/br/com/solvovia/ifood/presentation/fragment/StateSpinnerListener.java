package br.com.solvovia.ifood.presentation.fragment;

import android.view.View;
import android.widget.AdapterView;

import br.com.solvovia.ifood.cachorrodorosario.R;

/**
 * Reacts to a change in the state spinner's selection.
 * Each change empties the city list and may start a city load.
 */
class StateSpinnerListener implements AdapterView.OnItemSelectedListener {

	final AddressFragment fragment;

	StateSpinnerListener(AddressFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
		// The city list is reset to only the placeholder, so a city from an earlier selection can
		// never stay selected.
		fragment.cityNames.clear();
		fragment.cityNames.add(0, fragment.getString(R.string.search_address_spinner_city_default));
		fragment.citySpinner.setSelection(0);
		fragment.cityAdapter.notifyDataSetChanged();
		// Position 0 is the placeholder. No load starts for it, and none starts while
		// resolvingLocation is set.
		if (fragment.stateSpinner.getSelectedItemPosition() != 0 && !fragment.resolvingLocation) {
			String state = fragment.stateSpinner.getSelectedItem().toString();
			fragment.loadCities(state, null);
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> adapterView) {

	}
}
