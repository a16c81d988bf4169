/*
 * Colours the address list's add button while it is pressed: the pressed colour on touch down and
 * the primary colour on release.
 */
package br.com.solvovia.ifood.presentation.fragment;

import android.view.MotionEvent;
import android.view.View;

import br.com.solvovia.ifood.cachorrodorosario.R;

class TouchColorListener implements View.OnTouchListener {
    final AddressListFragment fragment;

    TouchColorListener(AddressListFragment addressListFragment) {
        fragment = addressListFragment;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // The button shows the pressed colour while touched.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            fragment.addButton.setColor(fragment.getResources().getColor(R.color.fab_pressed));
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            fragment.addButton.setColor(fragment.getResources().getColor(R.color.colorPrimary));
        }
        // Returning false leaves the event unconsumed, so other touch and click handling on the
        // view still receives it.
        return false;
    }
}
