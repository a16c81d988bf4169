/*
 * Holds a saved-address row's root view, favorite icon and three text views, kept as that row's
 * tag.
 */
package br.com.solvovia.ifood.presentation.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class SavedAddressViewHolder
{
    View rootView;    

    ImageView favoriteImage;

    TextView titleText;
    
    TextView zipCityText;
    
    TextView subtitleText;
}
