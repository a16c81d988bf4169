/*
 * Holds the views of one previous-order row. PreviousOrdersAdapter fills it once when it inflates
 * the row, then reads it back from the row's tag.
 */
package br.com.solvovia.ifood.presentation.adapters;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class PreviousOrderViewHolder {

    ImageView logo;
    TextView cuisine;
    TextView restaurantName;
    TextView total;
    TextView status;
    TextView deliveryFee;
    TextView address;

    Button reorderButton;
    Button editButton;

    LinearLayout itemsContainer;

}
