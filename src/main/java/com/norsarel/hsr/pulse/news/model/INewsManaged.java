package com.norsarel.hsr.pulse.news.model;

import com.norsarel.hsr.pulse.web.XMLParseable;

/**
 * An object to be managed by News -- i.e., persisted.
 *
 */
public interface INewsManaged extends XMLParseable {
  /**
   * Should be false when parsing produced no data.
   */
  public boolean hasContent();    // Does any of the data exist or did it end up null?
}
