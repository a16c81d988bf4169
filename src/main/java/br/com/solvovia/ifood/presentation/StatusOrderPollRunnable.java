/*
 * One poll step: fetches the status of the activity's current order by its number and routes the
 * response through StatusOrderPollCallback back to the activity.
 */
package br.com.solvovia.ifood.presentation;

import com.miretec.webservice.request.WebRequest;

class StatusOrderPollRunnable implements Runnable {

    final StatusOrderPollTask task;

    StatusOrderPollRunnable(StatusOrderPollTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        WebRequest request = task.activity.getApiClient().fetchOrderStatus(task.activity.order.getNumber());
        request.addListener(new StatusOrderPollCallback(this));
        request.execute();
    }
}
