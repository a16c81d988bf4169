/*
 * Turns a tap on the category list into an openItem call on the owning activity, taking the tapped
 * row from that activity's categoryAdapter.
 */
package br.com.solvovia.ifood.presentation;

import android.view.View;
import android.widget.AdapterView;

import com.miretec.webservice.model.menu.ItemMenu;

/**
 * Opens the tapped item of the category list.
 */
class CategoryItemClickListener implements AdapterView.OnItemClickListener {

    final CategoryDetailsPrivateLabelActivity activity;

    CategoryItemClickListener(CategoryDetailsPrivateLabelActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row at position is cast to ItemMenu, so the cast fails for a row of any other type;
        // false is passed to openItem as is.
        activity.openItem((ItemMenu) activity.categoryAdapter.getItem(position), false);
    }
}
