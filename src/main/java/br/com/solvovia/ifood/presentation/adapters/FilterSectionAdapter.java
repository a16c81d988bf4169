package br.com.solvovia.ifood.presentation.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * One section of the filter drawer: a row per name, checked by the flag of the same index in
 * selections. Names and flags are the caller's lists, shown as they are at each refresh; a
 * multi-select section shows check boxes, a single-select one radio buttons.
 */
public class FilterSectionAdapter extends ArrayAdapter<String> {

    private final List<Boolean> selections;

    public FilterSectionAdapter(Context context, List<String> names, boolean multiSelect, ArrayList<Boolean> selections) {
        super(context, multiSelect ? android.R.layout.simple_list_item_multiple_choice
                : android.R.layout.simple_list_item_single_choice, names);
        this.selections = selections;
    }

    /**
     * Selects only the row at position.
     */
    public void selectItem(int position) {
        clearSelection();
        selections.set(position, true);
    }

    public void clearSelection() {
        for (int i = 0; i < selections.size(); i++) {
            selections.set(i, false);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CheckedTextView row = (CheckedTextView) super.getView(position, convertView, parent);
        row.setChecked(selections.get(position));
        return row;
    }
}
