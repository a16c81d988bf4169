/*
 * Supplies drawer menu rows from a list of DrawerMenuItem and highlights the row whose key matches
 * the selected key. setSelectedKey stores the key and triggers a redraw. getView then marks a row
 * selected using a case-insensitive key comparison.
 */
package br.com.solvovia.ifood.presentation.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import br.com.solvovia.ifood.cachorrodorosario.R;

import java.util.List;

public class MenuAdapter extends BaseAdapter {
    private List<DrawerMenuItem> menuItems;
    /**
     * Static, so the selected key is shared by every MenuAdapter instance and outlives any single
     * adapter. It starts at key_menu_home.
     */
    private static String selectedKey = "key_menu_home";

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    public MenuAdapter(List<DrawerMenuItem> menuItems) {
        this.menuItems = menuItems;
    }

    @Override
    public int getCount() {
        // A null list is treated as empty.
        return menuItems != null ? menuItems.size() : 0;
    }

    public DrawerMenuItem getItemAt(int position) {
        // Returns null instead of throwing when the list is null or the position is past its end.
        return (menuItems != null && menuItems.size() > position) ? menuItems.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    public void setSelectedKey(String selectedKey) {
        this.selectedKey = selectedKey;

        notifyDataSetChanged();
    }

    public String getSelectedKey() {
        return this.selectedKey;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DrawerMenuItem item = getItemAt(position);

        if (convertView == null) {
            LayoutInflater vi = LayoutInflater.from(parent.getContext());
            convertView = vi.inflate(R.layout.view_left_drawer_row, null);

            MenuItemHolder holder = new MenuItemHolder(convertView);
            convertView.setTag(holder);
        }

        MenuItemHolder holder = (MenuItemHolder) convertView.getTag();

        holder.title.setText(item.getTitle());
        holder.title.setCompoundDrawablesWithIntrinsicBounds(item.getIconResId(), 0, 0, 0);
        holder.title.setSelected(selectedKey.equalsIgnoreCase(item.getKey()));
        holder.item = item;

        convertView.setTag(holder);

        return convertView;
    }
}
