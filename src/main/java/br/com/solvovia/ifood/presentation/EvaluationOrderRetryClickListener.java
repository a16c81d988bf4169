package br.com.solvovia.ifood.presentation;

import android.view.View;

class EvaluationOrderRetryClickListener implements View.OnClickListener {
    final EvaluationOrderActivity activity;

    EvaluationOrderRetryClickListener(EvaluationOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // A retry tap calls registerPushReceiver again.
        activity.registerPushReceiver();
    }
}
