/*
 * Maps each result name to a fixed integer code; general results are numbered from 0 and
 * account-state results from 1001.
 */
package com.norsarel.pulse.web;

public enum ResultCode {
    Success(0),
    GenericError(1),
    InternalServerError(2),
    UpgradeRequired(3),
    DataSourceNotModifiable(4),

    AccountLocked(1001),
    PasswordChangeRequired(1002),
    AccountConfirmationRequired(1003);

    private int code;

    private ResultCode(int code){
        this.code = code;
    }

    public int getCode(){
        return code;
    }
}
