/*
 * Handles the minus button of an order row. It lowers the quantity by one in both the cached order
 * and the row's item, then refreshes the adapter so the total is recomputed. It assumes the row
 * position is also the index of that item in the first restaurant order of the cached order.
 */
package br.com.solvovia.ifood.presentation.adapters;

import android.view.View;

import br.com.solvovia.ifood.cache.OrderCache;

import com.miretec.webservice.model.order.ItemOrder;

import java.math.BigDecimal;

class DecrementClickListener implements View.OnClickListener {
    final OrderItemAdapter adapter;
    final ItemOrder order;
    final int position;
    final OrderItemHolder holder;

    DecrementClickListener(OrderItemAdapter adapter, ItemOrder order, int position, OrderItemHolder holder) {
        this.adapter = adapter;
        this.order = order;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // The quantity never drops below 1, and at 1 a click does nothing.
        if (order.getQty().intValue() > 1) {
            BigDecimal qtyOrder = new BigDecimal(OrderCache.getInstance()
                    .getOrder().getRestaurantOrder()
                    .get(0).getItens().get(position).getQty().intValue() - 1);

            OrderCache.getInstance()
                    .getOrder().getRestaurantOrder()
                    .get(0)
                    .getItens().get(position)
                    .updateQuantity(qtyOrder);

            order.updateQuantity(qtyOrder);
            adapter.notifyDataSetChanged();
            holder.quantityText.setText(String.valueOf(order.getQty()));
        }
    }
}
