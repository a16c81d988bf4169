/*
 * Turns each order of the list into a row, reusing a recycled row when the list supplies one.
 * getView takes the restaurant from the order's first restaurant entry and loads its logo. It then
 * fills the name, the number and date details, and the info text that getInfo returns.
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
import br.com.solvovia.ifood.text.ImageLoader;
import br.com.solvovia.ifood.text.StringFormatter;

import com.miretec.webservice.model.order.Order;
import com.miretec.webservice.model.restaurant.Restaurant;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

/**
 * Rows of evaluated orders: the first restaurant's logo and name, "Pedido #nnnn de dd/MM/yyyy"
 * and the order total.
 */
public class OrderAdapter extends ArrayAdapter<Order> {

    public OrderAdapter(Context context, List<Order> orders) {
        super(context, 0, orders);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated only when there is no recycled view; every field below is set
        // again, so no text from an earlier order stays on a reused row.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.view_order_row, parent, false);
        }
        // Only the last four digits of the order number are shown, zero-padded: 123456 gives
        // "#3456" and 7 gives "#0007".
        Order order = getItem(position);
        // get(0) is called without a check, so the order must hold at least one restaurant entry;
        // any later entries are not shown.
        Restaurant restaurant = order.getRestaurantOrder().get(0).getRestaurant();
        ImageLoader.loadRestaurantLogo(getContext(), restaurant.getLogoUrl(), (ImageView) convertView.findViewById(R.id.order_row_logo));
        ((TextView) convertView.findViewById(R.id.order_row_name)).setText(restaurant.getName());
        ((TextView) convertView.findViewById(R.id.order_row_details)).setText(getContext().getString(R.string.evaluated_order_details,
                "#" + new DecimalFormat("0000").format(order.getNumber() % 10000),
                new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(order.getDate())));
        ((TextView) convertView.findViewById(R.id.order_row_info)).setText(getInfo(order));
        return convertView;
    }

    /**
     * getView puts this result in the row's info text; here it is the order's total value passed
     * through StringFormatter.formatCurrency.
     */
    String getInfo(Order order) {
        return StringFormatter.formatCurrency(order.getTotalOrderValue());
    }
}
