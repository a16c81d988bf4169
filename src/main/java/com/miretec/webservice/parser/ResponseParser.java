/*
 * Converts between JSON and the model beans using one shared Gson. toResponse reads a reply body
 * into a code, a message and a data map of plain Java values. parseList and parseObject then take
 * one key from that map, turn its value back into a JSON tree and bind it to a bean class, so each
 * bean is built in two passes. toJson and fromJson use the same Gson, so dates are written and
 * read in the single DATE_FORMAT.
 */
package com.miretec.webservice.parser;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.miretec.webservice.model.JSONResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Maps the data of a response, and JSON text, to the model beans (by field name) and back.
 */
public final class ResponseParser {

    public static final String DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss";
    /**
     * Gson can be shared across threads, so one static instance serves every call. setDateFormat
     * applies to Date fields such as Order.date in both directions.
     */
    private static final Gson GSON = new GsonBuilder().setDateFormat(DATE_FORMAT).create();

    private ResponseParser() {
    }

    /** The list under key, each entry as a T; null when the key is absent. */
    public static <T> List<T> parseList(String key, Class<T> type, Map data) {
        // A null map and a missing key both give null; a key present with a JSON null also gives
        // null, because toPlain stores it as null.
        Object value = data == null ? null : data.get(key);
        if (value == null) {
            return null;
        }
        List<T> list = new ArrayList<>();
        // getAsJsonArray throws IllegalStateException when the value under key is not a list, for
        // example when it is a map.
        for (JsonElement element : GSON.toJsonTree(value).getAsJsonArray()) {
            list.add(GSON.fromJson(element, type));
        }
        return list;
    }

    /** The value under key as a T (a bean, String or number); null when the key is absent. */
    public static <T> T parseObject(String key, Class<T> type, Map data) {
        Object value = data == null ? null : data.get(key);
        // The round trip through a JSON tree lets a Long stored by toPlain bind to an Integer
        // field, or a nested map bind to a bean.
        return value == null ? null : GSON.fromJson(GSON.toJsonTree(value), type);
    }

    public static <T> T fromJson(String json, Class<T> type) {
        return GSON.fromJson(json, type);
    }

    public static String toJson(Object value) {
        return GSON.toJson(value);
    }

    /** Reads a reply body {"code", "message", "data"}. */
    @SuppressWarnings("unchecked")
    public static JSONResponse toResponse(String body) {
        // parseString throws on malformed text, and getAsJsonObject throws when the body is an
        // array or a scalar; this method catches neither.
        JsonObject json = JsonParser.parseString(body).getAsJsonObject();
        JsonElement code = json.get("code");
        JsonElement message = json.get("message");
        JsonElement data = json.get("data");
        // A missing or JSON-null code or message becomes null, and data that is absent, null or
        // not an object (such as an array) becomes a null map.
        return new JSONResponse(code == null || code.isJsonNull() ? null : code.getAsString(),
                message == null || message.isJsonNull() ? null : message.getAsString(),
                data == null || !data.isJsonObject() ? null : (Map<String, Object>) toPlain(data));
    }

    /**
     * Turns a JSON tree into HashMap, ArrayList, Boolean, Long, Double and String values,
     * recursing into objects and arrays; JSON null becomes Java null.
     */
    private static Object toPlain(JsonElement element) {
        if (element.isJsonObject()) {
            HashMap<String, Object> map = new HashMap<>();
            for (Map.Entry<String, JsonElement> entry : element.getAsJsonObject().entrySet()) {
                map.put(entry.getKey(), toPlain(entry.getValue()));
            }
            return map;
        }
        if (element.isJsonArray()) {
            ArrayList<Object> list = new ArrayList<>();
            for (JsonElement item : element.getAsJsonArray()) {
                list.add(toPlain(item));
            }
            return list;
        }
        if (element.isJsonNull()) {
            return null;
        }
        JsonPrimitive primitive = element.getAsJsonPrimitive();
        if (primitive.isBoolean()) {
            return primitive.getAsBoolean();
        }
        if (primitive.isNumber()) {
            double number = primitive.getAsDouble();
            // Whole numbers below 1e15 become Long, so 42.0 becomes 42L while 2.5 and 1e16 stay
            // Double. The bound keeps values where a double still holds every integer exactly.
            return number == Math.rint(number) && Math.abs(number) < 1e15 ? (Object) primitive.getAsLong() : number;
        }
        return primitive.getAsString();
    }
}
