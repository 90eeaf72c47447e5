package com.ats.android.jubail.student.app.api;

import android.util.Base64;

import com.android.volley.toolbox.k;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * JSON object request with the same Basic header as JsonArrayAuthRequest. The second argument
 * passed up is always null.
 */
class JsonObjectAuthRequest extends k {
    public JsonObjectAuthRequest(String url, c.a.a.n.b_2<JSONObject> listener, c.a.a.n.a_2 errorListener) {
        super(url, null, listener, errorListener);
    }

    /**
     * getBytes uses the platform default charset. The credentials "u:p" encode to "Basic dTpw".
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
        // The returned map holds only the Authorization entry.
        return createAuthHeaders("api_user", RequestQueueManager.basicAuthPassword);
    }
}
