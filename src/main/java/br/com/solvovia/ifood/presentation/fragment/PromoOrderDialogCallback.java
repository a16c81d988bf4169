package br.com.solvovia.ifood.presentation.fragment;

import br.com.solvovia.ifood.cache.OrderCache;
import br.com.solvovia.ifood.mechanism.analytics.TrackingManager;

import com.miretec.webservice.model.menu.PromoItem;

class PromoOrderDialogCallback extends com.afollestad.materialdialogs.n {
    final PromoItem item;
    final PromoListFragment fragment;

    PromoOrderDialogCallback(PromoListFragment fragment, PromoItem item) {
        super();
        this.fragment = fragment;
        this.item = item;
    }

    @Override
    public void a(com.afollestad.materialdialogs.h dialog) {
        TrackingManager.trackCartConfirm();
        // The existing order is cleared before openRestaurant caches the promo's restaurant.
        OrderCache.getInstance().clearRestaurantOrder();
        fragment.openRestaurant(item);
    }

    @Override
    public void b(com.afollestad.materialdialogs.h dialog) {
        super.b(dialog);
        TrackingManager.trackCartCancel();
    }
}
