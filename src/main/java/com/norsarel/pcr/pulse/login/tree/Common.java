/*
 * Gives tree entries an integer id, stored as an XML attribute, and lets that id alone decide
 * equality and hash codes.
 */
package com.norsarel.pcr.pulse.login.tree;

import org.simpleframework.xml.Attribute;

import java.io.Serializable;

public class Common implements Serializable {

    private static final long serialVersionUID = 1L;

    @Attribute
    private int id;

    /**
     * @see java.lang.Object#equals(java.lang.Object)
     */
    @Override
    public boolean equals(Object obj) {
        // Any two Common instances with the same id are equal, even when they are different
        // subclasses.
        return obj != null && obj instanceof Common && ((Common) obj).getId() == getId();
    }

    public int getId() {
        return id;
    }

    /**
     * @see java.lang.Object#hashCode()
     */
    @Override
    public int hashCode() {
        // Returns the id itself, so objects that are equal always share a hash code.
        return getId();
    }

    public void setId(int regionID) {
        this.id = regionID;
    }
}
