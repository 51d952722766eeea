package com.norsarel.hsr.pulse.forecourt.forecourtStoreSummary;

import com.norsarel.hsr.pulse.forecourt.model.ForecourtTileModel;
import com.norsarel.pcr.pulse.data.Page;

/**
 * A page of forecourt tiles that records whether it shows tanks.
 */
public class ForecourtPage extends Page<ForecourtTileModel.ForecourtTile> {
	private boolean tankTilePage = false;

	/**
	 * Default constructor, pages which shows tanks in screen must pass value "true" to
	 * the parameter isTankTilePage
	 */
	public ForecourtPage() {
		super();
	}
	
	public ForecourtPage(boolean isTankTilePage){
		this();
		tankTilePage = isTankTilePage;
	}
	
	public boolean isTankTilePage() {
		return tankTilePage;
	}
	
	/**
	 * Setter for the tank-page flag.
	 */
	public void tankTilePage(boolean isTankTilePage) {
		this.tankTilePage = isTankTilePage;
	}
}
