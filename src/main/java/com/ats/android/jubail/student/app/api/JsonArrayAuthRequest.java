/*
 * A Volley GET request for a JSON array that adds an HTTP Basic Authorization header whenever
 * Volley asks for headers. The header is built from a fixed user name and RequestQueueManager's
 * shared password.
 */
package com.ats.android.jubail.student.app.api;

import android.util.Base64;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonArrayRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;

class JsonArrayAuthRequest extends JsonArrayRequest {
    public JsonArrayAuthRequest(String url, Response.Listener<JSONArray> listener, Response.ErrorListener errorListener) {
        super(url, listener, errorListener);
    }
    Map<String, String> createAuthHeaders(String username, String password) {
        Map<String, String> headers = new HashMap<String, String>();
        String credentials = username + ":" + password;
        String auth = "Basic "
                + Base64.encodeToString(credentials.getBytes(), Base64.NO_WRAP);
        headers.put("Authorization", auth);
        return headers;
    }

    // Adds the basic auth header to every request
    @Override
    public Map<String, String> getHeaders() {
        return createAuthHeaders("api_user", RequestQueueManager.basicAuthPassword);
    }
}
