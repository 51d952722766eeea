/*
 * Contract for a source of forecourt tiles, the store key they belong to and a tile count.
 */
package com.norsarel.hsr.pulse.widget.gridview;

import com.norsarel.hsr.pulse.forecourt.model.ForecourtTileModel;

import java.util.List;

public interface ForecourtGridViewData {
	
	public List<ForecourtTileModel.ForecourtTile> getContent();
	
	public int getStoreKey();
	
	public int getTilesCount();
}
