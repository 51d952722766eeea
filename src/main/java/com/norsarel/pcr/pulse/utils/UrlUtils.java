package com.norsarel.pcr.pulse.utils;

import android.util.Log;

import java.util.regex.Pattern;

/**
 * Utility class to handle URLs
 */
public class UrlUtils {
    /**
     * Fully qualified class name, used as the log tag.
     */
    private static final String TAG = UrlUtils.class.getName();

    /**
     * HTTP methods to make HTTP requests to
     */
    public enum HttpMethod {
        /**
         * GET HTTP method
         */
        GET("GET"),
        /**
         * PUT HTTP method
         */
        PUT("PUT"),
        /**
         * POST HTTP method
         */
        POST("POST");

        /**
         * String value of the HTTP method
         */
        private String value;

        /**
         * Enum with the HTTP method values
         * @param value String value of the HTTP methods
         */
        HttpMethod(String value) {
            this.value = value;
        }

        /**
         * Returns the String value of the HTTP method
         * @return HTTP method as String
         */
        public String getValue() {
            return value;
        }
    }

    /**
     * Model used to get the URL information
     */
    public static class PulseUrl {
        /** Regex to validate the IP address pattern */
        private static final Pattern PATTERN =
                Pattern.compile("^(([01]?\\d\\d?|2[0-4]\\d|25[0-5])\\.){3}([01]?\\d\\d?|2[0-4]\\d|25[0-5])$");
        /**
         * Protocol related to the URL (i.e http)
         */
        private String protocol;
        /**
         * Host Name or IP address with port related to the URL (i.e 192.168.0.12:32341, or a host name)
         */
        private String address;
        /**
         * Uri related to the URL (everything after the IP Address/Host Name)
         */
        private String uri;
        /**
         * True if this represents an IP address
         */
        private boolean ipAddress;
        /**
         * Host name (not IP address)
         */
        private String hostName;

        /**
         * Checks whether the address contains a valid IP Address
         * @param address String URL
         * @return true if it contains an IP Address, otherwise false
         */
        public boolean containsIpAddress(String address) {
            return PATTERN.matcher(address).matches();
        }

        public String getAddress() {
            return address;
        }
        /**
         * Returns a full structured URL (i.e http://192.168.0.12:32341/api/1/3)
         * @return the String representation of the URL
         */
        public String getFullUrl() {
            return String.format("%s//%s/%s", getProtocol(), getAddress(), getUri());
        }

        /**
         * Returns the name of the host
         * @return the host name
         */
        public String getHostName() {
            return hostName;
        }

        /**
         * Returns the protocol used in the URL
         * @return the protocol (i.e http)
         */
        public String getProtocol() {
            return protocol;
        }

        /**
         * Returns the URI related with the URL (i.e api/1/2/3)
         * @return the URI
         */
        public String getUri() {
            return uri;
        }

        /**
         * True if this represents an IP address
         * @return true if this is an IP address
         */
        public boolean isIpAddress() {
            return ipAddress;
        }

        /**
         * Sets the address part of the URL (i.e 192.168.0.12:32341, or a host name)
         * @param address String address
         * @return the same instance of PulseUrl
         */
        public PulseUrl setAddress(String address) {
            // The IP flag is derived from the address on every set, so it cannot be left stale by
            // this setter.
            setIpAddress(containsIpAddress(address.replaceFirst(":\\d*$", "")));
            this.address = address;
            return this;
        }
        /**
         * Sets the hostName of the URL
         * @param hostName String hostName
         * @return the same instance of PulseUrl
         */
        public PulseUrl setHostName(String hostName) {
            this.hostName = hostName;
            return this;
        }

        /**
         * Sets whether this represents an IP address
         * @param ipAddress true if this is an IP address
         * @return the same instance of PulseUrl
         */
        public PulseUrl setIpAddress(boolean ipAddress) {
            this.ipAddress = ipAddress;
            return this;
        }
        /**
         * Sets the protocol of the URL (i.e http:/a/a?q = "http:")
         * @param protocol String protocol
         * @return the same instance of PulseUrl
         */
        public PulseUrl setProtocol(String protocol) {
            this.protocol = protocol;
            return this;
        }
        /**
         * Sets the URI of the URL (i.e http:/a/a?q = "a/a")
         * @param uri String uri
         * @return the same instance of PulseUrl
         */
        public PulseUrl setUri(String uri) {
            this.uri = uri;
            return this;
        }

    }

    /**
     * Builds an PulseUrl instance based on the String passed in
     * @param url String URL
     * @return the instance built with the URL parts, or null otherwise
     */
    public static PulseUrl getPulseUrl(String url) {
        // Stays null when the input has no "//" or has more than one. Callers must handle a null
        // result.
        PulseUrl pulseUrl = null;
        try {
            // Input without "//" returns null silently, with no warning logged. A null url throws
            // here, though the finally block still logs.
            if (url.contains("//")) {
                String[] protocolAndAddressAndUri = url.split("//");
                if (protocolAndAddressAndUri.length == 2) {
                    String protocol = protocolAndAddressAndUri[0];

                    // String.split drops trailing empty parts, so "h/a/b/" yields uri "a/b" and
                    // loses the final slash.
                    String[] addressAndUri = protocolAndAddressAndUri[1].split("/");
                    String address = addressAndUri[0];

                    StringBuilder uriSb = new StringBuilder();
                    // Rejoins the path segments with '/' between them but none at the end.
                    for (int i = 1; i < addressAndUri.length ; i++) {
                        uriSb.append(addressAndUri[i]);
                        if (i < (addressAndUri.length - 1)) {
                            uriSb.append('/');
                        }
                    }

                    String uri = uriSb.toString();
                    pulseUrl = new PulseUrl().setProtocol(protocol).setAddress(address).setUri(uri);

                } else {
                    Log.w(TAG, String.format("URL contains too many double slashes: '%s'", url));
                }
            }
        } finally {
            Log.d(TAG, String.format("Returning: %s", pulseUrl != null ? pulseUrl.getFullUrl() : "null"));
        }
        return pulseUrl;
    }

}
