/*
 * Tracks the start and failure of a promotion request for PromoListFragment. It sets the
 * fragment's loading flag on start and shows errors through the host activity, which is cast to
 * BaseActivity.
 */
package br.com.solvovia.ifood.presentation.fragment;

import br.com.solvovia.ifood.presentation.BaseActivity;

import com.miretec.webservice.request.WebCallback;
import com.miretec.webservice.model.JSONResponse;

class PromoRequestCallback extends WebCallback {
    final PromoListFragment fragment;

    PromoRequestCallback(PromoListFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onErrors(String... params) {

        ((BaseActivity) fragment.getActivity()).showErrors(params);

    }

    @Override
    public void onStart() {
        fragment.loading = true;
    }

    @Override
    public void onFinish(JSONResponse response) {

    }

    @Override
    public void onError(String title, String message) {

        // Cleared on error so PromoScrollListener can request pages again; onErrors and onFinish
        // leave the flag as it is.
        fragment.loading = false;
        ((BaseActivity) fragment.getActivity()).showErrorDialog(title, message, fragment.currentRequest);

    }
}
