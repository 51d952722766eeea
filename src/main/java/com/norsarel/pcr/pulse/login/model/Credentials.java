/*
 * Login request body whose fields Jackson writes under the JSON keys named in each annotation. It
 * has no database mapping and is not Serializable, so it only carries values from the setters to
 * the request; each accessor simply reads or writes its field.
 */
package com.norsarel.pcr.pulse.login.model;

import com.fasterxml.jackson.annotation.JsonProperty;

public class Credentials {

    @JsonProperty("AppPlatform")
    private String appPlatform;

    @JsonProperty("AppVersion")
    private String appVersion;

    @JsonProperty("Login")
    private String login;

    @JsonProperty("MobileID")
    private String mobileID;

    @JsonProperty("OsVersion")
    private String osVersion;

    /**
     * Held as a plain String and sent under the Password key like the other fields.
     */
    @JsonProperty("Password")
    private String password;

    @JsonProperty("PushID")
    private String pushID;

    @JsonProperty("ReleaseType")
    private String releaseType;

    public String getAppPlatform() {
        return appPlatform;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getLogin() {
        return login;
    }

    public String getMobileID() {
        return mobileID;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public String getPassword() {
        return password;
    }

    public String getPushID() {
        return pushID;
    }

    public String getReleaseType() {
        return releaseType;
    }

    public void setAppPlatform(String appPlatform) {
        this.appPlatform = appPlatform;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setLogin(String login) {
        this.login = login;
    }

    public void setMobileID(String mobileID) {
        this.mobileID = mobileID;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPushID(String pushID) {
        this.pushID = pushID;
    }

    public void setReleaseType(String releaseType) {
        this.releaseType = releaseType;
    }

}
