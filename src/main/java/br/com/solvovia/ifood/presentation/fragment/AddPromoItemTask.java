/*
 * Adds one promotion item to a PromoListFragment's adapter when run; appendPromos posts one such
 * task per item to the UI thread.
 */
package br.com.solvovia.ifood.presentation.fragment;

import com.miretec.webservice.model.menu.PromoItem;

class AddPromoItemTask implements Runnable {

    AddPromoItemTask(PromoListFragment fragment, PromoItem item) {
        this.fragment = fragment;
        this.item = item;
    }

    final PromoListFragment fragment;
    final PromoItem item;

    @Override
    public void run() {
        fragment.promoAdapter.add(item);
    }
}
