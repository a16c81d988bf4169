/*
 * Drives multi-select on the address list. As rows are checked or unchecked, it keeps the
 * fragment's selectedPositions list and the adapter's highlight in step. It puts the count in the
 * action bar title and shows the favourite action only when one address is selected. Delete
 * gathers the selected addresses and hands them to the fragment's removal dialog, while favourite
 * passes one address on. Ending the action mode, whether through either action or by the user,
 * clears both selections and brings back the add button.
 */
package br.com.solvovia.ifood.presentation.fragment;

import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;

import br.com.solvovia.ifood.cachorrodorosario.R;

import com.miretec.webservice.model.account.Address;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class AddressActionModeCallback implements AbsListView.MultiChoiceModeListener {
    final AddressListFragment fragment;

    AddressActionModeCallback(AddressListFragment addressListFragment) {
        fragment = addressListFragment;
    }

    @Override
    public void onItemCheckedStateChanged(ActionMode mode, int position, long id, boolean checked) {
        // Positions at or past the size of the address list are not addresses, so checking one
        // ends the action mode instead of selecting it.
        if (position < fragment.addresses.size()) {
            fragment.adapter.setItemSelected(position, checked);
            if (checked) {
                fragment.selectedPositions.add(Integer.valueOf(position));
            } else {
                // Integer.valueOf makes this remove the matching value; a plain int would call
                // remove by index and drop the wrong entry.
                fragment.selectedPositions.remove(Integer.valueOf(position));
            }
            // Exactly one selection shows the fixed title; any other count, including zero after
            // the last uncheck, uses the formatted title with the count, for example 3.
            if (fragment.selectedPositions.size() == 1) {
                mode.setTitle(R.string.address_select_title);
            } else {
                mode.setTitle(fragment.getString(R.string.address_select_title_multi, Integer.valueOf(fragment.selectedPositions.size())));
            }
            // The favourite item is null until onCreateActionMode has found it in the inflated
            // menu.
            if (fragment.menuItem != null) {
                fragment.menuItem.setVisible(fragment.selectedPositions.size() == 1);
            }
        } else {
            mode.finish();
        }
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        MenuInflater menuInflater = mode.getMenuInflater();
        menuInflater.inflate(R.menu.menu_address_action, menu);
        // Kept on the fragment so onItemCheckedStateChanged can toggle its visibility as the count
        // changes.
        fragment.menuItem = menu.findItem(R.id.action_menu_favorite);
        // The add button stays hidden until the action mode is destroyed.
        fragment.addButton.setVisibility(View.GONE);
        return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        // Returning false tells the framework the menu was not changed here.
        return false;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        switch (item.getItemId()) {
            default:
                break;

            case R.id.action_menu_delete:
                List<Address> addresses = new ArrayList<>();
                // Addresses are collected in the order the rows were checked, not in list order.
                Iterator iterator = fragment.selectedPositions.iterator();
                while (iterator.hasNext()) {
                    int value = ((Integer) iterator.next()).intValue();
                    addresses.add(fragment.adapter.getItem(value));
                }

                fragment.showRemoveDialog(addresses);
                // Finishing the mode runs onDestroyActionMode, which clears selectedPositions; the
                // dialog keeps its own new list of addresses, so it is not affected.
                mode.finish();
                return true;

            case R.id.action_menu_favorite:
                // The single selected address is passed to `favoriteAddress`.
                int position = fragment.selectedPositions.get(0).intValue();
                Address address = fragment.adapter.getItem(position);
                fragment.favoriteAddress(address);
                mode.finish();
                return true;
        }
        // Any other item is left unhandled by returning false.
        return false;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        // Both the adapter highlight and the position list are cleared here, so the next action
        // mode starts with nothing selected.
        fragment.adapter.clearSelection();
        fragment.selectedPositions.clear();
        fragment.addButton.setVisibility(View.VISIBLE);
    }
}
