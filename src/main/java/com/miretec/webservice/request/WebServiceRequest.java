package com.miretec.webservice.request;

/**
 * A request to the web service that listeners can be added to and that can be run again.
 */
public abstract class WebServiceRequest {

    /** Anything a request reports to: WebCallback, WebResponseCallback, RequestListener, FailedRequestListener. */
    public interface Listener {
    }

    public abstract void addListener(Listener listener);

    public abstract void execute();
}
