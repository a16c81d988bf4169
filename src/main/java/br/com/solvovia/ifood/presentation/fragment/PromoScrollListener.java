/*
 * Loads the next page of promotions when the user scrolls near the end of the list, while fewer
 * promotions are held than the total count reported by the server.
 */
package br.com.solvovia.ifood.presentation.fragment;

import android.widget.AbsListView;

import br.com.solvovia.ifood.cache.OrderCache;
import br.com.solvovia.ifood.mechanism.analytics.TrackingManager;

class PromoScrollListener implements AbsListView.OnScrollListener {
    PromoScrollListener(PromoListFragment fragment) {
        this.fragment = fragment;
    }

    final PromoListFragment fragment;

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        // Nothing is loaded until a response or a restore has set the total.
        if (fragment.maxPromos == null) {
            return;
        }

        // The trigger row is 1 on page 1, 3 on page 2 and 5 on page 3.
        int selectedRow = 1;
        if (fragment.page != 1) {
            // se já carregou os itens adicionais, a proxima leva deve ser acionada apenas quando chegar na
            // linha (paginaAtual - 1) * 2 + 1
            selectedRow = (fragment.page - 1) * 2 + 1;
        }

        if (!fragment.loading) {
            if (firstVisibleItem <= selectedRow && selectedRow <= firstVisibleItem + visibleItemCount
                    && selectedRow + 1 >= fragment.promos.size()) {

                // Example: on page 1 with two promos, a total of 10 and row 1 visible, 2 >= 2, 2
                // <= 10 and 2 < 10 all hold, so page becomes 2 and the request starts in the
                // current mode.
                if ((selectedRow + 1) <= fragment.maxPromos && fragment.promos.size() < fragment.maxPromos) {
                    // Carrega mais promoções
                    fragment.page = fragment.page + 1;
                    fragment.requestPromos(fragment.welcomeMode);

                    TrackingManager.trackSearchScroll(OrderCache.getInstance().getAddress().getLocation().getZipCode().toString());
                }

            }
        }

    }
}
