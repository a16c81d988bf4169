package br.com.solvovia.ifood.presentation;

import java.util.TimerTask;

// Hands each poll over to the activity's handler thread
class StatusOrderPollTask extends TimerTask {

    final StatusOrderActivity activity;

    StatusOrderPollTask(StatusOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // run executes on the Timer's background thread, so no UI work is done here.
        activity.handler.post(new StatusOrderPollRunnable(this));
    }
}
