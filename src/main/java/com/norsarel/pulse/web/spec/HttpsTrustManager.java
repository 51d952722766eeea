/*
 * Replaces the process-wide HttpsURLConnection defaults so that any host name passes verification
 * and certificate chains are checked only for their validity dates, optionally letting expired
 * ones through. allowHostOverride saves the original verifier and socket factory on its first
 * call, then installs a TLS context built around one shared instance of this trust manager. reset
 * puts the saved defaults back. ignoreCertificateExpired sets a static flag that every instance
 * reads during the chain checks, so it affects only connections that are checked after it is set.
 */
package com.norsarel.pulse.web.spec;

import com.norsarel.pcr.pulse.utils.PulseLog;

import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateNotYetValidException;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

/**
 * Base implementation of {@link X509TrustManager} to accept custom SSL certificates.
 */
public class HttpsTrustManager implements X509TrustManager {
    private static final String TAG = HttpsTrustManager.class.getName();
    private static HostnameVerifier mDefaultHostnameVerifier;
    private static SSLSocketFactory mDefaultSSLSocketFactory;
    private static boolean mIgnoreCertificateExpired;
    private static TrustManager[] trustManagers;
    private static final X509Certificate[] acceptedIssuers = new X509Certificate[]{};

    public static void ignoreCertificateExpired(){
        mIgnoreCertificateExpired = true;
    }
    /**
     * Calls checkValidity on one certificate. An expired certificate is logged and accepted when
     * the flag is set, and rethrown otherwise. A not-yet-valid certificate is never caught here,
     * so it always propagates to the caller.
     */
    private void ignoreCertificateExpired(X509Certificate x509Certificate)
            throws CertificateExpiredException, CertificateNotYetValidException {
        try {
            x509Certificate.checkValidity();
        }catch (CertificateExpiredException cex){
            if(mIgnoreCertificateExpired){
                PulseLog.getInstance().d(TAG, String.format("Ignoring %s", cex), cex);
            }else {
                throw cex;
            }
        }
    }
    public static void allowHostOverride() {
        // Each default is saved only while its field is still null, so repeated calls keep the
        // first-seen defaults and never overwrite them with the replacement installed below.
        if (mDefaultHostnameVerifier == null) {
            mDefaultHostnameVerifier = HttpsURLConnection.getDefaultHostnameVerifier();
        }
        if (mDefaultSSLSocketFactory == null) {
            mDefaultSSLSocketFactory = HttpsURLConnection.getDefaultSSLSocketFactory();
        }
        HostnameVerifier hnv = new HostnameVerifier() {
            @Override
            public boolean verify(String hostname, SSLSession session) {
                return true;
            }
        };
        HttpsURLConnection.setDefaultHostnameVerifier(hnv);

        // The trust manager array is created lazily once and reused by every context built on
        // later calls.
        if (trustManagers == null) {
            trustManagers = new TrustManager[] { new HttpsTrustManager() };
        }
        SSLContext sslContext = null;
        try {
             sslContext = SSLContext.getInstance("TLS");
             // Null key managers mean no client certificate is offered; the trust managers alone
             // decide which chains are accepted.
             sslContext.init(null, trustManagers, new SecureRandom());
        } catch (NoSuchAlgorithmException | KeyManagementException ex) {
            PulseLog.getInstance().e(TAG, "Error", ex);
        } catch (Exception ex){
            PulseLog.getInstance().e(TAG, "Error", ex);
        }
        HttpsURLConnection.setDefaultSSLSocketFactory(sslContext.getSocketFactory());
    }

    /**
     * Restores only what allowHostOverride saved. Before any override call both fields are null,
     * so this changes nothing.
     */
    public static void reset() {
        if (mDefaultHostnameVerifier != null) {
            HttpsURLConnection.setDefaultHostnameVerifier(mDefaultHostnameVerifier);
        }
        if (mDefaultSSLSocketFactory != null) {
            HttpsURLConnection.setDefaultSSLSocketFactory(mDefaultSSLSocketFactory);
        }
    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType)
            throws CertificateExpiredException, CertificateNotYetValidException {
        PulseLog.getInstance().d(TAG, String.format("%s", authType));
        // Each certificate in the chain is checked on its own, by date only, and an empty chain
        // passes with no check at all.
        for (X509Certificate cert : chain) {
            ignoreCertificateExpired(cert);
        }
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType)
            throws CertificateExpiredException, CertificateNotYetValidException {
        PulseLog.getInstance().d(TAG, String.format("%s", authType));
        // Same date-only rule as for client chains; issuer, signature and host are not examined
        // here.
        for (X509Certificate cert : chain) {
            ignoreCertificateExpired(cert);
        }
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        // Returns the same shared empty array on every call, so no issuer is advertised.
        return acceptedIssuers;
    }

    /**
     * Always returns true after logging entry and exit, and the argument is not inspected.
     */
    public boolean isClientTrusted(X509Certificate[] cert) {
        PulseLog.getInstance().enter(TAG);
        PulseLog.getInstance().exit(TAG);
        return true;
    }

    /**
     * Like isClientTrusted, this returns true for any input, including null.
     */
    public boolean isServerTrusted(X509Certificate[] cert) {
        PulseLog.getInstance().enter(TAG);
        PulseLog.getInstance().exit(TAG);
        return true;
    }

}
