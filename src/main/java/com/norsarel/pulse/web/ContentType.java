package com.norsarel.pulse.web;

/**
 * Stores the content type for web requests
 */
public class ContentType {
    /**
     * Charset to be used
     */
    public static final String PROTOCOL_CHARSET = "utf-8";

    /**
     * Content type for JSON
     */
    public static final String JSON_PROTOCOL_CONTENT_TYPE =
    		String.format("application/json; charset=%s", PROTOCOL_CHARSET);
}
