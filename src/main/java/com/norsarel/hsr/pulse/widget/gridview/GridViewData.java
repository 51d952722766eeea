/*
 * Supplies the real-time tiles and store key that GridItemList caches and reloads, plus a tile
 * count.
 */
package com.norsarel.hsr.pulse.widget.gridview;

import com.norsarel.hsr.pulse.realtime.model.RealTimeTileModel;

import java.util.List;

public interface GridViewData {
	public List<RealTimeTileModel.RealTimeTile> getContent();

	public int getStoreKey();
	
	public int getTilesCount();
}
