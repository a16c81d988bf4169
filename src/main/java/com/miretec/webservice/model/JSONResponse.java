package com.miretec.webservice.model;

import java.util.Map;

/**
 * A reply of the web service: a code ("00" is success), an optional message and the data, whose
 * nested objects are HashMaps and whose arrays are ArrayLists. T only documents the expected data.
 */
public class JSONResponse<T> {

    private final String code;
    private final String message;
    private final Map<String, Object> data;

    public JSONResponse(String code, String message, Map<String, Object> data) {
        this.code = code;
        this.message = message;
        this.data = data;
    }

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public Map<String, Object> getData() {
        return data;
    }
}
