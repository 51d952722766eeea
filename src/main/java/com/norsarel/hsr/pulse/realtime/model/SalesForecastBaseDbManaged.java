package com.norsarel.hsr.pulse.realtime.model;

import com.norsarel.hsr.pulse.news.model.BaseDbManaged;
import com.norsarel.hsr.pulse.underbelly.model.AbstractPersistableObject;
import com.norsarel.hsr.pulse.web.RestResponse;

import java.util.Collection;

public abstract class SalesForecastBaseDbManaged<ItemType, KeyType> extends AbstractPersistableObject<KeyType>
{
	private static final String LOG_TAG = String.format("%s<ItemType, KeyType>", SalesForecastBaseDbManaged.class.getName());

	protected abstract ItemType getItem();

	/**
	 * Get item's class instance from parameter
	 */
	protected abstract Class<ItemType> getItemClass();

	/**
	 * Get the collection of parts contained in the item
	 */
	protected abstract Collection<SalesForecastModel.SalesForecastPart> getItems();

	/**
	 * Check if web response contains a valid object
	 */
	public static boolean validItemsManaged(RestResponse<? extends BaseDbManaged<?, ?>> response)
	{
		// Valid only when the call succeeded and the entity holds at least one item.
		if (response != null &&
			response.isSuccess() &&
			response.getEntity() != null &&
			response.getEntity().hasContent())
			return true;
		else
			return false;
	}
}
