package com.norsarel.pulse.web;

import static org.junit.Assert.assertEquals;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import org.junit.Test;

/**
 * The reset / change password replies are read into GenericResult (mapper set up as ParseUtil does);
 * ChangePassword acts on its ResultCode.
 */
public class GenericResultMappingTest {

    private static GenericResult parse(String json) throws Exception {
        return new ObjectMapper().configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)
                .readValue(json, GenericResult.class);
    }

    @Test
    public void resultCodeMapsToTheEnum() throws Exception {
        assertEquals(ResultCode.Success, parse("{\"ResultCode\":0}").getResultCode());
        assertEquals(ResultCode.PasswordChangeRequired, parse("{\"ResultCode\":1002,\"Other\":1}").getResultCode());
        assertEquals(ResultCode.GenericError, parse("{\"ResultCode\":77}").getResultCode());
    }
}
