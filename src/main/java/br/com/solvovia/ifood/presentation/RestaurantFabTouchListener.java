package br.com.solvovia.ifood.presentation;

import android.view.MotionEvent;
import android.view.View;

import br.com.solvovia.ifood.cachorrodorosario.R;

class RestaurantFabTouchListener implements View.OnTouchListener {

    final RestaurantDetailsActivity activity;

    RestaurantFabTouchListener(RestaurantDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only tints the button on press and on release or cancel. Returning false leaves the event
        // for normal click handling.
        if(event.getAction() == MotionEvent.ACTION_DOWN) {
            activity.floatingButton.setColor(activity.getResources().getColor(R.color.fab_pressed));

        } else if(event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            activity.floatingButton.setColor(activity.getResources().getColor(R.color.colorPrimary));
        }

        return false;
    }
}
