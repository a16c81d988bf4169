/*
 * Runnable started by ResponseHandler that passes one response to the fragment's
 * handleAddressesResponse, reaching the fragment through the handler's field.
 */
package br.com.solvovia.ifood.presentation.fragment;

import com.miretec.webservice.model.JSONResponse;

class ResponseRunnable
        implements Runnable {
    final ResponseHandler handler;
    final JSONResponse response;

    ResponseRunnable(ResponseHandler responseHandler, JSONResponse jsonResponse) {
        handler = responseHandler;
        response = jsonResponse;
    }

    public void run() {
        handler.fragment.handleAddressesResponse(response);
    }
}
