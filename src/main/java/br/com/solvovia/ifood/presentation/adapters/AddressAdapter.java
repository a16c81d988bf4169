/*
 * Renders saved addresses in a list, one row per Address, and tracks which rows are highlighted.
 * Callers mark rows through setItemSelected or clearSelection, and each of these triggers a
 * redraw. getView then reads the selection map by position to choose the row background. Each row
 * shows a street line, a complement-and-district line built by formatComplementAndDistrict, a
 * zip-and-city line built by formatZipAndCity, and a favorite marker.
 */
package br.com.solvovia.ifood.presentation.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.solvovia.ifood.cachorrodorosario.R;
import br.com.solvovia.ifood.text.StringFormatter;

import com.miretec.webservice.model.account.Address;

import java.util.HashMap;
import java.util.List;

public class AddressAdapter extends ArrayAdapter<Address> {
    /**
     * Keyed by list position, not by address, so a selection stays on the same row index if the
     * backing list changes. Only true values are ever stored, because deselecting removes the key.
     */
    private HashMap<Integer, Boolean> selectedItems = new HashMap<Integer, Boolean>();

    public AddressAdapter(Context context, List<Address> addressList) {
        super(context, R.layout.view_item_address, addressList);
    }

    public void setItemSelected(int position, boolean selected) {
        if (selected) {
            selectedItems.put(position, selected);
        } else {
            selectedItems.remove(position);
        }

        notifyDataSetChanged();
    }

    public void clearSelection() {
        selectedItems.clear();
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SavedAddressViewHolder holder;

        // Child views are looked up once per inflated row and cached in a holder stored in the
        // tag, and recycled rows reuse that holder.
        if (convertView == null) {
            LayoutInflater vi = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = vi.inflate(R.layout.view_item_address, null);

            holder = new SavedAddressViewHolder();
            holder.titleText = (TextView) convertView.findViewById(R.id.address_item_street);
            holder.subtitleText = (TextView) convertView.findViewById(R.id.address_item_neighborhood);
            holder.zipCityText = (TextView) convertView.findViewById(R.id.address_item_zipcode);
            holder.favoriteImage = (ImageView) convertView.findViewById(R.id.address_item_favorite);
            holder.rootView = convertView.findViewById(R.id.address_item_container);

            convertView.setTag(holder);
        } else {
            holder = (SavedAddressViewHolder) convertView.getTag();
        }

        Address address = getItem(position);

        // The street number is appended only when the location does not require a complement. For
        // example, street number 100 gives the capitalized street followed by ", 100".
        holder.titleText.setText(StringFormatter.capitalizeWords(address.getLocation().getAddress())
                + (address.getLocation().getRequireCompl() ? "" : ", " + address.getStreetNumber()));

        holder.subtitleText.setText(formatComplementAndDistrict(address));
        holder.zipCityText.setText(formatZipAndCity(address));

        // Comparing against Boolean.TRUE treats a null favorite flag as not favorite. INVISIBLE
        // keeps the icon's space, so the row layout does not shift.
        if (Boolean.TRUE.equals(address.getFavorite())) {
            holder.favoriteImage.setVisibility(View.VISIBLE);
        } else {
            holder.favoriteImage.setVisibility(View.INVISIBLE);
        }

        Boolean itemSelected = selectedItems.get(position);

        // Null means the position was never selected or was deselected.
        if (itemSelected != null && itemSelected) {
            holder.rootView.setBackgroundResource(R.color.list_item_background_selected);
        } else {
            holder.rootView.setBackgroundResource(android.R.color.transparent);
        }

        return convertView;
    }

    /**
     * Builds "zip - city" and drops the separator when either part is missing. A null address or
     * location yields an empty string.
     */
    private String formatZipAndCity(Address address) {
        StringBuilder result = new StringBuilder("");
        if (address != null && address.getLocation() != null) {
            Long zipCode = address.getLocation().getZipCode();
            String city = address.getLocation().getCity();

            // A null or non-positive zip is skipped entirely. Example: 1310100 is padded to
            // 01310100, and the dash after five digits then gives 01310-100.
            if (zipCode != null && zipCode > 0) {
                result.append(String.valueOf(zipCode));

                // pad to 8 digits and format as 00000-000
                while (result.length() < 8) {
                    result.insert(0, "0");
                }

                result.insert(5, "-");
            }

            if (city != null && !city.isEmpty()) {
                if (!result.toString().isEmpty()) {
                    result.append(" - ");
                }

                result.append(StringFormatter.capitalizeWords(city));
            }
        }
        return result.toString();
    }

    /**
     * Joins the complement and district with " - ". An empty complement adds nothing, so a lone
     * district gets no leading separator.
     */
    private String formatComplementAndDistrict(Address address) {
        StringBuilder result = new StringBuilder("");
        if (address != null && address.getLocation() != null) {
            String district = address.getLocation().getDistrict();
            String complement = address.getCompl();

            if (complement != null) {
                result.append(complement);
            }

            if (district != null && !district.isEmpty()) {
                if (!result.toString().isEmpty()) {
                    result.append(" - ");
                }

                result.append(StringFormatter.capitalizeWords(district));
            }
        }

        return result.toString();
    }
}
