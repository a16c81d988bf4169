/*
 * Abstract client for the web service. Subclasses supply the API key, secret, auth token and base
 * URL, and the setters fill a header map with app and device fields. Each endpoint method packs
 * its arguments into a parameter map and wraps it, with this client, in a WebRequest. send makes
 * the call: it posts the parameters as JSON with every header attached and parses the reply
 * through ResponseParser. The session token is kept in private SharedPreferences instead of a
 * field, so all instances in the app share it and it lasts across restarts. Any reply whose data
 * carries a token changes the X-Session-Token header of every later call.
 */
package com.miretec.webservice.agent;

import android.content.Context;
import android.content.SharedPreferences;

import com.miretec.webservice.model.JSONResponse;
import com.miretec.webservice.model.account.Account;
import com.miretec.webservice.model.account.Address;
import com.miretec.webservice.model.notification.Subscribe;
import com.miretec.webservice.model.order.Order;
import com.miretec.webservice.model.order.OrderFilter;
import com.miretec.webservice.model.restaurant.Evaluation;
import com.miretec.webservice.model.restaurant.EvaluationFilter;
import com.miretec.webservice.model.restaurant.PromoFilter;
import com.miretec.webservice.model.restaurant.RestaurantFilter;
import com.miretec.webservice.model.restaurant.RestaurantSuggestion;
import com.miretec.webservice.model.restaurant.RestaurantSuggestionFilter;
import com.miretec.webservice.model.restaurant.RestaurantSuggestionVote;
import com.miretec.webservice.parser.ResponseParser;
import com.miretec.webservice.request.WebRequest;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * The web-service client. Each request is a JSON POST to getBaseUrl() + "/" + path carrying the
 * app and device fields, the API key, the auth token and the session token as headers; the reply
 * is {"code", "message", "data"}. A "sessionToken" in the reply's data is kept as the session.
 */
public abstract class ClientConfig {

    /**
     * Portuguese title and message for showing the user when a call cannot reach the server.
     */
    public static final String CONNECTION_ERROR_TITLE = "Falha na conexão";
    public static final String CONNECTION_ERROR_MESSAGE = "Não foi possível falar com o servidor. Verifique sua conexão.";
    /**
     * Preferences file that holds only the session token. It is separate from the file
     * ConfigPreferences reads.
     */
    private static final String PREFERENCES = "preferences_ifood_ws";
    /**
     * Used both as the preference key and as the key looked up in each reply's data, so the
     * server's field name and the stored name are the same.
     */
    private static final String SESSION_TOKEN = "sessionToken";

    private final Context context;
    /**
     * Extra headers filled by the setters below. Calling a setter again replaces its value.
     * Entries whose value is null stay in the map, but send skips them.
     */
    private final Map<String, String> headers = new HashMap<>();
    /**
     * Kept only in memory, unlike the session token. It is null until setAccount is called, and
     * send never reads it.
     */
    private Account account;

    public ClientConfig(Context context) {
        this.context = context;
    }

    /**
     * Read on every send and sent as X-Api-Key. The secret and auth token below become
     * X-Api-Secret and X-Auth-Token the same way. A null return leaves that header out.
     */
    public abstract String getApiKey();

    public abstract String getApiSecret();

    public abstract String getAuthToken();

    /**
     * send puts "/" between this value and the path, so a base that already ends in "/" yields a
     * double slash in every request URL.
     */
    public abstract String getBaseUrl();

    /** Called when the server answers that the session's user is no longer valid. */
    public abstract void onInvalidUser();

    public Context getContext() {
        return context;
    }

    /**
     * Each setter writes one header name into the shared map, overwriting the earlier value. The
     * headers take effect from the next send.
     */
    public void setAppVersionCode(String value) {
        headers.put("X-App-Version-Code", value);
    }

    public void setAppVersionName(String value) {
        headers.put("X-App-Version", value);
    }

    public void setOsVersion(String value) {
        headers.put("X-Os-Version", value);
    }

    public void setDeviceModel(String value) {
        headers.put("X-Device-Model", value);
    }

    public void setDeviceType(String value) {
        headers.put("X-Device-Type", value);
    }

    public void setPlatform(String value) {
        headers.put("X-Platform", value);
    }

    public void setApplicationName(String value) {
        headers.put("X-Application", value);
    }

    public void setPackageName(String value) {
        headers.put("X-Package", value);
    }

    /**
     * Standard HTTP header, e.g. "pt-BR", unlike the custom X- headers above.
     */
    public void setLanguage(String value) {
        headers.put("Accept-Language", value);
    }

