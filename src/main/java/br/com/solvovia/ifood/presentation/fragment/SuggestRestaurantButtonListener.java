/*
 * Opens SuggestRestaurantActivity when the view is clicked. It does the same as
 * SuggestRestaurantClickListener and uses the fragment to start the activity.
 */
package br.com.solvovia.ifood.presentation.fragment;

import android.content.Intent;
import android.view.View;

import br.com.solvovia.ifood.presentation.SuggestRestaurantActivity;

class SuggestRestaurantButtonListener  implements View.OnClickListener {

    final RestaurantListFragment fragment;

    SuggestRestaurantButtonListener(final RestaurantListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Intent i = new Intent(fragment.getActivity(), SuggestRestaurantActivity.class);
        fragment.startActivity(i);
    }
}
