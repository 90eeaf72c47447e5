/*
 * A Volley request that returns the reply body as a String and sends the same Basic Authorization
 * header as the JSON request classes.
 */
package com.ats.android.jubail.student.app.api;

import android.util.Base64;

import com.android.volley.Response;

import java.util.HashMap;
import java.util.Map;

public class StringAuthRequest extends com.android.volley.toolbox.StringRequest {
    public StringAuthRequest(String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        // This StringRequest constructor takes no method argument, so every request is a GET.
        super(url, listener, errorListener);
    }
    Map<String, String> createAuthHeaders(String username, String password) {
        Map<String, String> headers = new HashMap<String, String>();
        // User name and password are joined with a colon, so user "u" and password "p" give "u:p",
        // before Base64 encoding.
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
