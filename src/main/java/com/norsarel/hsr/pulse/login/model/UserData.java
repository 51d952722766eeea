/*
 * Abstract contract for the signed-in user's data. On top of LocalUserData it requires a subclass
 * to supply locale, mode, article types, stores, regions, store groups, app and user rights, and a
 * key-to-store map. It is persistable through IPersistable with String keys. Only
 * isSuppressCurrency has a body; it returns false unless a subclass overrides it.
 */
package com.norsarel.hsr.pulse.login.model;

import com.norsarel.hsr.pulse.news.model.ArticleType;
import com.norsarel.hsr.pulse.store.model.Region;
import com.norsarel.hsr.pulse.store.model.Store;
import com.norsarel.hsr.pulse.store.model.StoreGroup;
import com.norsarel.hsr.pulse.underbelly.model.IPersistable;
import com.norsarel.pcr.pulse.login.model.App;
import com.norsarel.pcr.pulse.utils.SerializableSparseArray;

import java.util.Collection;
import java.util.Locale;

public abstract class UserData extends LocalUserData implements IPersistable<String> {

  private static final long serialVersionUID = 1L;

  public abstract Collection<App> getAppletRightMap();

  abstract public Locale getLocale();
  
  abstract public Collection<ArticleType> getArticleTypes();
  
  abstract public Collection<Store> getRGStores();
  abstract public Collection<Store> getRTStores();
  abstract public Collection<Region> getRegions();
  abstract public Collection<Store> getStores();
  abstract public Collection<Store> getStores(int forArticleType);
  /**
   * NewsItem.getStore looks up an article's store key in this map.
   */
  public abstract SerializableSparseArray<Store> getStoreMapByKey();
  abstract public Collection<StoreGroup> getStoregroups();
  abstract public Collection<UserRight> getUserRightMap();
  
  abstract public int getMode ();

  abstract public boolean isCompanySelected();
  /**
   * Default is false; subclasses may override it to turn currency suppression on.
   */
  public boolean isSuppressCurrency() { return false; }
  
}
