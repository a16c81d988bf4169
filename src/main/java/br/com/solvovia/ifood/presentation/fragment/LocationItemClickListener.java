/*
 * Row tap handler for the nearby-location list: reports the tapped position and the list size,
 * then opens the street-number dialog for that location.
 */
package br.com.solvovia.ifood.presentation.fragment;

import android.view.View;
import android.widget.AdapterView;

import br.com.solvovia.ifood.mechanism.analytics.TrackingManager;

import com.miretec.webservice.model.location.Location;

class LocationItemClickListener implements AdapterView.OnItemClickListener {
    final AddressLocationFragment fragment;

    LocationItemClickListener(AddressLocationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int index, long l) {
        TrackingManager.trackGpsSelection(String.valueOf(index), fragment.locations.size());
        // The index is taken from fragment.locations, the list that showLocationList bound to the
        // adapter, so rows and positions match.
        Location location = fragment.locations.get(index);
        fragment.showStreetNumberDialog(location);

    }
}
