/*
 * Reacts to the restaurant details pager. Scrolling collapses search. Each page selection sets the
 * floating button's visibility and sends tracking for that tab with the id of the restaurant in
 * the shared OrderCache. It then loads reviews or information only while that fragment is added
 * and not yet loaded.
 */
package br.com.solvovia.ifood.presentation;

import android.support.v4.view.ViewPager;

import br.com.solvovia.ifood.cache.OrderCache;
import br.com.solvovia.ifood.mechanism.analytics.TrackingManager;

import com.miretec.webservice.model.restaurant.Restaurant;

class RestaurantPageChangeListener implements ViewPager.OnPageChangeListener {

    final RestaurantDetailsActivity activity;

    RestaurantPageChangeListener(RestaurantDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {
        // Runs on every scroll frame, so search stays collapsed during swipes.
        activity.collapseSearchView();
    }

    @Override
    public void onPageSelected(int position) {
        // Only the first page, position 0, shows the floating button.
        activity.setFabVisible(position == 0);

        Restaurant restaurant = OrderCache.getInstance().getRestaurant();
        if (position == 0) {
            // Without a cached restaurant, the event is sent with id 0.
            TrackingManager.trackCategoryMenuAccess(restaurant != null ? restaurant.getId().longValue() : 0L);
            TrackingManager.trackPage(activity, "ListaCategorias");

        } else if (position == 1) {
            TrackingManager.trackCategoryReviewsAccess(restaurant != null ? restaurant.getId().longValue() : 0L);
            TrackingManager.trackPage(activity, "AvaliacaoRestaurante");

            //Carrega as avaliacoes para o restaurante
            if (activity.evaluationFragment != null && activity.evaluationFragment.isAdded() &&
                    !activity.evaluationFragment.loaded) {
                activity.evaluationFragment.loadEvaluations();
            }

        } else if (position == 2) {
            TrackingManager.trackCategoryInfoAccess(restaurant != null ? restaurant.getId().longValue() : 0L);
            TrackingManager.trackPage(activity, "InformacaoRestaurante");

            //Carrega informacoes do restaurante
            if (restaurant != null && activity.informationFragment != null && activity.informationFragment.isAdded() &&
                    !activity.informationFragment.loaded) {
                activity.informationFragment.loadRestaurant(restaurant.getId());
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int i) {
    }
}
