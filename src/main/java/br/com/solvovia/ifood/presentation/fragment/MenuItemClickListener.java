/*
 * Opens a menu item that was tapped in the restaurant menu list, unless the tap was on the first
 * row.
 */
package br.com.solvovia.ifood.presentation.fragment;

import android.view.View;

import br.com.solvovia.ifood.presentation.adapter.OnMenuItemClickListener;

import com.miretec.webservice.model.menu.ItemMenu;

class MenuItemClickListener implements OnMenuItemClickListener {

	final RestaurantMenuFragment fragment;

	MenuItemClickListener(final RestaurantMenuFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(final View v, final int position) {
		ItemMenu itemMenu = this.fragment.adapter.getMenuItem(position);

		if (itemMenu != null) {
			// Position 0 never opens anything, even when the adapter returns an item for it. An
			// item opened by a tap is not flagged as a promotion.
			if (position > 0)
				this.fragment.openItem(itemMenu, false);
		}
	}
}
