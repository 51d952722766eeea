/*
 * Exposes one shared Jackson ObjectMapper as an implicitly public static final interface constant.
 */
package com.norsarel.hsr.pulse.web;

import com.fasterxml.jackson.databind.ObjectMapper;

public interface JSONParseable
{
    static ObjectMapper JsonMapper = new ObjectMapper();
}
