package com.app.json;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A JSON object read from its text; values are given back as text.
 */
public class JsonData {
    private final JSONObject object;

    public JsonData(String json) throws JSONException {
        this.object = new JSONObject(json);
    }

    public String getValue(String key) throws JSONException {
        return object.getString(key);
    }
}
