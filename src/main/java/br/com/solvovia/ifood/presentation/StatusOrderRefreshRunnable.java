package br.com.solvovia.ifood.presentation;

public class StatusOrderRefreshRunnable implements Runnable {
    final StatusOrderActivity activity;

    public StatusOrderRefreshRunnable(StatusOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Wraps reloadRecentOrders so it can be posted as a Runnable.
        activity.reloadRecentOrders();
    }
}
