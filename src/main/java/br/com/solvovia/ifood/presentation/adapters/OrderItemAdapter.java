/*
 * Drives the editable cart list. Each row shows an item's name, total, garnish choices,
 * observation and quantity, with plus and minus buttons handled by IncrementClickListener and
 * DecrementClickListener. Those listeners change quantities in OrderCache and call back
 * notifyDataSetChanged, which this class overrides to rewrite the order total in totalView after
 * every refresh. Selection is kept by position in a map and drawn as the row background.
 */
package br.com.solvovia.ifood.presentation.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.solvovia.ifood.cache.OrderCache;
import br.com.solvovia.ifood.cachorrodorosario.R;
import br.com.solvovia.ifood.presentation.BaseActivity;
import br.com.solvovia.ifood.text.StringFormatter;

import com.miretec.webservice.model.order.GarnishItemOrder;
import com.miretec.webservice.model.order.GarnishOrder;
import com.miretec.webservice.model.order.ItemOrder;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;

public class OrderItemAdapter extends ArrayAdapter<ItemOrder> {
    /**
     * May be null, in which case refreshes skip the total update. It can be replaced later through
     * setTotalView.
     */
    private TextView totalView;
    /**
     * Holds only true values, because deselecting removes the position.
     */
    private HashMap<Integer, Boolean> selectedPositions = new HashMap<Integer, Boolean>();

    public OrderItemAdapter(Context context, List<ItemOrder> menuItemList, TextView totalView) {
        super(context, R.layout.view_order_item_row, menuItemList);
        this.totalView = totalView;
    }

    public void setItemSelected(int position, boolean selected) {
        if (selected) {
            selectedPositions.put(position, selected);
        } else {
            selectedPositions.remove(position);
        }

        notifyDataSetChanged();
    }

    public void clearSelection() {
        selectedPositions.clear();
        notifyDataSetChanged();
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ItemOrder order = getItem(position);
        OrderItemHolder holder;
        if (convertView == null) {
            LayoutInflater vi = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = vi.inflate(R.layout.view_order_item_row, null);

            holder = new OrderItemHolder();
            holder.nameText = (TextView) convertView.findViewById(R.id.order_name);
            holder.optionsText = (TextView) convertView.findViewById(R.id.order_options);
            holder.obsText = (TextView) convertView.findViewById(R.id.order_obs);
            holder.priceText = (TextView) convertView.findViewById(R.id.order_price);
            holder.quantityText = (TextView) convertView.findViewById(R.id.qty_items_field);
            holder.subtractButton = (ImageView) convertView.findViewById(R.id.btn_item_sub);
            holder.addButton = (ImageView) convertView.findViewById(R.id.btn_item_add);
            holder.separator = convertView.findViewById(R.id.separator);
            holder.container = convertView.findViewById(R.id.order_item_container);

            convertView.setTag(holder);
        } else {
            holder = (OrderItemHolder) convertView.getTag();
        }

        // Button tags carry the current position because recycled rows are rebound to different
        // positions.
        holder.addButton.setTag(position);
        holder.subtractButton.setTag(position);
        // Must run before bindChoices, which parses this text as the divisor for garnish
        // quantities.
        holder.quantityText.setText(String.valueOf(order.getQty()));

        holder.nameText.setText(order.getDescription());
        holder.priceText.setText(StringFormatter.formatDecimal(order.getTotalValue()));
        bindChoices(holder, order);

        if (order.getObs() != null && !order.getObs().trim().equals("")) {
            holder.obsText.setText(order.getObs());
            holder.obsText.setVisibility(View.VISIBLE);
        } else {
            holder.obsText.setText("");
            holder.obsText.setVisibility(View.GONE);
        }

        // Every bind enables the minus button, and the decrement listener itself enforces the
        // minimum of 1.
        holder.subtractButton.setEnabled(true);

        // New listeners are created on every bind, so they capture this row's position, item and
        // holder rather than those from the view's previous use.
        holder.addButton.setOnClickListener(new IncrementClickListener(this, position, order, holder));

        holder.subtractButton.setOnClickListener(new DecrementClickListener(this, order, position, holder));

        // Only the first row hides its separator.
        if (position == 0) {
            holder.separator.setVisibility(View.GONE);
        } else {
            holder.separator.setVisibility(View.VISIBLE);
        }

        Boolean itemSelected = selectedPositions.get(position);

        if (itemSelected != null && itemSelected) {
            holder.container.setBackgroundResource(R.color.list_item_background_selected);
        } else {
            holder.container.setBackgroundResource(android.R.color.transparent);
        }

        return convertView;
    }

    /**
     * Lists garnish choices per unit. Example: with quantity text 2, a garnish quantity of 4 shows
     * "2x" with its description, and integer division truncates, so 3 over 2 shows "1x". Entries
     * with a null or zero quantity are skipped, and the line is hidden with GONE when nothing
     * remains.
     */
    private void bindChoices(OrderItemHolder holder, ItemOrder order) {
        if (order.getChoices() == null || order.getChoices().size() <= 0) {
            holder.optionsText.setText("");
            holder.optionsText.setVisibility(View.GONE);
            return;
        }

        String choices = "";
        for (GarnishOrder garnishItem : order.getChoices()) {
            for (GarnishItemOrder item : garnishItem.getGarnishItens()) {
                if (item.getQty() != null && item.getQty().intValue() > 0) {
                    // garnish quantity is stored for the whole line, show it per unit
                    choices += (item.getQty().intValue() / Integer.parseInt(holder.quantityText.getText().toString())) + "x " + item.getDescription() + "\n";
                }
            }
        }

        // Removes the newline after the last entry.
        if (choices.lastIndexOf("\n") != -1) {
            choices = choices.substring(0, choices.lastIndexOf("\n"));
        }

        if (!choices.equals("")) {
            holder.optionsText.setText(choices);
            holder.optionsText.setVisibility(View.VISIBLE);
        } else {
            holder.optionsText.setText("");
            holder.optionsText.setVisibility(View.GONE);
        }
    }

    /**
     * Every refresh, including selection and quantity changes, updates the total. It shows 0
     * without a session, a cached order or items. The context must be a BaseActivity for the cast.
     */
    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        if (totalView != null) {
            if (((BaseActivity) getContext()).getIfoodApp() == null
                    || OrderCache.getInstance().getOrder() == null || OrderCache.getInstance().getOrder().isEmpty()) {
                totalView.setText(StringFormatter.formatDecimal(new BigDecimal(0)));
            } else {
                totalView.setText(StringFormatter.formatDecimal(OrderCache.getInstance().getOrder().getTotalOrderValue()));
            }
        }
    }

    /**
     * Swaps the view that later refreshes write the total into. The new view is not updated until
     * the next notifyDataSetChanged.
     */
    public void setTotalView(TextView orderTotal) {
        this.totalView = orderTotal;
    }
}
