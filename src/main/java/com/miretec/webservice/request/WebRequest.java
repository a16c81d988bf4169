/*
 * Runs one web-service call for its listeners. execute() tells WebCallback listeners that it
 * started, sends path and params through the client on a shared pool thread, and posts the result
 * to the main looper, where deliver() routes it by listener type. Each execute() or cancel()
 * raises attempt, and a result is delivered only if its attempt number is still current, so a late
 * reply from a retried or cancelled call is dropped. A null reply means the send threw. After
 * onFinish, code "99" goes only to the client, and every other code goes to listeners as success
 * ("00") or failure.
 */
package com.miretec.webservice.request;

import android.os.Handler;
import android.os.Looper;

import com.miretec.webservice.agent.ClientConfig;
import com.miretec.webservice.model.JSONResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * One call to the web service. execute() reports the start, sends the call off the main thread and
 * reports the reply on the main thread; retry() sends it again; cancel() drops the reply.
 */
public class WebRequest extends WebServiceRequest {

    /** Receives a reply whose code is "00". */
    public interface RequestListener<T> extends Listener {
        void onResponse(T response);
    }

    /** Receives a reply whose code is not "00", or a failure to reach the server. */
    public interface FailedRequestListener extends Listener {
        void onFailedRequest(JSONResponse errorResponse);
    }

    public static final String CODE_SUCCESS = "00";
    public static final String CODE_INVALID_USER = "99";
    /**
     * The code given to the reply that deliver builds when client.send threw.
     */
    public static final String CODE_CONNECTION_FAILURE = "-1";
    /**
     * A cached pool that starts threads as needed for calls running at the same time and reuses
     * idle ones; all requests share it.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    private final ClientConfig client;
    private final String path;
    private final Map<String, Object> params;
    /**
     * A plain list that execute and cancel iterate directly. deliver iterates over copies, so a
     * listener may add listeners during a callback without a ConcurrentModificationException.
     */
    private final List<Listener> listeners = new ArrayList<>();
    private volatile Future<?> running;
    /**
     * volatile because execute and cancel write it while the posted runnable reads it to decide
     * whether a reply is still current.
     */
    private volatile int attempt;

    public WebRequest(ClientConfig client, String path, Map<String, Object> params) {
        this.client = client;
        this.path = path;
        this.params = params;
    }

    @Override
    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    @Override
    public void execute() {
        // Takes this call's number. For example, after two executes attempt is 2, so the first
        // call's reply, checked against 2 later, is dropped.
        final int current = ++attempt;
        for (Listener listener : listeners) {
            if (listener instanceof WebCallback) {
                ((WebCallback) listener).onStart();
            }
        }
        // The Future is kept so that cancel can interrupt the pool thread.
        running = EXECUTOR.submit(new Runnable() {
            @Override
            public void run() {
                JSONResponse response = null;
                String failure = null;
                try {
                    response = client.send(path, params);
                } catch (Exception e) {
                    // Any exception becomes a text; when its message is null, toString is used,
                    // which gives the exception's class name.
                    failure = e.getMessage() == null ? e.toString() : e.getMessage();
                }
                final JSONResponse reply = response;
                final String error = failure;
                // The Handler is bound to the main Looper, so every listener callback runs on the
                // main thread.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // Skips delivery when execute or cancel has run again since this call
                        // began.
                        if (current == attempt) {
                            deliver(reply, error);
                        }
                    }
                });
            }
        });
    }

    /**
     * Works like execute: a new attempt number, onStart again, and any earlier reply still pending
     * is dropped.
     */
    public void retry() {
        execute();
    }

    public void cancel() {
        // Raising attempt drops a reply already posted but not yet run. cancel(true) only
        // interrupts the pool thread, so whether the send stops depends on how client.send reacts
        // to interrupts.
        attempt++;
        if (running != null) {
            running.cancel(true);
        }
        // Only WebResponseCallback listeners hear of the cancel; WebCallback listeners get no
        // call.
        for (Listener listener : listeners) {
            if (listener instanceof WebResponseCallback) {
                ((WebResponseCallback) listener).onCancel();
            }
        }
    }

    @SuppressWarnings("unchecked")
    private void deliver(JSONResponse response, String failure) {
        // Every WebCallback gets onFinish first, with null when the send threw, before any error
        // or response callback.
        for (Listener listener : new ArrayList<>(listeners)) {
            if (listener instanceof WebCallback) {
                ((WebCallback) listener).onFinish(response);
            }
        }
        // When there is no reply, WebCallback gets the fixed connection error title and text,
        // WebResponseCallback gets null, and FailedRequestListener gets a reply built with code -1
        // and the exception text.
        if (response == null) {
            JSONResponse failed = new JSONResponse(CODE_CONNECTION_FAILURE, failure, null);
            for (Listener listener : new ArrayList<>(listeners)) {
                if (listener instanceof WebCallback) {
                    ((WebCallback) listener).onError(ClientConfig.CONNECTION_ERROR_TITLE, ClientConfig.CONNECTION_ERROR_MESSAGE);
                } else if (listener instanceof WebResponseCallback) {
                    ((WebResponseCallback) listener).onResponse(null);
                } else if (listener instanceof FailedRequestListener) {
                    ((FailedRequestListener) listener).onFailedRequest(failed);
                }
            }
            return;
        }
        // Code 99 stops here: only the client is told, and no listener gets onErrors or
        // onResponse, since onFinish has already run.
        if (CODE_INVALID_USER.equals(response.getCode())) {
            client.onInvalidUser();
            return;
        }
        boolean success = CODE_SUCCESS.equals(response.getCode());
        // The else-if chain gives each listener at most one callback, chosen by the first type it
        // matches. For example, a WebCallback that also implements RequestListener never gets
        // onResponse, while WebResponseCallback gets every reply, success or not.
        for (Listener listener : new ArrayList<>(listeners)) {
            if (listener instanceof WebCallback) {
                // Failure codes with a message go to onErrors; a failure with no message gives a
                // WebCallback nothing beyond onFinish.
                if (!success && response.getMessage() != null) {
                    ((WebCallback) listener).onErrors(response.getMessage());
                }
            } else if (listener instanceof WebResponseCallback) {
                ((WebResponseCallback) listener).onResponse(response);
            } else if (listener instanceof RequestListener && success) {
                ((RequestListener<JSONResponse>) listener).onResponse(response);
            } else if (listener instanceof FailedRequestListener && !success) {
                ((FailedRequestListener) listener).onFailedRequest(response);
            }
        }
    }
}
