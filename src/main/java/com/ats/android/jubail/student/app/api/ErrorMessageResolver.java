package com.ats.android.jubail.student.app.api;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

import com.ats.android.jubail.student.app.R;

/**
 * Maps an error object to a message for the user.
 */
public class ErrorMessageResolver
{
    /**
     * The checks run in this order, so an error of type TimeoutError always gets the server-down text even if
     * a later test would also match. Anything unmatched gets the generic service message.
     */
    public static String getErrorMessage(Object error, final Context appContext)
    {
        if (error instanceof TimeoutError) {
            return appContext.getString(R.string.msg_generic_server_down);
        }
        else if (hasResponseError(error)) {
            return getHttpErrorMessage(error, appContext);
        }
        else if (isConnectionError(error)) {
            return appContext.getResources().getString(R.string.msg_validate_Connection);
        }
        return appContext.getResources().getString(R.string.msg_generic_service_problem);
    }
    
    private static boolean isConnectionError(Object error)
    {
        return error instanceof NetworkError || error instanceof NoConnectionError;
    }
    
    private static String getHttpErrorMessage(Object error, final Context appContext)
    {
        // This is only reached after hasResponseError matched, so the cast assumes both of those
        // types are VolleyError.
        final VolleyError volleyError = (VolleyError) error;
        final NetworkResponse networkResponse = volleyError.networkResponse;
        if (networkResponse != null)
        {
            // For these three values the error's own message is returned, which may be null. Any
            // other value with a response gives fixed English text rather than a string resource.
            switch (networkResponse.statusCode)
            {
                case 401:
                case 404:
                case 422:
                    return volleyError.getMessage();
            }
            return "generic server down";
        }
        return "generic error";
    }
    
    private static boolean hasResponseError(Object error)
    {
        return error instanceof ServerError || error instanceof AuthFailureError;
    }
}
