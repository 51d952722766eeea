/*
 * Store leaf that Simple XML maps to a Store element, with its name as an attribute and its
 * numeric store id set through the inherited setId.
 */
package com.norsarel.pcr.pulse.login.tree;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/**
 * A store leaf of the region tree.
 */
@Root(name = "Store")
public class Store extends Common {

    private static final long serialVersionUID = 1L;

    @Attribute
    private String name;

    public Store(String name, int storeId) {
        setName(name);
        setId(storeId);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
