/*
 * Shows a read-only list of ordered items, each row with its price, name, garnish choices and an
 * observation. Rows inflate their own layout in getView, so the resource passed to the superclass
 * is not used for them. Garnish and observation lines are hidden with GONE when they have no
 * content, so rows shrink instead of leaving blank space.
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

import com.miretec.webservice.model.order.GarnishItemOrder;
import com.miretec.webservice.model.order.GarnishOrder;
import com.miretec.webservice.model.order.ItemOrder;

import java.util.List;

public class OrderDetailsAdapter extends ArrayAdapter<ItemOrder> {
    public OrderDetailsAdapter(Context context, List<ItemOrder> items) {
        super(context, 0, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemOrder order = getItem(position);
        OrderDetailsHolder holder;

        if (convertView == null) {
            LayoutInflater vi = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = vi.inflate(R.layout.view_order_details_row, null);

            holder = new OrderDetailsHolder();
            holder.nameText = (TextView) convertView.findViewById(R.id.name);
            holder.garnishText = (TextView) convertView.findViewById(R.id.garnish);
            holder.obsText = (TextView) convertView.findViewById(R.id.obs);
            holder.priceText = (TextView) convertView.findViewById(R.id.price);
            holder.separator = convertView.findViewById(R.id.separator);

            convertView.setTag(holder);
        } else {
            holder = (OrderDetailsHolder) convertView.getTag();
        }

        holder.priceText.setText(StringFormatter.formatDecimal(order.getTotalValue()));
        // The quantity prefix appears only when the quantity is above one. For example, quantity 3
        // and description X give "3x X".
        String name = (order.getQty().intValue() > 1 ? order.getQty() + "x " : "")
                + order.getDescription();
        holder.nameText.setText(name);

        if (order.getChoices() != null && order.getChoices().size() > 0) {
            String choices = "";
            // Garnish quantities are divided by the item quantity using integer division. For
            // example, a garnish total of 6 on an item of quantity 3 shows "2x". Entries with a
            // null or zero quantity are skipped, and each line ends with a newline.
            for (GarnishOrder garnishItem : order.getChoices()) {
                for (GarnishItemOrder item : garnishItem.getGarnishItens()) {
                    if (item.getQty() != null && item.getQty().intValue() > 0) {
                        choices += (item.getQty().intValue() / order.getQty().intValue())
                                + "x " + item.getDescription() + "\n";
                    }
                }
            }

            // Drops the trailing newline after the last choice.
            if (choices.lastIndexOf("\n") != -1) {
                choices = choices.substring(0, choices.lastIndexOf("\n"));
            }

            // If every garnish was skipped, the text stays empty and the line is hidden.
            if (!choices.equals("")) {
                holder.garnishText.setText(choices);
                holder.garnishText.setVisibility(View.VISIBLE);
            } else {
                holder.garnishText.setText("");
                holder.garnishText.setVisibility(View.GONE);
            }
        } else {
            holder.garnishText.setText("");
            holder.garnishText.setVisibility(View.GONE);
        }

        // An observation made only of whitespace counts as absent.
        if (order.getObs() != null && !order.getObs().trim().equals("")) {
            holder.obsText.setText(order.getObs());
            holder.obsText.setVisibility(View.VISIBLE);
        } else {
            holder.obsText.setText("");
            holder.obsText.setVisibility(View.GONE);
        }

        return convertView;
    }
}
