/*
 * Abstract persistable base with type parameters for the item and the key; subclasses supply one
 * item, its class and a collection of items.
 */
package com.norsarel.hsr.pulse.realtime.model;

import com.norsarel.hsr.pulse.underbelly.model.AbstractPersistableObject;

import java.util.Collection;

public abstract class ItemSalesTrackerBaseDbManaged<ItemType, KeyType> extends AbstractPersistableObject<KeyType> {
  protected abstract ItemType getItem();

  protected abstract Class<ItemType> getItemClass();

  protected abstract Collection<?> getItems();
}
