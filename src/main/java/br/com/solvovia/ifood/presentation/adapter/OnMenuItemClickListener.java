package br.com.solvovia.ifood.presentation.adapter;

import android.view.View;

/**
 * Tap on a row of a RestaurantMenuAdapter; position is the adapter position of the row.
 */
public interface OnMenuItemClickListener {

    void onItemClick(View view, int position);
}
