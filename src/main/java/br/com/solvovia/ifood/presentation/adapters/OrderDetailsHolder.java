package br.com.solvovia.ifood.presentation.adapters;

import android.view.View;
import android.widget.TextView;

/**
 * <p/>
 * Represents a holder for a list of items into
 * cart/order part of application.
 */
class OrderDetailsHolder {
    /**
     * Filled once per inflated row and reused through the view tag.
     */
    TextView nameText;
    TextView garnishText;
    TextView obsText;
    TextView priceText;
    View separator;
}
