/*
 * Groups the views of one restaurant row as package-private fields with no logic of its own;
 * whoever creates it assigns the fields and reads them back when the row is recycled, so each
 * child view is looked up only once.
 */
package br.com.solvovia.ifood.presentation.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Views of a restaurant row (view_restaurant_row), kept as the row's tag by RestaurantAdapter.
 */
class RestaurantViewHolder {

    ViewGroup container;
    ImageView logo;
    TextView title;
    TextView category;
    TextView distance;
    ImageView motoIcon;
    ProgressBar progressBar;
    LinearLayout onlinePayment;
    ImageView clockIcon;
    TextView waitTime;
    TextView cost;
    TextView costOff;
    TextView distanceLabel;
    ImageView distanceIcon;
    TextView rating;
    ImageView ratingImage;
    TextView closedHeader;
    View closedMask;
    View divider;
}
