/*
 * Checks the user message VolleyErrorHelper.getMessage picks for each kind of Volley failure. It
 * also checks that a request failing against the test server shows that message as a toast. The
 * second test relies on the server that ServerTest provides and on its waitFor.
 */
package com.telronex.hhyapp.listener;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.telronex.hhyapp.R;
import com.telronex.hhyapp.ServerTest;
import com.telronex.hhyapp.Utils.ConstantsUrl;
import com.telronex.hhyapp.Utils.DataCiteUtils;
import com.telronex.hhyapp.Utils.VolleyUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

public class VolleyErrorHelperTest extends ServerTest {

    @Test
    public void eachKindOfFailureGetsItsMessage() {
        Context context = RuntimeEnvironment.getApplication();
        String down = context.getString(R.string.connection_server_down);
        assertEquals(down, VolleyErrorHelper.getMessage(new TimeoutError(), context));
        // A 500 ServerError gives the same server-down text as a timeout.
        assertEquals(down, VolleyErrorHelper.getMessage(new ServerError(response(500)), context));
        // A 404 ServerError gives the error's own message instead. The anonymous subclass
        // overrides getMessage with a known string so the assertion can tell where the text came
        // from.
        assertEquals("not here", VolleyErrorHelper.getMessage(new ServerError(response(404)) {
            @Override
            public String getMessage() {
                return "not here";
            }
        }, context));
        assertEquals(context.getString(R.string.generic_error), VolleyErrorHelper.getMessage(new AuthFailureError(), context));
        assertEquals(context.getString(R.string.no_internet), VolleyErrorHelper.getMessage(new NoConnectionError(), context));
        // A null error still gives the generic text rather than failing.
        assertEquals(context.getString(R.string.generic_error), VolleyErrorHelper.getMessage(null, context));
    }

    @Test
    public void aFailedRequestShowsItsMessage() {
        Context context = RuntimeEnvironment.getApplication();
        // A login without its type is a server error.
        VolleyUtils.loadPostStrSession(ConstantsUrl.LOGIN_URL, response -> { }, context, DataCiteUtils.mMap());
        // The request is answered asynchronously and the toast appears only after delivery, so
        // asserting at once would see no toast.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(context.getString(R.string.connection_server_down), ShadowToast.getTextOfLatestToast());
    }

    /**
     * ServerError needs a NetworkResponse; this one has only the status, with an empty body, no
     * headers and notModified false.
     */
    private static NetworkResponse response(int status) {
        return new NetworkResponse(status, new byte[0], Collections.emptyMap(), false);
    }
}
