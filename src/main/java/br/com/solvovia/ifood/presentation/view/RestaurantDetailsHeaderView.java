/*
 * Horizontal header that inflates its child layout into itself in the constructor and keeps five
 * child views in final fields. setRestaurant then copies one restaurant's logo, name, cuisine,
 * open state and delivery time into those views. It can be called again to show another
 * restaurant, because every view is set on each call.
 */
package br.com.solvovia.ifood.presentation.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.solvovia.ifood.cachorrodorosario.R;
import br.com.solvovia.ifood.text.ImageLoader;
import br.com.solvovia.ifood.text.StringFormatter;

import com.miretec.webservice.model.restaurant.Restaurant;

/**
 * Header of a restaurant's details: logo, name, cuisine, open/closed and delivery time.
 */
public class RestaurantDetailsHeaderView extends LinearLayout {
    private final ImageView logoView;
    private final TextView nameView;
    private final TextView cuisineView;
    private final TextView statusView;
    private final TextView deliveryTimeView;

    public RestaurantDetailsHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // 16 dp converted to pixels: at a density of 2.0 this gives 32 px on every side.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        // attachToRoot true adds the layout's views straight into this LinearLayout, which is why
        // the findViewById calls below find them on this view.
        LayoutInflater.from(context).inflate(R.layout.view_restaurant_details_header, this, true);
        logoView = (ImageView) findViewById(R.id.restaurant_header_logo);
        nameView = (TextView) findViewById(R.id.restaurant_header_name);
        cuisineView = (TextView) findViewById(R.id.restaurant_header_cuisine);
        statusView = (TextView) findViewById(R.id.restaurant_header_status);
        deliveryTimeView = (TextView) findViewById(R.id.restaurant_header_delivery_time);
    }

    /**
     * Shows the restaurant. The name is left out when showName is false (e.g. it is already the
     * screen's title). Only an explicit "not closed" reads as open.
     */
    public void setRestaurant(Restaurant restaurant, boolean showName) {
        ImageLoader.loadRestaurantLogo(getContext(), restaurant.getLogoUrl(), logoView);
        nameView.setText(restaurant.getName());
        nameView.setVisibility(showName ? View.VISIBLE : View.GONE);
        // Either the food type or its description may be null; in both cases the cuisine text is
        // cleared, so an earlier restaurant's cuisine does not remain.
        if (restaurant.getMainFoodType() != null && restaurant.getMainFoodType().getDescription() != null) {
            cuisineView.setText(StringFormatter.capitalizeWords(restaurant.getMainFoodType().getDescription().toLowerCase()));
        } else {
            cuisineView.setText("");
        }
        // Boolean.FALSE.equals never unboxes, so a null closed flag falls to "Fechado" along with
        // true.
        if (Boolean.FALSE.equals(restaurant.getClosed())) {
            statusView.setText("Aberto");
            statusView.setTextColor(getResources().getColor(R.color.menu_restaurant_status_open));
        } else {
            statusView.setText("Fechado");
            statusView.setTextColor(getResources().getColor(R.color.menu_restaurant_status_closed));
        }
        // The value is joined to the suffix without a space, so 40 shows as "40min".
        deliveryTimeView.setText(restaurant.getDeliveryTime() + "min");
    }
}
