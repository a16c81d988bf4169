package br.com.solvovia.ifood.presentation;

import br.com.solvovia.ifood.cachorrodorosario.R;

import com.afollestad.materialdialogs.m;
import com.miretec.webservice.model.JSONResponse;
import com.miretec.webservice.request.WebCallback;

/**
 * Payment request callback. onStart does nothing, so progress must already be shown by the caller.
 */
class PreviewPaymentCallback extends WebCallback {

    final PreviewPaymentActivity activity;

    PreviewPaymentCallback(PreviewPaymentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgress(String... message) {
        activity.updateLoadingMessage(message);
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onFinish(JSONResponse model) {
        // Progress is hidden here.
        activity.hideLoading();
    }

    /**
     * Errors show the server's message. This callback keeps no request, so no retry is offered.
     */
    @Override
    public void onError(String title, String message) {
        new m(activity)
            .a(R.string.fail)
            .b(activity.getResources().getColor(R.color.colorPrimary))
            .b(message)
            .d(activity.getResources().getColor(R.color.dialog_content_text_color))
            .h(R.string.ok)
            .g(activity.getResources().getColor(R.color.button_dialog_negative))
            .c();
    }
}
