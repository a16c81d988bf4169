/*
 * Runnable that calls the address list fragment's updateViewVisibility when run, so that call can
 * be handed to anything that takes a Runnable.
 */
package br.com.solvovia.ifood.presentation.fragment;

class ReloadRunnable
        implements Runnable {
    final AddressListFragment fragment;

    ReloadRunnable(AddressListFragment addressListFragment) {
        super();
        fragment = addressListFragment;
    }

    public void run() {
        fragment.updateViewVisibility();
    }
}
