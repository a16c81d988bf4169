/*
 * Web callback whose four hooks all do nothing. Attached to the encrypt request in
 * HolderDocumentConfirmListener, it adds no progress, loading or error display, so a failure
 * passes silently here.
 */
package br.com.solvovia.ifood.presentation;

import com.miretec.webservice.model.JSONResponse;
import com.miretec.webservice.request.WebCallback;

class EmptyEncryptCallback extends WebCallback {

    final HolderDocumentConfirmListener parent;

    EmptyEncryptCallback(HolderDocumentConfirmListener parent) {
        this.parent = parent;
    }

    @Override
    public void onProgress(String... message) {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onFinish(JSONResponse model) {
    }

    @Override
    public void onError(String title, String message) {
    }
}
