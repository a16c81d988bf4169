/*
 * Fetches the next page of evaluations while the user scrolls, until page times 30 reaches the
 * total count reported by the server.
 */
package br.com.solvovia.ifood.presentation.fragment;

import android.widget.AbsListView;

class EvaluationScrollListener implements AbsListView.OnScrollListener {
    EvaluationScrollListener(RestaurantEvaluationFragment fragment) {
        this.fragment = fragment;
    }

    final RestaurantEvaluationFragment fragment;

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        // Carrega mais avaliações
        if (!fragment.loadingMore && (fragment.page * 30) < fragment.totalEvaluations &&
                (fragment.averages.size() / 2) <= firstVisibleItem) {

            // Example: on page 2 with a total of 75, 60 < 75, so page 3 is fetched; on page 3, 90
            // is not below 75, so loading stops. loadingMore blocks repeat triggers until the
            // response clears it.
            fragment.listView.addFooterView(fragment.footerLayout);

            fragment.loadingMore = true;
            fragment.page++;

            fragment.loadEvaluations();
        }
    }
}
