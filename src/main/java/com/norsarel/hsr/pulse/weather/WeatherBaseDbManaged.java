/*
 * Abstract persistable base for weather items, typed by item and key. Each subclass exposes its
 * item class, a single item and a collection of items. A static helper decides whether a REST
 * response carries usable content.
 */
package com.norsarel.hsr.pulse.weather;

import com.norsarel.hsr.pulse.news.model.BaseDbManaged;
import com.norsarel.hsr.pulse.underbelly.model.AbstractPersistableObject;
import com.norsarel.hsr.pulse.web.RestResponse;

import java.util.Collection;

/**
 * Basic context for all managed weather items
 */

public abstract class WeatherBaseDbManaged<ItemType, KeyType> extends AbstractPersistableObject<KeyType>
{
    private static final String LOG_TAG = WeatherBaseDbManaged.class.getSimpleName();

    public static boolean validItemsManaged(RestResponse<? extends BaseDbManaged<?, ?>> response)
    {
        // True only for a non-null, successful response whose entity is non-null and has content;
        // each null check short-circuits before the next dereference.
        return !(response == null || !response.isSuccess() || response.getEntity() == null
                 || !response.getEntity().hasContent());
    }

    protected abstract Class<ItemType> getItemClass();

    protected abstract ItemType getItem();

    protected abstract Collection<ItemType> getItems();

}
