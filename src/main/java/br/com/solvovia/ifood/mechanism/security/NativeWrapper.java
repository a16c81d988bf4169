package br.com.solvovia.ifood.mechanism.security;

/**
 * Supplies the web-service API key and secret. They are not kept in the code: they come from the
 * settings delivery.ws.apiKey and delivery.ws.apiSecret (system properties), or are null.
 */
public class NativeWrapper {

    private static final NativeWrapper instance = new NativeWrapper();

    public static NativeWrapper getInstance() {
        return instance;
    }

    public String getApiKey() {
        return System.getProperty("delivery.ws.apiKey");
    }

    public String getApiSecret() {
        return System.getProperty("delivery.ws.apiSecret");
    }
}
