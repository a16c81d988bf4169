package br.com.solvovia.ifood.presentation;

import android.view.MotionEvent;
import android.view.View;

import br.com.solvovia.ifood.cachorrodorosario.R;

class SuggestRestaurantTouchListener implements View.OnTouchListener {

    final SuggestRestaurantActivity activity;

    SuggestRestaurantTouchListener(SuggestRestaurantActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Darkens the button text while pressed and restores the primary color on release or
        // cancel. Returning false keeps normal click handling.
        if(event.getAction() == MotionEvent.ACTION_DOWN) {
            activity.loadMoreText.setTextColor(activity.getResources().getColor(R.color.black));

        } else if(event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            activity.loadMoreText.setTextColor(activity.getResources().getColor(R.color.colorPrimary));
        }

        return false;
    }
}
