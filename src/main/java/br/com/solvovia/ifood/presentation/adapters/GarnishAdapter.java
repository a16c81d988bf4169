/*
 * Draws each garnish item from the quantity stored on the item. selectItem and the -/+ listeners
 * change those quantities directly and call notifyDataSetChanged. Every row is then redrawn, so
 * the enabled state of each add button is recomputed against the new total. A max of 1 or less
 * gives radio rows with the quantity controls hidden. min is only read by selectItem.
 */
package br.com.solvovia.ifood.presentation.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import br.com.solvovia.ifood.cachorrodorosario.R;

import com.miretec.webservice.model.order.GarnishItemOrder;

import java.util.List;

/**
 * The items of one garnish choice; the quantities are kept in the items. With max 1 a row is
 * picked with selectItem (radio rows); with a larger max each row has -/+ buttons and all rows
 * together reach max at most.
 */
public class GarnishAdapter extends ArrayAdapter<GarnishItemOrder> {
    /**
     * The upper bound on the sum of all rows' quantities, not on a single row.
     */
    private final int max;
    /**
     * Only decides whether a second pick of the chosen item clears it.
     */
    private final int min;

    public GarnishAdapter(Context context, List<GarnishItemOrder> items, int max, int min) {
        super(context, R.layout.view_garnish_item_row, items);
        this.max = max;
        this.min = min;
    }

    /**
     * Picks the item at position and clears the others. Picking the chosen item again clears it
     * when the choice is optional (min 0).
     */
    public void selectItem(int position) {
        // Read before the reset loop, since that loop clears this very quantity.
        boolean chosen = quantity(getItem(position)) > 0;
        for (int i = 0; i < getCount(); i++) {
            getItem(i).setQty(0);
        }
        // With min 0, tapping the chosen row again leaves all rows at 0. With min 1 the same tap
        // keeps it at 1, so a required choice cannot be emptied.
        getItem(position).setQty(chosen && min == 0 ? 0 : 1);
        notifyDataSetChanged();
    }

    private static int quantity(GarnishItemOrder item) {
        // A null quantity counts as 0, so items with no quantity yet can be summed and compared.
        return item.getQty() == null ? 0 : item.getQty();
    }

    /**
     * Recomputed on each call over all rows, so it always matches the current quantities.
     */
    private int total() {
        int total = 0;
        for (int i = 0; i < getCount(); i++) {
            total += quantity(getItem(i));
        }
        return total;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.view_garnish_item_row, parent, false);
        }
        final GarnishItemOrder item = getItem(position);
        int qty = quantity(item);
        // A max of 0 also counts as single, which shows radio rows.
        boolean single = max <= 1;

        ((TextView) convertView.findViewById(R.id.garnish_description)).setText(item.getDescription());
        RadioButton check = (RadioButton) convertView.findViewById(R.id.garnish_check);
        check.setVisibility(single ? View.VISIBLE : View.GONE);
        check.setChecked(qty > 0);

        TextView qtyText = (TextView) convertView.findViewById(R.id.qty_items_field);
        ImageView subtract = (ImageView) convertView.findViewById(R.id.btn_item_sub);
        ImageView add = (ImageView) convertView.findViewById(R.id.btn_item_add);
        qtyText.setVisibility(single ? View.GONE : View.VISIBLE);
        subtract.setVisibility(single ? View.GONE : View.VISIBLE);
        add.setVisibility(single ? View.GONE : View.VISIBLE);
        qtyText.setText(String.valueOf(qty));
        subtract.setEnabled(qty > 0);
        // The limit is on the whole choice. For example, with max 3 and quantities 2 and 1, total
        // is 3, so every add button is disabled.
        add.setEnabled(total() < max);

        // The listeners are made again on each bind, so a recycled row acts on the item it now
        // shows.
        subtract.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The check at tap time keeps a quantity from going below 0.
                if (quantity(item) > 0) {
                    item.setQty(quantity(item) - 1);
                    notifyDataSetChanged();
                }
            }
        });
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The total is checked again at tap time, so these buttons never raise the sum
                // above max.
                if (total() < max) {
                    item.setQty(quantity(item) + 1);
                    notifyDataSetChanged();
                }
            }
        });
        return convertView;
    }
}
