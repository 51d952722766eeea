/*
 * Holds one news setting as read from and written to JSON by Jackson: two on/off flags for news
 * and push notifications plus three integer identifiers, each field bound to the key named in its
 * annotation. Setters return the same object, so a setting can be built in one chained expression,
 * and toString hands the whole object to ArrayFormatUtils.format.
 */
package com.norsarel.pcr.pulse.settings.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import formatting.ArrayFormatUtils;

public class NewsSetting {

    // Flag to check if the user should receive news
    @JsonProperty("SendNews")
    private boolean sendNews;

    // Flag that indicates if push notifications are to be sent regarding store news.
    @JsonProperty("SendPushNotification")
    private boolean sendPushNotifications;

    /**
     * The JSON key must stay exactly "StoreID" for this property to bind; renaming the Java field
     * alone does not change the key.
     */
    @JsonProperty("StoreID")
    private int storeID;

    @JsonProperty("Chance")
    private int chance;

    @JsonProperty("SourceID")
    private int sourceID;

    public int getChance() {
        return chance;
    }

    public int getSourceID() {
        return sourceID;
    }

    public int getStoreID() {
        return storeID;
    }

    public boolean isSendNews() {
        return sendNews;
    }

    public boolean isSendPushNotifications() {
        return sendPushNotifications;
    }

    public NewsSetting setChance(int chance) {
        this.chance = chance;
        return this;
    }

    public NewsSetting setSendNews(boolean sendNews) {
        this.sendNews = sendNews;
        return this;
    }

    public NewsSetting setSendPushNotifications(boolean sendPushNotifications) {
        this.sendPushNotifications = sendPushNotifications;
        return this;
    }

    public NewsSetting setSourceID(int sourceID) {
        this.sourceID = sourceID;
        return this;
    }

    public NewsSetting setStoreID(int storeID) {
        this.storeID = storeID;
        return this;
    }

    @Override
    public String toString() {
        return ArrayFormatUtils.format(this);
    }
}
