/*
 * Click handler that closes the PushWebViewActivity it was built with by calling finish on every
 * click.
 */
package br.com.solvovia.ifood.presentation;

import android.view.View;

class PushWebViewFinishListener implements View.OnClickListener {

    final PushWebViewActivity activity;

    PushWebViewFinishListener(PushWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
