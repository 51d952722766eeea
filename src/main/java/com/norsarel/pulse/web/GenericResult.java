package com.norsarel.pulse.web;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Reply that carries only a result code, such as the reset and change password replies.
 */
public class GenericResult {

    @JsonProperty("ResultCode")
    private int resultCode;

    /**
     * A code that ResultCode does not list reads as GenericError.
     */
    public ResultCode getResultCode() {
        // Searched on each call; if a code were listed twice, the first constant declared would
        // win.
        for (ResultCode code : ResultCode.values()) {
            if (code.getCode() == resultCode) {
                return code;
            }
        }
        return ResultCode.GenericError;
    }
}
