/*
 * Ties the shared generic page type to real-time tile items.
 */
package com.norsarel.hsr.pulse.realtime.storesummary;

import com.norsarel.hsr.pulse.realtime.model.RealTimeTileModel;

public class Page extends com.norsarel.pcr.pulse.data.Page<RealTimeTileModel.RealTimeTile> {

}
