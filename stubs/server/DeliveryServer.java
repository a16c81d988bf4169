// Stand-in for the delivery web service: the HTTP server that tests and the app launcher start in-process.
package server;

import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

/**
 * Serves the client's calls (POST base/path with a JSON body, answered with HTTP 200 and
 * {"code", "message", "data"}) and the HTML pages under base/pages/, on 127.0.0.1 only.
 */
public class DeliveryServer implements HttpHandler {

    private final HttpServer http;
    private final DeliveryService service;
    private final Map<String, String> failures = new HashMap<>();

    private DeliveryServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        http.createContext("/", this);
        service = new DeliveryService("http://127.0.0.1:" + http.getAddress().getPort());
        http.start();
    }

    /** Starts a server with fresh data on port (0 = any free port). */
    public static DeliveryServer start(int port) {
        try {
            return new DeliveryServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public String baseUrl() {
        return service.base;
    }

    public void stop() {
        http.stop(0);
    }

    /** Changes an entry of the "config" reply's appConfigurations. */
    public synchronized void setConfig(String key, String value) {
        service.config.put(key, value);
    }

    /** The next call of path answers code "01" with message. */
    public synchronized void failNext(String path, String message) {
        failures.put(path, message);
    }

    /** Time between an order's status steps (PEN, CFM, DCL, CON) after checkout; 30 s by default. */
    public void setStatusStepMillis(long millis) {
        service.statusStepMillis = millis;
    }

    /** The restaurant gives a placed order a status (e.g. "CAN" cancels it): it heads the order's status list. */
    public synchronized void setOrderStatus(long number, String code) {
        service.restaurantStatus.put(number, code);
    }

    /** The restaurants held (as in data.json: menus, reviews, areas), for a test to add cases of its own. */
    public List<JsonObject> restaurants() {
        return service.restaurants;
    }

    /** The seed data the server started from (promotions, ...), likewise. */
    public JsonObject seed() {
        return service.seed;
    }

    /** The code that account/forgot recorded for e-mail (the one a reset link would carry), or null. */
    public synchronized String resetCode(String email) {
        return service.resetCodes.get(email.toLowerCase());
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().replaceFirst("^/+", "");
        Scanner scanner = new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A");
        String body = scanner.hasNext() ? scanner.next() : "";
        String type = "application/json; charset=utf-8";
        int status = HttpURLConnection.HTTP_OK;
        String out;
        if ("GET".equals(exchange.getRequestMethod())) {
            out = path.startsWith("pages/") ? service.page(path.substring(6)) : null;
            type = "text/html; charset=utf-8";
            if (out == null) {
                status = HttpURLConnection.HTTP_NOT_FOUND;
                out = "<html><body>Página não encontrada</body></html>";
            }
        } else {
            out = answer(path, body, exchange.getRequestHeaders().getFirst("X-Session-Token")).toString();
        }
        byte[] bytes = out.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        OutputStream stream = exchange.getResponseBody();
        stream.write(bytes);
        stream.close();
    }

    private synchronized JsonObject answer(String path, String body, String token) {
        JsonObject reply = new JsonObject();
        try {
            String failure = failures.remove(path);
            if (failure != null) {
                throw new DeliveryService.Fail(failure);
            }
            JsonObject in = body.trim().isEmpty() ? new JsonObject() : JsonParser.parseString(body).getAsJsonObject();
            service.note = null;
            JsonObject data = service.call(path, in, token == null ? null : service.sessions.get(token));
            reply.addProperty("code", "00");
            reply.add("message", service.note == null ? JsonNull.INSTANCE : new JsonPrimitive(service.note));
            reply.add("data", data);
        } catch (DeliveryService.Fail f) {
            reply.addProperty("code", f.code);
            reply.addProperty("message", f.getMessage());
        } catch (RuntimeException e) {
            reply.addProperty("code", "01");
            reply.addProperty("message", "Erro no servidor: " + e);
        }
        return reply;
    }

    /** Starts a server alone: port from args[0] (default 8080); prints its base URL. */
    public static void main(String[] args) {
        System.out.println(start(args.length > 0 ? Integer.parseInt(args[0]) : 8080).baseUrl());
    }
}
