/*
 * Tests WebRequest through the requests that LoginSession builds, against the test server. Every
 * request gets three listeners that append to one shared events list, so a single list records the
 * order of callbacks across listener types. Replies caught by onResponse go to a second list,
 * including a null reply. The tests cover a parsed config and restaurant list, a server rejection,
 * an unreachable server, cancel followed by retry, and an expired session that logs the user out.
 */
package com.miretec.webservice.request;

import android.app.Application;

import br.com.solvovia.ifood.ServerTest;
import br.com.solvovia.ifood.presentation.HomeActivity;
import br.com.solvovia.ifood.session.LoginSession;

import com.miretec.webservice.model.JSONResponse;
import com.miretec.webservice.model.restaurant.Restaurant;
import com.miretec.webservice.model.restaurant.RestaurantFilter;
import com.miretec.webservice.parser.ResponseParser;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import server.DeliveryServer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The app's client (LoginSession) against the stand-in server. */
public class WebRequestTest extends ServerTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Shared by all listeners of every request in a test, so it is cleared between phases.
     */
    private final List<String> events = new ArrayList<>();
    private final List<JSONResponse> replies = new ArrayList<>();

    /** Records what a request reports, in order. */
    private WebRequest record(WebRequest request) {
        request.addListener(new WebCallback() {
            @Override public void onStart() { events.add("start"); }
            @Override public void onFinish(JSONResponse r) { events.add("finish"); }
            // Only the first of the error messages is recorded.
            @Override public void onErrors(String... m) { events.add("errors " + m[0]); }
            @Override public void onError(String title, String message) { events.add("error"); }
        });
        request.addListener(new WebResponseCallback() {
            @Override public void onResponse(JSONResponse r) { events.add("response"); replies.add(r); }
            @Override public void onCancel() { events.add("cancel"); }
        });
        request.addListener(new WebRequest.FailedRequestListener() {
            @Override public void onFailedRequest(JSONResponse r) { events.add("failed " + r.getCode()); }
        });
        return request;
    }

    /**
     * Returns the first reply only, so callers must clear replies before running a second request,
     * or they get the old one back.
     */
    private JSONResponse run(WebRequest request) {
        record(request).execute();
        waitFor(() -> !replies.isEmpty());
        return replies.get(0);
    }

    @Test
    public void configAndRestaurantListComeBackParsed() {
        JSONResponse config = run(new LoginSession(app).requestConfig());
        assertEquals("00", config.getCode());
        assertEquals("false", ((HashMap) config.getData().get("appConfigurations")).get("MOBILE.ANDROID.SKIP_RESTAURANTS"));
        // A successful request calls onStart, onFinish and onResponse in that order, and never
        // onFailedRequest.
        assertEquals("[start, finish, response]", events.toString());

        replies.clear();
        RestaurantFilter filter = new RestaurantFilter();
        filter.setLocationId(2001L);
        JSONResponse list = run(new LoginSession(app).listRestaurants(filter));
        List<Restaurant> restaurants = ResponseParser.parseList("list", Restaurant.class, list.getData());
        assertEquals("Cantina Carioca", restaurants.get(0).getName());
        // The server's "quantity" equals the number of restaurants parsed from "list".
        assertEquals(Integer.valueOf(restaurants.size()), ResponseParser.parseObject("quantity", Integer.class, list.getData()));
    }

    @Test
    public void aRejectedRequestReportsTheServersMessageAndAnUnreachableOneAFailure() {
        server.failNext("config", "Em manutenção");
        assertEquals("01", run(new LoginSession(app).requestConfig()).getCode());
        // For a rejected request the code is "01". The errors callback carries the server's
        // message, and both response and failed still follow, in that order.
        assertEquals("[start, finish, errors Em manutenção, response, failed 01]", events.toString());

        events.clear();
        replies.clear();
        server.stop();
        record(new LoginSession(app).requestConfig()).execute();
        waitFor(() -> !replies.isEmpty());
        // When the server cannot be reached, onResponse gets null. The two-argument error callback
        // replaces errors, and the failure code is -1.
        assertNull(replies.get(0));
        assertEquals("[start, finish, error, response, failed -1]", events.toString());
        // The stopped server is replaced with a new one, because the stopped one can no longer
        // serve requests.
        server = DeliveryServer.start(0);
    }

    @Test
    public void retryRepeatsTheRequestAndCancelDropsTheReply() {
        WebRequest request = record(new LoginSession(app).requestConfig());
        request.execute();
        request.cancel();
        request.retry();
        waitFor(() -> !replies.isEmpty());
        // Cancel right after execute reports cancel, and the first run yields no finish or
        // response. Retry starts the request again, and only its reply arrives.
        assertEquals("[start, cancel, start, finish, response]", events.toString());
    }

    @Test
    public void anInvalidSessionLogsTheUserOut() {
        LoginSession session = new LoginSession(app);
        // The server rejects the unknown token. The client then clears the stored token and starts
        // HomeActivity from the application context, and finish is still reported.
        session.setSessionToken("expirado");
        record(session.requestAccount()).execute();
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(HomeActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertNull(session.getSessionToken());
        assertTrue(events.contains("finish"));
    }
}
