package br.com.solvovia.ifood.presentation.adapters;

import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.solvovia.ifood.cachorrodorosario.R;

/**
 * Views of a menu item row (view_main_menu_row_private_label), kept as the row's tag and filled by
 * CategoryItemsAdapter. The adapter argument is the list adapter of the row (null for rows of a
 * RecyclerView); it is not used.
 */
public class MenuItemViewHolder {

    final TextView descriptionText;
    final TextView detailsText;
    final TextView priceText;
    final ImageView logoImage;

    public MenuItemViewHolder(BaseAdapter adapter, View row) {
        descriptionText = (TextView) row.findViewById(R.id.item_description);
        detailsText = (TextView) row.findViewById(R.id.item_details);
        priceText = (TextView) row.findViewById(R.id.item_price);
        logoImage = (ImageView) row.findViewById(R.id.item_logo);
    }
}