    /**
     * commit writes synchronously, so the token is on disk before this returns. Passing null
     * removes the key, so later calls go out without X-Session-Token.
     */
    public void setSessionToken(String token) {
        context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit().putString(SESSION_TOKEN, token).commit();
    }

    /**
     * Returns null when no token is stored. send then omits the header, and requestAccount() puts
     * a null token in its parameters.
     */
    public String getSessionToken() {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).getString(SESSION_TOKEN, null);
    }

    /**
     * Held for callers only. Nothing in this class sends it or clears it.
     */
    public void setAccount(Account account) {
        this.account = account;
    }

    public Account getAccount() {
        return account;
    }

    /** Sends one call and reads its reply; runs off the main thread. */
    public JSONResponse send(String path, Map<String, Object> params) throws IOException {
        // The URL is the base plus "/" plus the path. For example, path "account/login" is
        // appended after the base URL and a slash.
        HttpURLConnection connection = (HttpURLConnection) new URL(getBaseUrl() + "/" + path).openConnection();
        try {
            connection.setRequestMethod("POST");
            // 15 s to connect and 30 s for each read. A timeout throws SocketTimeoutException, an
            // IOException, which passes through to the caller.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            // Map headers are set first, skipping null values. None of the setters use the four
            // credential header names set just after, so nothing is overwritten.
            for (Map.Entry<String, String> header : headers.entrySet()) {
                if (header.getValue() != null) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            // The credential headers are fetched on each call, so a changed key or a new session
            // token applies to the next send without rebuilding the client.
            setHeader(connection, "X-Api-Key", getApiKey());
            setHeader(connection, "X-Api-Secret", getApiSecret());
            setHeader(connection, "X-Auth-Token", getAuthToken());
            setHeader(connection, "X-Session-Token", getSessionToken());
            // The body must be written before getResponseCode, which completes the request.
            // Parameters are serialized by ResponseParser.toJson and encoded as UTF-8.
            OutputStream out = connection.getOutputStream();
            out.write(ResponseParser.toJson(params).getBytes(StandardCharsets.UTF_8));
            out.close();
            // Any status other than 200 throws before the body is read, with a message such as
            // "HTTP 500". The server's JSON in that reply is never parsed.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // Reads in 8192-byte chunks until read stops returning data. The text is decoded only
            // after all bytes are collected, so a multibyte UTF-8 character split across two
            // chunks still decodes correctly.
            for (int n; (n = in.read(buffer)) > 0; ) {
                body.write(buffer, 0, n);
            }
            in.close();
            // Returns the parsed code, message and data. Checking for a success code is left to
            // the caller.
            JSONResponse response = ResponseParser.toResponse(body.toString("UTF-8"));
            // The instanceof check skips an absent or non-string value. For example, data
            // {"sessionToken":"abc"} stores "abc", and the next call sends X-Session-Token: abc.
            if (response.getData() != null && response.getData().get(SESSION_TOKEN) instanceof String) {
                setSessionToken((String) response.getData().get(SESSION_TOKEN));
            }
            return response;
        } finally {
            // Runs on success and on every exception, so no failure path leaves the connection
            // open.
            connection.disconnect();
        }
    }

    private static void setHeader(HttpURLConnection connection, String name, String value) {
        if (value != null) {
            connection.setRequestProperty(name, value);
        }
    }

    /**
     * Keys sit at even positions and values at odd ones. For example, ("email", e, "password", p)
     * gives {email=e, password=p}. An odd count throws ArrayIndexOutOfBoundsException, a
     * non-String key throws ClassCastException, a repeated key keeps its last value, and null
     * values are stored as entries.
     */
    private WebRequest request(String path, Object... keysAndValues) {
        Map<String, Object> params = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            params.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return new WebRequest(this, path, params);
    }

    // Configuration

    public WebRequest requestConfig() {
        // No arguments, so the parameter map is empty.
        return request("config");
    }

    public WebRequest requestParameter(String key) {
        return request("parameter", "key", key);
    }

    public WebRequest getPaymentList(String appVersion) {
        return request("paymentTypes", "version", appVersion);
    }

    // Account

    public WebRequest login(String email, String password, String loginType, String token) {
        return request("account/login", "email", email, "password", password, "loginType", loginType, "token", token);
    }

    public WebRequest createAccount(Account account, String loginType, String token) {
        return request("account/create", "account", account, "loginType", loginType, "token", token);
    }

    public WebRequest requestAccount(String token) {
        return request("account", "token", token);
    }

    public WebRequest requestAccount() {
        // Uses the stored session token, which is null when there is no session.
        return requestAccount(getSessionToken());
    }

    public WebRequest updateAccount(Account account) {
        return request("account/update", "account", account);
    }

    /**
     * Overload that sends only the two passwords, not the account object.
     */
    public WebRequest updateAccount(String newPassword, String currentPassword) {
        return request("account/password", "newPassword", newPassword, "currentPassword", currentPassword);
    }

    public WebRequest forgotPassword(String email) {
        return request("account/forgot", "email", email);
    }

    /** Checks the code of a reset link (and starts a session); with a password, sets it too. */
    public WebRequest resetPassword(String email, String password, String token) {
        return request("account/reset", "email", email, "password", password, "token", token);
    }

    // Addresses and locations

    public WebRequest createAddressesRequest() {
        return request("addresses");
    }

    /** Resolves an address (location, number, complement) to a place; a logged-in user's is saved. */
    public WebRequest searchAddress(Address address) {
        return request("address/place", "address", address);
    }

    public WebRequest createFavoriteRequest(Address address) {
        return request("address/favorite", "address", address);
    }

    public WebRequest createDeleteRequest(Address address) {
        return request("address/delete", "address", address);
    }

    public WebRequest findLocationsNear(double latitude, double longitude, double radius) {
        // The primitive doubles are boxed to Double in the parameter map.
        return request("locations/near", "latitude", latitude, "longitude", longitude, "radius", radius);
    }

    public WebRequest findLocationsByAddress(String zipCode, String number, String street) {
        return request("locations/zipcode", "zipCode", zipCode, "number", number, "street", street);
    }

    public WebRequest createLocationsRequest(String street, String state, String city, String number) {
        return request("locations/street", "street", street, "state", state, "city", city, "number", number);
    }

    public WebRequest createCitiesRequest(String state) {
        return request("cities", "state", state);
    }

    // Restaurants and menus

    public WebRequest listRestaurants(RestaurantFilter filter) {
        return request("restaurants", "filter", filter);
    }

    public WebRequest createRestaurantRequest(long restaurantId) {
        // The primitive long is boxed and can never be null here. The Long overloads below, such
        // as requestCuisines, may put a null value in the map.
        return request("restaurant", "restaurantId", restaurantId);
    }

    public WebRequest requestCuisines(Long locationId) {
        return request("cuisines", "locationId", locationId);
    }

    public WebRequest requestPaymentOptions(Long locationId) {
        return request("paymentOptions", "locationId", locationId);
    }

    public WebRequest getRestaurantMenu(long restaurantId) {
        return request("menu", "restaurantId", restaurantId);
    }

    public WebRequest createPromoRequest(PromoFilter filter) {
        return request("promotions", "filter", filter);
    }

    public WebRequest createEvaluationRequest(EvaluationFilter filter) {
        return request("evaluations", "filter", filter);
    }

    // Orders

    public WebRequest calculateDeliveryFee(Order order) {
        return request("order/deliveryFee", "order", order);
    }

    public WebRequest validateCampaign(Order order) {
        return request("order/campaign", "order", order);
    }

    public WebRequest checkout(Order order) {
        return request("order/checkout", "order", order);
    }

    public WebRequest registerPush(Order order) {
        return request("order/push", "order", order);
    }

    public WebRequest findOrders(OrderFilter filter) {
        return request("orders", "filter", filter);
    }

    public WebRequest fetchOrderStatus(Long orderNumber) {
        return request("order/status", "number", orderNumber);
    }

    // Evaluations

    public WebRequest getEvaluation(Long restaurantId, Long customerId, Long orderNumber) {
        // Any of the three ids may be null and is then stored as a null entry.
        return request("evaluation/criteria", "restaurantId", restaurantId, "customerId", customerId, "orderNumber", orderNumber);
    }

    public WebRequest evaluateOrder(Evaluation evaluation) {
        return request("evaluation/save", "evaluation", evaluation);
    }

    // Suggestions

    public WebRequest findRestaurantSuggestions(RestaurantSuggestionFilter filter) {
        return request("suggestions", "filter", filter);
    }

    public WebRequest findRestaurantSuggestionVotes(RestaurantSuggestionVote vote) {
        return request("suggestions/votes", "vote", vote);
    }

    public WebRequest voteRestaurantSuggestion(RestaurantSuggestionVote vote) {
        return request("suggestions/vote", "vote", vote);
    }

    public WebRequest submitSuggestion(RestaurantSuggestion suggestion, String email) {
        return request("suggestions/submit", "suggestion", suggestion, "email", email);
    }

    // Notifications

    public WebRequest subscribe(Subscribe subscribe) {
        return request("subscription", "subscribe", subscribe);
    }

    public WebRequest requestTopics(String email) {
        return request("topics", "email", email);
    }
}
