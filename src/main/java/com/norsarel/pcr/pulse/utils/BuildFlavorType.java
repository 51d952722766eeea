package com.norsarel.pcr.pulse.utils;

/**
 * Three build flavors, each carrying a lowercase name in a private field set by the constructor.
 */
public enum BuildFlavorType
{
    QA("qa"),
    PUBLISH("publish"),
    PRODUCTION("production");

    private String type;

    BuildFlavorType(String type)
    {
        this.type = type;
    }
}
