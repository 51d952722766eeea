/*
 * Wraps a list of news settings together with a viewport id, in the shape of the JSON that the
 * settings GET request parses.
 */
package com.norsarel.pcr.pulse.settings.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

public class UserNewsSettingInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    @JsonProperty("ViewportID")
    private Integer viewPortId;

    /**
     * The JSON key is "userNewSettings" as written, and the payload must use that exact spelling
     * or the list stays null.
     */
    @JsonProperty("userNewSettings")
    private List<NewsSetting> newsSettings;

    public List<NewsSetting> getNewsSettings() {
        return newsSettings;
    }

    public Integer getViewPortId() {
        return viewPortId;
    }

    public void setNewsSettings(List<NewsSetting> newsSettings) {
        this.newsSettings = newsSettings;
    }

    public void setViewPortId(Integer viewPortId) {
        this.viewPortId = viewPortId;
    }
}
