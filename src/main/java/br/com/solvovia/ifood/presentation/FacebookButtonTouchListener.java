/*
 * Gives the Facebook login button pressed-state text colours by watching raw touch events on it.
 */
package br.com.solvovia.ifood.presentation;

import android.view.MotionEvent;
import android.view.View;

import br.com.solvovia.ifood.cachorrodorosario.R;

class FacebookButtonTouchListener implements View.OnTouchListener {

    final LoginActivity activity;

    FacebookButtonTouchListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Switches the text colour on press and restores it on release or cancel.
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            activity.facebookButton.setTextColor(activity.getResources().getColor(R.color.button_facebook_text_pressed));
        } else if (motionEvent.getAction() == MotionEvent.ACTION_UP || motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
            activity.facebookButton.setTextColor(activity.getResources().getColor(R.color.button_facebook_text_normal));
        }
        // Returning false leaves the event unconsumed, so the button's normal click handling still
        // runs after the colour change.
        return false;
    }

}
