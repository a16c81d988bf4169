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
        // Actions 0 and 1 are `MotionEvent.ACTION_DOWN` and `ACTION_UP`. The button shows the
        // pressed colour while touched.
        if (event.getAction() == 0) {
            fragment.addButton.setColor(fragment.getResources().getColor(R.color.fab_pressed));
        } else if (event.getAction() == 1) {
            fragment.addButton.setColor(fragment.getResources().getColor(R.color.colorPrimary));
        }
        // Returning false leaves the touch unconsumed, so normal click handling still runs.
        return false;
    }
}
