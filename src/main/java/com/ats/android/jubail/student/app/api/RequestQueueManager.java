/*
 * Holds the Volley queue that ApiService uses and the password that the auth request classes read.
 */
package com.ats.android.jubail.student.app.api;

import android.content.Context;

import com.android.volley.RequestQueue;

import com.android.volley.toolbox.Volley;
import com.ats.android.jubail.student.app.util.AppUtils;

public class RequestQueueManager {

    private static RequestQueueManager instance;
    private static Context context;
    /**
     * Field initializers run before the constructor body, and this one reads the static context,
     * so getInstance must store the context before calling new.
     */
    private RequestQueue requestQueue = Volley.newRequestQueue(context);
    public static String basicAuthPassword = "YOUR_API_PASSWORD";

    private RequestQueueManager() {
        // Runs only on first construction, so the value passes through translateCode once.
        basicAuthPassword = AppUtils.translateCode(context, basicAuthPassword);
    }

    public synchronized static RequestQueueManager getInstance(Context context) {
        RequestQueueManager.context = context;
        if (instance == null) {
            instance = new RequestQueueManager();
        }
        return instance;
    }

    public RequestQueue getRequestQueue() {
            return requestQueue;
    }
}
