/*
 * Swaps the order preview between its loading state and its content around a request. On error it
 * offers a retry of activity.orderRequest, read when the error arrives.
 */
package br.com.solvovia.ifood.presentation;

import android.view.View;

import com.miretec.webservice.model.JSONResponse;
import com.miretec.webservice.request.WebCallback;

class PreviewOrderCallback extends WebCallback {

    final PreviewOrderActivity activity;

    PreviewOrderCallback(PreviewOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgress(String... message) {
    }

    @Override
    public void onStart() {
        activity.loadingView.setVisibility(View.VISIBLE);
        activity.contentView.setVisibility(View.GONE);
        activity.footerView.setVisibility(View.GONE);
        activity.progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onFinish(JSONResponse model) {
        activity.loadingView.setVisibility(View.GONE);
        activity.contentView.setVisibility(View.VISIBLE);
        activity.footerView.setVisibility(View.VISIBLE);
        // INVISIBLE rather than GONE keeps the progress bar's space in the layout after loading.
        activity.progressBar.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onError(String title, String message) {
        // The field is read at error time, so if the request was replaced after start, the new one
        // is retried.
        activity.showErrorDialog(title, message, activity.orderRequest);
    }
}
