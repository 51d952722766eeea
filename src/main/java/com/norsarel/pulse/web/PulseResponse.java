/*
 * Groups callback types for a request outcome: a listener receiving the typed result, and an error
 * listener receiving a PulseError wrapping a VolleyError.
 */
package com.norsarel.pulse.web;

import com.android.volley.VolleyError;

public class PulseResponse<T> {

    public interface Listener<T> {
        public void onResponse(T response);
    }

    public interface ErrorListener {
        public void onErrorResponse(PulseError error);
    }

    public static class PulseError {
        /**
         * Package-private with no getter, so only code in this package can read the wrapped error.
         */
        VolleyError volleyError;

        public PulseError(VolleyError volleyError) {
            this.volleyError = volleyError;
        }
    }
}
