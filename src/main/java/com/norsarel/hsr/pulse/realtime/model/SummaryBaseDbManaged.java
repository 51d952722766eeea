package com.norsarel.hsr.pulse.realtime.model;

import com.norsarel.hsr.pulse.news.model.INewsManaged;
import com.norsarel.hsr.pulse.underbelly.model.AbstractPersistableObject;

import java.util.Collection;

/**
 * Persistence manager for {@link SummaryModel.RealTimeStoreList}.
 */
public abstract class SummaryBaseDbManaged<ItemType, KeyType> extends AbstractPersistableObject<KeyType> implements INewsManaged
{
	private final static String LOG_TAG = String.format("%s<ItemType, KeyType>",
			SummaryBaseDbManaged.class.getName());

	/**
	 * Get item's class instance from parameter
	 */
	protected abstract Class<ItemType> getItemClass();

	/**
	 * Get the collection of items
	 */
	protected abstract Collection<ItemType> getItems();

	/* (non-Javadoc)
	 * @see com.norsarel.hsr.pulse.news.model.INewsManaged#hasContent()
	 */
	@Override
	public boolean hasContent()
	{
		// Empty or null item lists count as no content.
		if (getItems() == null || getItems().size() <= 0)
			return false;
		else
			return true;
	}

}
