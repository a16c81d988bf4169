/*
 * Runnable that makes the address list fragment's adapter redraw its rows by calling
 * notifyDataSetChanged when run.
 */
package br.com.solvovia.ifood.presentation.fragment;

class AdapterRefreshRunnable implements Runnable {
    final AddressListFragment fragment;

    AdapterRefreshRunnable(AddressListFragment addressListFragment) {
        fragment = addressListFragment;
    }

    public void run() {
        fragment.adapter.notifyDataSetChanged();
    }
}
