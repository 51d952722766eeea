package com.norsarel.hsr.pulse.news.model;

import java.io.Serializable;

/**
 * A kind of news article: its name and its news source type (a NewsItemEnum type value).
 */
public class ArticleType implements Serializable {

    /**
     * Kept fixed so serialized instances stay readable while the fields stay the same.
     */
    private static final long serialVersionUID = 1L;

    private final String name;
    private final int type;

    public ArticleType(String name, int type) {
        // Neither field is exposed; both are set once here.
        this.name = name;
        this.type = type;
    }
}
