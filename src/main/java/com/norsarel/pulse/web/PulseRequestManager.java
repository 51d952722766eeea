package com.norsarel.pulse.web;

import android.content.Context;
import android.content.SharedPreferences;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HttpClientStack;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;
import com.norsarel.hsr.pulse.app.Pulse;
import com.norsarel.hsr.pulse.utils.SharedUtils;
import com.norsarel.pcr.pulse.BuildConfig;
import com.norsarel.pcr.pulse.R;
import com.norsarel.pcr.pulse.constants.LoginConstants;
import com.norsarel.pcr.pulse.utils.BuildFlavorType;
import com.norsarel.pcr.pulse.utils.PulseLog;
import com.norsarel.pcr.pulse.utils.UrlUtils;
import com.norsarel.pulse.web.spec.HttpsTrustManager;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

/**
 * Request manager to add and cancel requests.
 */
public class PulseRequestManager {
	/**
	 * Tag used for logging
	 */
    private static final String TAG = PulseRequestManager.class.getName();

    /**
     * RequestQueue used to execute the requests
     */
    private RequestQueue queue;
    /**
     * Static instance
     */
    private static PulseRequestManager instance;
    /**
	 * Context prevents memory leaks
	 */
	private WeakReference<Context> context;
	/**
	 * Indicates whether host name verification is overridden (the API URL is an IP address)
	 */
	private boolean mustOverride;
    /**
     * HTTP client stack used by HTTPS connections
     */
    private HttpClientStack httpStack;

    /**
	 * Private constructor to prevent instantiation
	 * @param context Context of the app
	 */
    private PulseRequestManager(Context context) {
        this.context = new WeakReference<>(context);

        // QA settings must be applied before the stack is built and any connection is made.
        setUpQA(SharedUtils.getSharedPreferences());
        setUpStack();
    }

    /**
     * Returns the only instance of the request manager making sure to not use a null context at all
     * @param context Context of the app
     * @return A valid PulseRequestManager instance
     */
    public static synchronized PulseRequestManager getInstance(Context context) {
		PulseLog.getInstance().enter(TAG);

		if (instance == null) {
			// We need the application context to prevent memory leaks
			instance = new PulseRequestManager(context.getApplicationContext());
		} else {
			// If the weakly held context has been collected, a new manager and request queue are
			// created; requests in the old queue are not carried over.
			if (instance.context == null || instance.context.get() == null) {
				instance = new PulseRequestManager(context.getApplicationContext());
			}
			// Refresh the QA settings on every call
			instance.setUpQA(SharedUtils.getSharedPreferences());
		}

		PulseLog.getInstance().exit(TAG);
		return instance;
	}

    /**
     * Sets up the QA environment for the app
     * @param preferences Application Shared Preferences
     */
    private void setUpQA(SharedPreferences preferences) {
		// Throws if the context has been collected; callers go through getInstance, which renews
		// it first.
		boolean secureConnectionEnabled = preferences.getBoolean(context.get().getResources().getString(R.string.secureConnectionPreferenceKey), false);

		// Targeting QA devices
		if (BuildConfig.BUILD_FLAVOR_TYPE == BuildFlavorType.QA) {
			if (!secureConnectionEnabled) {
				PulseLog.getInstance().d(TAG, "QA Build, allowing the certs");
				// Ignore the expired of the certs and the host name
				HttpsTrustManager.ignoreCertificateExpired();
				HttpsTrustManager.allowHostOverride();
			} else {
				PulseLog.getInstance().d(TAG, "QA Build, connecting securely");
				HttpsTrustManager.reset();

			}
		}
	}

    private void setUpStack () {
        // Computed once when the manager is created. A later API URL change needs a new instance
        // to take effect.
        this.mustOverride = new UrlUtils.PulseUrl()
                .setAddress(SharedUtils.getSharedPreferences().getString(LoginConstants.API_URL, "https://service.example"))
                .isIpAddress();

        // using HurlStack
        HurlStack stack = new HurlStack(null) {
            private final String TAG = HurlStack.class.getName();

            @Override
            protected HttpURLConnection createConnection(URL url) throws IOException {
                PulseLog.getInstance().enter(TAG);
                try {
                    HttpURLConnection connection = super.createConnection(url);

                    if (mustOverride) {
                        // Assumes an HTTPS connection. A plain HTTP URL throws ClassCastException,
                        // which is logged and rethrown below.
                        HttpsURLConnection httpsURLConnection = (HttpsURLConnection) connection;
                        final HostnameVerifier defaultVerifier = httpsURLConnection.getHostnameVerifier();
                        final String expectedHostName = SharedUtils.getSharedPreferences()
                                .getString(LoginConstants.API_HOST_NAME, "service.example");
                        httpsURLConnection.setHostnameVerifier(new HostnameVerifier() {
                            @Override
                            public boolean verify(String hostName, SSLSession sslSession) {
                                // The API URL is an IP address, so the certificate is checked against the configured host name
                                return defaultVerifier.verify(expectedHostName, sslSession);
                            }
                        });
                    }

                    return connection;
                } catch (RuntimeException e) {
                    PulseLog.getInstance().e(TAG, "Error", e);
                    throw e;
                } finally {
                    PulseLog.getInstance().exit(TAG);
                }
            }

        };

        // creates the queue using our stack.
        queue = Volley.newRequestQueue(Pulse.sharedInstance().getApplicationContext(), stack);

    }

    /**
     * Cancels all the request from the queue
     */
    public void cancelAll() {
        queue.cancelAll(new RequestQueue.RequestFilter() {
            @Override
            public boolean apply(Request<?> request) {
                // Matches every request, so all queued and in-flight requests are cancelled.
                return true;
            }
        });
    }

    /**
     * Adds the request to a queue
     * @param request PulseRequest to be executed
     */
    public void executeRequest(PulseRequest<?> request) {
        queue.add(request);
    }
}
