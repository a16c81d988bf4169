package com.miretec.webservice.request;

import com.miretec.webservice.model.JSONResponse;

/**
 * Receives every reply of a request, whatever its code, on the main thread; null when no reply came.
 */
public abstract class WebResponseCallback implements WebServiceRequest.Listener {

    public abstract void onResponse(JSONResponse response);

    /** The request was cancelled before its reply was delivered. */
    public void onCancel() {
    }
}
