/*
 * Opens SuggestRestaurantActivity when the view is clicked. It goes through the fragment's
 * startActivity, and the intent carries no extras.
 */
package br.com.solvovia.ifood.presentation.fragment;

import android.content.Intent;
import android.view.View;

import br.com.solvovia.ifood.presentation.SuggestRestaurantActivity;

class SuggestRestaurantClickListener implements View.OnClickListener {

    final RestaurantListFragment fragment;

    SuggestRestaurantClickListener(final RestaurantListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(fragment.getActivity(), SuggestRestaurantActivity.class);
        fragment.startActivity(intent);
    }
}
