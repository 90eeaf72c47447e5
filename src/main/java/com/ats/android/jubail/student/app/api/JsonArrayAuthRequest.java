package com.ats.android.jubail.student.app.api;

import android.util.Base64;

import com.android.volley.toolbox.j;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;

/**
 * JSON array request that sends a Basic Authorization header with each call.
 */
class JsonArrayAuthRequest extends j {
    public JsonArrayAuthRequest(String url, c.a.a.n.b_2<JSONArray> listener, c.a.a.n.a_2 errorListener) {
        super(url, listener, errorListener);
    }
    /**
     * Example: user "u" and password "p" give "Basic dTpw". NO_WRAP keeps the value on one line,
     * because a header value cannot contain line breaks.
     */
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
    public Map<String, String> f() {
        // The password is read on every request, so it reflects RequestQueueManager's value at
        // send time.
        return createAuthHeaders("api_user", RequestQueueManager.basicAuthPassword);
    }
}
