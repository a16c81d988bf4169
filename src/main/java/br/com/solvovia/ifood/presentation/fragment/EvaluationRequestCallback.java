/*
 * Shows and hides the loading indicator of a RestaurantEvaluationFragment around each evaluation
 * request, and reports request errors through the host activity, which is cast to
 * RestaurantDetailsActivity.
 */
package br.com.solvovia.ifood.presentation.fragment;

import android.view.View;

import br.com.solvovia.ifood.presentation.RestaurantDetailsActivity;

import com.miretec.webservice.request.WebCallback;
import com.miretec.webservice.model.JSONResponse;

class EvaluationRequestCallback extends WebCallback {
    EvaluationRequestCallback(RestaurantEvaluationFragment fragment) {
        super();
        this.fragment = fragment;
    }

    final RestaurantEvaluationFragment fragment;

    @Override
    public void onProgress(String... messages) {

    }

    @Override
    public void onStart() {
        // The first page uses the full progress layout; later pages append the progress footer to
        // the list instead.
        if (fragment.page == 1) {
            fragment.progressLayout.setVisibility(View.VISIBLE);
        } else {
            fragment.listView.addFooterView(fragment.footerLayout);
        }
    }

    @Override
    public void onFinish(JSONResponse response) {
        if (fragment.page == 1) {
            fragment.progressLayout.setVisibility(View.GONE);
        } else {
            // Removes the footer that onStart added for pages after the first.
            fragment.listView.removeFooterView(fragment.footerLayout);
        }
    }

    @Override
    public void onError(String title, String message) {
        ((RestaurantDetailsActivity) fragment.getActivity()).showErrorDialog(title, message, fragment.request);
    }
}
