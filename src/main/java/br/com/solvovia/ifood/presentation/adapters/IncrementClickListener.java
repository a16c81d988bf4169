/*
 * Handles the plus button of an order row, mirroring the decrement listener but without an upper
 * limit. The new quantity is the cached quantity plus one, and it is written both to the cached
 * order at the same position and to the row's item.
 */
package br.com.solvovia.ifood.presentation.adapters;

import android.view.View;

import br.com.solvovia.ifood.cache.OrderCache;

import com.miretec.webservice.model.order.ItemOrder;

import java.math.BigDecimal;

class IncrementClickListener implements View.OnClickListener {
    final OrderItemAdapter adapter;
    final int position;
    final ItemOrder order;
    final OrderItemHolder holder;

    IncrementClickListener(OrderItemAdapter adapter, int position, ItemOrder order, OrderItemHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.order = order;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        BigDecimal qtyOrder = new BigDecimal(OrderCache.getInstance()
                .getOrder().getRestaurantOrder()
                .get(0).getItens().get(position).getQty().intValue() + 1);

		OrderCache.getInstance()
		        .getOrder().getRestaurantOrder()
		        .get(0).getItens().get(position).updateQuantity(qtyOrder);
		
		order.updateQuantity(qtyOrder);

        holder.quantityText.setText(String.valueOf(order.getQty()));
        // Any quantity above 1 re-enables the minus button, and the adapter refresh that follows
        // updates the order total.
        if (qtyOrder.longValue() > 1) {
            holder.subtractButton.setEnabled(true);
        }
        adapter.notifyDataSetChanged();
    }
}
