/*
 * Clears the fragment's loading flag when a promotion response arrives, then sends the response to
 * showPromos on page 1 or to appendPromos on later pages.
 */
package br.com.solvovia.ifood.presentation.fragment;

import com.miretec.webservice.request.WebResponseCallback;
import com.miretec.webservice.model.JSONResponse;

class PromoResponseCallback extends WebResponseCallback {
    final PromoListFragment fragment;

    PromoResponseCallback(PromoListFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onResponse(JSONResponse response) {
        fragment.loading = false;
        if (fragment.page == 1) {
            fragment.showPromos(response);
        } else {
            fragment.appendPromos(response);
        }
    }
}
