package com.miretec.webservice.request;

import com.miretec.webservice.model.JSONResponse;

/**
 * The life of a request, on the main thread: start, progress, finish (with the reply, or null when
 * none came), the server's error messages, and a failure to reach the server (title, message).
 */
public class WebCallback implements WebServiceRequest.Listener {

    public void onStart() {
    }

    public void onProgress(String... messages) {
    }

    public void onFinish(JSONResponse response) {
    }

    public void onErrors(String... messages) {
    }

    public void onError(String title, String message) {
    }
}
