/*
 * Turns a Volley error object into a user-facing message taken from string resources. getMessage
 * tests for a timeout first, then for server errors, then for network errors. Anything else,
 * including objects that are not Volley errors, gets the generic message.
 */
package com.telronex.hhyapp.listener;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.telronex.hhyapp.R;

public class VolleyErrorHelper {

    public static String getMessage(Object error, Context context) {
        // The timeout check comes before the network test and shows the server-down text, not the
        // no-internet text.
        if (error instanceof TimeoutError) {
            return context.getResources().getString(R.string.connection_server_down) ;
        }
        else if (isServerProblem(error)) {
            return handleServerError(error, context);
        }
        else if (isNetworkProblem(error)) {

            return  context.getResources().getString(R.string.no_internet);
        }
        return  context.getResources().getString(R.string.generic_error);
    }

    private static boolean isNetworkProblem(Object error) {
        return (error instanceof NetworkError) || (error instanceof NoConnectionError);
    }
    private static boolean isServerProblem(Object error) {
        return (error instanceof ServerError) || (error instanceof AuthFailureError);
    }
    private static String handleServerError(Object err, Context context) {
        // The cast holds because isServerProblem admits only ServerError and AuthFailureError, and
        // both are VolleyError subclasses.
        VolleyError error = (VolleyError) err;

        NetworkResponse response = error.networkResponse;

        if (response != null) {
            // Statuses 404, 422 and 401 return the error's own message. Any other status, such as
            // 500, gives the server-down text, and a missing response gives the generic text.
            switch (response.statusCode) {
                case 404:
                case 422:
                case 401:
                    return error.getMessage();

                default:
                    return context.getResources().getString(R.string.connection_server_down);
            }
        }
        return  context.getResources().getString(R.string.generic_error);
    }
}
