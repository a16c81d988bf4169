/*
 * Loading and error hooks for a payment-screen request. Progress updates the loading text, finish
 * hides loading, and an error shows a dialog with only an OK button.
 */
package br.com.solvovia.ifood.presentation;

import br.com.solvovia.ifood.cachorrodorosario.R;

import com.afollestad.materialdialogs.MaterialDialog;
import com.miretec.webservice.model.JSONResponse;
import com.miretec.webservice.request.WebCallback;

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
        activity.hideLoading();
    }

    @Override
    public void onError(String title, String message) {
        // The title argument is ignored in favour of the fixed fail string, and unlike the order
        // callbacks no retry is offered.
        new MaterialDialog.Builder(activity)
            .title(R.string.fail)
            .titleColor(activity.getResources().getColor(R.color.colorPrimary))
            .content(message)
            .contentColor(activity.getResources().getColor(R.color.dialog_content_text_color))
            .negativeText(R.string.ok)
            .negativeColor(activity.getResources().getColor(R.color.button_dialog_negative))
            .show();
    }
}
