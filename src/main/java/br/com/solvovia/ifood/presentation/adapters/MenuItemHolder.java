/*
 * Looks up a drawer row's title and divider once. MenuAdapter also stores the bound menu item
 * here.
 */
package br.com.solvovia.ifood.presentation.adapters;

import android.view.View;
import android.widget.TextView;

import br.com.solvovia.ifood.cachorrodorosario.R;

public class MenuItemHolder {
    public TextView title;
    public View divider;
    public DrawerMenuItem item;

    public MenuItemHolder(View view) {
        title = (TextView) view.findViewById(R.id.item_name);
        divider = view.findViewById(R.id.divider);
    }
}
