/*
 * Passes a tapped row to the adapter as a selection, with header rows subtracted from the
 * position.
 */
package br.com.solvovia.ifood.presentation;

import android.view.View;
import android.widget.AdapterView;

class ItemOptionItemClickListener implements AdapterView.OnItemClickListener {

    final ItemOptionActivity activity;

    ItemOptionItemClickListener(ItemOptionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // ListView positions count header views. With one header, position 3 selects adapter item
        // 2.
        activity.adapter.selectItem(position - activity.optionsList.getHeaderViewsCount());
    }
}
