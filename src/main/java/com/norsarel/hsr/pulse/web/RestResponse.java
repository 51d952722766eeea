/*
 * Wraps the outcome of a REST call: an optional entity of type D, the status code, a success flag
 * and an optional error text, all fixed at construction. A cancel flag starts false and can only
 * be raised later through setCancel.
 */
package com.norsarel.hsr.pulse.web;

public class RestResponse<D>
{
    /**
     * The only non-final field; setCancel sets it and nothing clears it.
     */
    private boolean mCancel;
    private final D mEntity;
    private final String mError;
    private final int    mStatusCode;
    private final boolean mSucceeded;

    public RestResponse(D entity, int status, boolean succeeded)
    {
        this.mCancel = false;
        this.mEntity = entity;
        this.mStatusCode = status;
        this.mSucceeded = succeeded;
        this.mError = null;
      }

    public RestResponse(int status, boolean succeeded)
    {
        this.mCancel = false;
        this.mEntity = null;
        this.mStatusCode = status;
        this.mSucceeded = succeeded;
        this.mError = null;
      }

    public RestResponse(int status, boolean succeeded, String error)
    {
        this.mCancel = false;
        this.mEntity = null;
        this.mStatusCode = status;
        this.mSucceeded = succeeded;
        this.mError = error;
      }

    public D getEntity()
    {
        return this.mEntity;
      }

    public String getError() {
        return this.mError;
      }

    public int getStatusCode()
    {
        return this.mStatusCode;
      }

    /**
     * Needs both the flag and a non-null entity, so a response built with either entity-less
     * constructor never passes this check, even when succeeded is true.
     */
    public boolean hasSuccess()
    {
        return (this.mSucceeded) && (this.mEntity != null);
      }

    public boolean isCancel() {
        return this.mCancel;
      }

    /**
     * Reports the flag alone, regardless of whether an entity is present.
     */
    public boolean isSuccess() {
        return this.mSucceeded;
      }

    public void setCancel() {
        this.mCancel = true;
      }
}
