/*
 * Caches one cart row's child views, including the quantity buttons, so OrderItemAdapter and the
 * click listeners avoid repeated lookups.
 */
package br.com.solvovia.ifood.presentation.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class OrderItemHolder {
    TextView nameText;
    TextView priceText;
    TextView optionsText;
    TextView obsText;
    TextView quantityText;
    ImageView addButton;
    ImageView subtractButton;
    View separator;
    View container;
}
