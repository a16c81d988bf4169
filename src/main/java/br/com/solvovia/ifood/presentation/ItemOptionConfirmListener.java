/*
 * Confirms the selection for one option group of a menu item, and moves the order to the next
 * step. Any earlier choice for the same group is replaced by a new one holding only items with a
 * quantity above zero. The order, menu item and next choice index are then bundled. After the last
 * group this opens the add-item screen; otherwise it opens the next option screen.
 */
package br.com.solvovia.ifood.presentation;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import br.com.solvovia.ifood.cachorrodorosario.R;

import com.miretec.webservice.model.order.GarnishItemOrder;
import com.miretec.webservice.model.order.GarnishOrder;

import java.util.ArrayList;
import java.util.Iterator;

class ItemOptionConfirmListener implements View.OnClickListener {

    final ItemOptionActivity activity;

    ItemOptionConfirmListener(ItemOptionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (activity.validateSelection()) {
            // Removing through the iterator avoids a ConcurrentModificationException. This keeps
            // at most one choice per group code.
            for (Iterator<GarnishOrder> it = activity.itemOrder.getChoices().iterator(); it.hasNext(); ) {
                GarnishOrder g = it.next();
                if (g.getCode().equals(activity.garnish.getCode())) {
                    it.remove();
                }
            }
            GarnishOrder garnishOrder = new GarnishOrder();
            garnishOrder.setCode(activity.garnish.getCode());
            garnishOrder.setName(activity.garnish.getName());
            garnishOrder.setOrder(activity.garnish.getOrder());
            for (GarnishItemOrder garnishItemOrder : activity.garnishItemOrders) {
                // The list is created inside the loop, so an empty garnishItemOrders leaves
                // garnishItens null.
                if (garnishOrder.getGarnishItens() == null) {
                    garnishOrder.setGarnishItens(new ArrayList<GarnishItemOrder>());
                }
                // Null or zero quantities are dropped, so only items actually picked are sent on.
                if (garnishItemOrder.getQty() != null && garnishItemOrder.getQty().intValue() > 0)
                    garnishOrder.getGarnishItens().add(garnishItemOrder);
            }
            activity.itemOrder.getChoices().add(garnishOrder);

            Bundle bundle = new Bundle();
            bundle.putInt("CHOICE_INDEX", activity.choiceIndex.intValue() + 1);
            bundle.putSerializable("ITEM_MENU", activity.itemMenu);
            bundle.putSerializable("ITEM_ORDER", activity.itemOrder);

            // last choice goes back to the item screen, otherwise open the next option
            if (activity.itemMenu.getChoices().size() == activity.choiceIndex.intValue() + 1) {
                Intent it = new Intent(activity, AddItemActivity.class);
                it.putExtras(bundle);
                it.putExtra("cameFromItemOption", true);
                activity.startActivityForResult(it, ItemOptionActivity.OPTION_RC);
                activity.overridePendingTransition(R.anim.open_slide_left, R.anim.close_fade);
            } else {
                Intent it = new Intent(activity, ItemOptionActivity.class);
                it.putExtras(bundle);
                it.putExtra("cameFromItemOption", true);
                activity.startActivityForResult(it, ItemOptionActivity.OPTION_TO_OPTION_RC);
                activity.overridePendingTransition(R.anim.open_slide_left, R.anim.close_fade);
            }
        }
    }

}
