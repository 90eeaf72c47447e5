/*
 * A Volley request for one JSON object that adds the same HTTP Basic Authorization header as
 * JsonArrayAuthRequest, built from the fixed user name and RequestQueueManager's password.
 */
package com.ats.android.jubail.student.app.api;

import android.util.Base64;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

class JsonObjectAuthRequest extends JsonObjectRequest {
    public JsonObjectAuthRequest(String url, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // The null request body makes JsonObjectRequest choose GET; passing a JSON object here
        // would switch it to POST.
        super(url, null, listener, errorListener);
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
        // The password field is read each time headers are built, not when the request is made.
        return createAuthHeaders("api_user", RequestQueueManager.basicAuthPassword);
    }
}
