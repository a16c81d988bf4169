/*
 * Callback that puts the address list fragment into a loading state when a request starts and has
 * it choose its views again when the request fails; progress and finish are ignored.
 */
package br.com.solvovia.ifood.presentation.fragment;

import android.view.View;

import br.com.solvovia.ifood.presentation.BaseActivity;

import com.miretec.webservice.model.JSONResponse;
import com.miretec.webservice.request.WebCallback;

class RequestProgressCallback extends WebCallback {
    final AddressListFragment fragment;

    RequestProgressCallback(AddressListFragment addressListFragment) {
        super();
        fragment = addressListFragment;
    }

    @Override
    public void onProgress(String... messages) {
    }

    @Override
    public void onError(String title, String message) {
        ((BaseActivity) fragment.getActivity()).showErrorDialog(title, message, fragment.currentRequest);
        // Runs after the error dialog is requested, so the fragment recomputes which views show
        // after the loading state set by onStart.
        fragment.updateViewVisibility();
    }

    @Override
    public void onFinish(JSONResponse result) {
    }

    @Override
    public void onStart() {
        fragment.emptyView.setVisibility(View.GONE);
        fragment.listView.setVisibility(View.GONE);
        fragment.progressBar.setVisibility(View.VISIBLE);
    }
}
