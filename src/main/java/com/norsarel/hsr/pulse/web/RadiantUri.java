/*
 * Holds the string constants that make up the portal's base address and the path of its realtime
 * REST service.
 */
package com.norsarel.hsr.pulse.web;

public class RadiantUri
{
    public static final String RADIANT_APP_BASE_PROTOCOL = "http";
    
    public static final String RADIANT_APP_HOST_NAME = "portal.example";
    
    /**
     * Joins protocol and host with "://" and adds no trailing slash; it is protected, so only this
     * package and subclasses can see it.
     */
    protected static final String RADIANT_APP_BASE_URI = RadiantUri.RADIANT_APP_BASE_PROTOCOL + "://" + RadiantUri.RADIANT_APP_HOST_NAME;
    
    public static final String RADIANT_REALTIME_MEX_PATH = "/MexRestService/MexRestServiceV2/";
}
