/*
 * Shows Location entries in an ArrayAdapter list. Each row has the capitalized address on its
 * first line and a formatted zip code, district and city on its second. New rows are inflated from
 * the layout id given to the constructor. getView caches the two line views in a
 * LocationViewHolder tag and hides the row's separate zipcode view, because the zip code goes into
 * the second line.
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

import com.miretec.webservice.model.location.Location;

import java.util.List;

/**
 * Handles adding location information to it´s views
 *
 */
public class LocationAdapter extends ArrayAdapter<Location>
{
    /**
     * Layout inflated for each new row; it is the same resource that is passed to the superclass.
     */
    int layoutResId;
    Context context;
    
    /**
     * Creates a adapter for the location listings
     * 
     * @param context
     * @param resource
     * @param locations
     */
    public LocationAdapter(Context context, int resource, List<Location> locations)
    {
        super(context, resource, locations);
        layoutResId = resource;
        this.context = context;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        LocationViewHolder locationViewHolder;
        if (convertView == null)
        {
            LayoutInflater layoutInflater = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = layoutInflater.inflate(layoutResId, null);
            
            locationViewHolder = new LocationViewHolder();
            locationViewHolder.line1 = (TextView) convertView.findViewById(R.id.line1);
            locationViewHolder.line2 = (TextView) convertView.findViewById(R.id.line2);
            // The zip code is shown inside line2, so the layout's own zipcode view is hidden once,
            // when the row is first inflated.
            convertView.findViewById(R.id.zipcode).setVisibility(View.GONE);
            convertView.setTag(locationViewHolder);
        }
        else
        {
            locationViewHolder = (LocationViewHolder) convertView.getTag();
        }
        
        Location locationToDisplay = this.getItem(position);

        locationViewHolder.line1.setText(StringFormatter.capitalizeWords(locationToDisplay.getAddress()));
                

        // The zip code is left-padded with zeros to eight digits, then split 5+3 inside
        // parentheses. For example, 1310100 becomes "01310100" and then "(01310-100)".
        String zipcode = locationToDisplay.getZipCode().toString();
        while (zipcode.length() < 8)
        {
            zipcode = "0" + zipcode;
        }
        zipcode = "(" + zipcode.substring(0, 5) + "-" + zipcode.substring(5) + ")";
        
        // District and city are joined with a comma before capitalization, then placed after the
        // formatted zip code.
        locationViewHolder.line2.setText(zipcode + " " + StringFormatter.capitalizeWords(locationToDisplay.getDistrict() + ", " + locationToDisplay.getCity()));
        
        return convertView;
    }
}
