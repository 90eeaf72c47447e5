/*
 * Turns a URL into a queued request and hands the parsed result to a ResponseCallback. getText,
 * getJson, getObject and getList each pick a request class, and their success lambdas do the
 * parsing. getObject and getList build models through newModel and fill them with fromJson. Every
 * failure path goes through fail, so callers always get a plain Exception that carries a resolved
 * message.
 */
package com.ats.android.jubail.student.app.api;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.ats.android.jubail.student.app.model.base.JsonModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends the authorized GET requests of RemoteApi, ApiClient and StudentApiClient through the
 * RequestQueueManager queue: a plain-text reply, one JSON object, or a JSON array read element by
 * element into models. A reply that does not parse, or a failed request, reaches onError.
 */
final class JsonRequests {

    private JsonRequests() { }

    static void getText(final Context context, String url, final ResponseCallback<String> callback) {
        send(context, new StringAuthRequest(url, callback::onSuccess, error -> fail(context, error, callback)));
    }

    static void getJson(final Context context, String url, final ResponseCallback<JSONObject> callback) {
        send(context, new JsonObjectAuthRequest(url, callback::onSuccess, error -> fail(context, error, callback)));
    }

    static <T extends JsonModel<T>> void getObject(final Context context, String url, final Class<T> type,
                                                   final ResponseCallback<T> callback) {
        send(context, new JsonObjectAuthRequest(url, response -> {
            // newModel sits outside the try, so a type without a usable no-argument constructor
            // throws IllegalStateException from the listener instead of reaching onError.
            T result = newModel(type);
            try {
                result.fromJson(response);
            } catch (JSONException e) {
                callback.onError(e);
                // Returning here keeps one reply from producing both onError and onSuccess.
                return;
            }
            callback.onSuccess(result);
        }, error -> fail(context, error, callback)));
    }

    static <T extends JsonModel<T>> void getList(final Context context, String url, final Class<T> type,
                                                 final ResponseCallback<List<T>> callback) {
        send(context, new JsonArrayAuthRequest(url, (JSONArray response) -> {
            List<T> result = new ArrayList<>();
            try {
                // An empty array gives an empty list and onSuccess. One bad element, such as a
                // string at index 2 of 5, throws and discards the two items already parsed.
                for (int i = 0; i < response.length(); i++) {
                    T item = newModel(type);
                    item.fromJson(response.getJSONObject(i));
                    result.add(item);
                }
            } catch (JSONException e) {
                callback.onError(e);
                return;
            }
            callback.onSuccess(result);
        }, error -> fail(context, error, callback)));
    }

    private static <T> T newModel(Class<T> type) {
        try {
            // getDeclaredConstructor finds a no-argument constructor of any visibility, but
            // newInstance on a non-public one throws IllegalAccessException, which is wrapped
            // below.
            return type.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void send(Context context, Request<?> request) {
        // All requests share the one queue held by the RequestQueueManager instance.
        RequestQueueManager.getInstance(context).getRequestQueue().add(request);
    }

    private static void fail(Context context, VolleyError error, ResponseCallback<?> callback) {
        error.printStackTrace();
        // Only the resolved message reaches the callback; the VolleyError itself survives only in
        // the printed stack trace.
        callback.onError(new Exception(ErrorMessageResolver.getErrorMessage(error, context)));
    }
}
