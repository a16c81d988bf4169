/*
 * Opens a tapped menu search result through the fragment's openItem, passing false as its second
 * argument.
 */
package br.com.solvovia.ifood.presentation.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.miretec.webservice.model.menu.ItemMenu;

class MenuSearchListClickListener implements AdapterView.OnItemClickListener {
    final MenuFragment fragment;

    MenuSearchListClickListener(MenuFragment menuFragment) {
        fragment = menuFragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item comes from the fragment's adapter, not from parent, so the list positions must
        // match that adapter's order.
        ItemMenu itemMenu = fragment.adapter.getItem(position);
        // Position 0 never opens an item, and rows with no `ItemMenu` are ignored.
        if (itemMenu != null && position > 0) {
            fragment.openItem(itemMenu, false);
        }
    }
}
