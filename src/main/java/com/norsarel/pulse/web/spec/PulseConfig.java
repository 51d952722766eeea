package com.norsarel.pulse.web.spec;

/**
 * Provides web service host endpoint
 */
public class PulseConfig {
	// set the host that will be used for setting the base url for the http requests
	public static final String baseUrl = "https://service-host.example";
}
