/*
 * Lists account addresses using the view_search_address_row layout, reusing rows through an
 * AddressViewHolder tag. Each row shows three lines: the street with its number, then the
 * complement and district, then the zero-padded zip code with the city. Street, district and city
 * are word-capitalized from the address's location.
 */
package br.com.solvovia.ifood.presentation.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import br.com.solvovia.ifood.cachorrodorosario.R;
import br.com.solvovia.ifood.text.StringFormatter;

import com.miretec.webservice.model.account.Address;

import java.util.List;

public class SearchAddressAdapter extends ArrayAdapter<Address>
{
    /**
     * Creates an adapter listing the given addresses
     * 
     * @param context
     * @param jsonCollection
     */
    public SearchAddressAdapter(Context context, List<Address> jsonCollection)
    {
        // The same layout id passed to the superclass is inflated directly in getView.
        super(context, R.layout.view_search_address_row, jsonCollection);
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        AddressViewHolder addressViewHolder;
        if (convertView == null)
        {
            LayoutInflater layoutInflater = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = layoutInflater.inflate(R.layout.view_search_address_row, null);
            
            addressViewHolder = new AddressViewHolder();
            addressViewHolder.line1 = (TextView) convertView.findViewById(R.id.line1);
            addressViewHolder.line2 = (TextView) convertView.findViewById(R.id.line2);
            addressViewHolder.zipcode = (TextView) convertView.findViewById(R.id.zipcode);
            convertView.setTag(addressViewHolder);
        }
        else
        {
            addressViewHolder = (AddressViewHolder) convertView.getTag();
        }
        
        Address addressToDisplay = this.getItem(position);

        // The street number is appended only when the location does not require a complement. For
        // example, "Main St" with number 100 gives "Main St, 100"; otherwise the street is shown
        // alone.
        String address = StringFormatter.capitalizeWords(addressToDisplay.getLocation().getAddress()) +
                (!addressToDisplay.getLocation().getRequireCompl() ? ", " + addressToDisplay.getStreetNumber() : "");

        addressViewHolder.line1.setText(address);

        String fullAddress = StringFormatter.capitalizeWords(addressToDisplay.getLocation().getDistrict());

        // A non-null complement goes before the district with " - ", as in "Apt 5 - Centro". The
        // complement is not capitalized, and an empty complement still adds the separator.
        fullAddress = addressToDisplay.getCompl() != null ? addressToDisplay.getCompl() + " - " + fullAddress : fullAddress;

        addressViewHolder.line2.setText(fullAddress);

        // The zip code is padded to eight digits and split 5-3 with a hyphen but no parentheses:
        // 1310100 gives "01310-100", which is followed by " - " and the city.
        String zipcode = addressToDisplay.getLocation().getZipCode().toString();
        while (zipcode.length() < 8)
        {
            zipcode = "0" + zipcode;
        }
        zipcode = zipcode.substring(0, 5) + "-" + zipcode.substring(5);
        
        addressViewHolder.zipcode.setText(zipcode + " - " + StringFormatter.capitalizeWords(addressToDisplay.getLocation().getCity()));

        return convertView;
    }
}
