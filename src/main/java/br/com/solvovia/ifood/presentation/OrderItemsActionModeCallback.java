/*
 * Drives multi-select on the order preview's item list. Each check or uncheck is mirrored into
 * both the adapter's selection and activity.selectedItems. The delete action removes every
 * selected item from the cached order's first restaurant order and from the adapter, and ending
 * the mode clears both selections.
 */
package br.com.solvovia.ifood.presentation;

import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.AbsListView;

import br.com.solvovia.ifood.cache.OrderCache;
import br.com.solvovia.ifood.cachorrodorosario.R;

import com.miretec.webservice.model.order.ItemOrder;

class OrderItemsActionModeCallback implements AbsListView.MultiChoiceModeListener {

    final PreviewOrderActivity activity;

    OrderItemsActionModeCallback(PreviewOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemCheckedStateChanged(ActionMode mode, int position, long id, boolean checked) {
        activity.itemsAdapter.setItemSelected(position, checked);

        if (checked) {
            activity.selectedItems.add(activity.itemsAdapter.getItem(position));
        } else {
            activity.selectedItems.remove(activity.itemsAdapter.getItem(position));
        }

        // Exactly one selected item gets the singular title. Any other count, including 0 after
        // unchecking, uses the plural string formatted with the count.
        if (activity.selectedItems.size() == 1) {
            mode.setTitle(R.string.preview_order_action_mode_single);
        } else {
            mode.setTitle(activity.getString(R.string.preview_order_action_mode_multiple, activity.selectedItems.size()));
        }
    }

    @Override
    public boolean onCreateActionMode(ActionMode actionmode, Menu menu) {
        actionmode.getMenuInflater().inflate(R.menu.menu_preview_order, menu);
        return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode actionmode, Menu menu) {
        // Returning false tells the framework the menu needs no update.
        return false;
    }

    @Override
    public boolean onActionItemClicked(ActionMode actionmode, MenuItem menuitem) {
        switch (menuitem.getItemId()) {
            case R.id.action_menu_delete:
                for (ItemOrder item : activity.selectedItems) {
                    // Both the cached order and the adapter must drop each item, or the shown list
                    // and the cached order would disagree.
                    OrderCache.getInstance().getOrder().getRestaurantOrder().get(0).getItens().remove(item);
                    activity.itemsAdapter.remove(item);
                }
                activity.itemsAdapter.notifyDataSetChanged();
                // finish() leads to onDestroyActionMode, which clears the selection.
                actionmode.finish();
                return true;
            default:
                return false;
        }
    }

    @Override
    public void onDestroyActionMode(ActionMode actionmode) {
        activity.itemsAdapter.clearSelection();
        activity.selectedItems.clear();
    }
}
