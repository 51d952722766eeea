/*
 * Holds one tile's value in three optional forms (a string, a double and an arbitrary object)
 * together with display state: a left drawable, a date-of-business string, a length range, an
 * overlay flag and value, and a reporting period id. isClickable and isDisplayable work out their
 * answers from which of the three value fields are set. Each setTileData overload writes all three
 * value fields at once.
 */
package com.norsarel.pcr.pulse.data;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;

public class BaseTile extends AbstractTile
{
	// will be used as value data

	private String						mTileValue;
	private String						mTankPercent;
	private Double						mTileDoubleValue;
	private Object						mTileData;

	// background drawables

	private Drawable					mDrawableLeft;

	// date of business

	private String						mDob;

	private final String				TILE_NO_DATA_AVAILABLE_NUMBER	= "-1";							// Tile data result string which means that we
			// have no data

	// displayable

	private boolean						mIsDisplayable					= true;
	private ValueTextLenRange			mLengthRange					= ValueTextLenRange.NORMAL;

	// is current tile in overlay mode

	private boolean						mIsOverlayTile					= false;
	private Double						mOverlayTileValue;

	// reportingPeriod ID

	private Integer						reportingPeriodID;

	public BaseTile()
	{
	}

	public BaseTile(AbstractTile src)
	{
		super(src);
	}

	public BaseTile(String dob)
	{
		setDOB(dob);
	}

	/**
	 * Only the AbstractTile part comes from src; this class's own fields start at their defaults
	 * and the date of business is set afterwards.
	 */
	public BaseTile(String dob, AbstractTile src)
	{
		super(src);
		setDOB(dob);
	}

	public String getDOB()
	{
		return mDob;
	}

	/**
	 * Returns the flag stored by setDisplayable; isDisplayable below does not read that flag and
	 * works out its answer from the tile's data instead.
	 */
	public boolean getDisplayable()
	{
		return mIsDisplayable;
	}

	public Drawable getDrawable()
	{
		return mDrawableLeft;
	}

	public boolean getIsOverlayTile()
	{
		return mIsOverlayTile;
	}

	public ValueTextLenRange getLengthRange()
	{
		return mLengthRange;
	}

	public Double getOverlayValue()
	{
		return mOverlayTileValue;
	}

	public Integer getReportingPeriodID()
	{
		return this.reportingPeriodID;
	}

	public String getTankPercent()
	{
		return mTankPercent;
	}

	public Object getTileData()
	{
		return mTileData;
	}

	public double getTileDoubleValue()
	{
		// A missing double is read as 0.0, so a tile with no double value and one holding 0.0 look
		// the same through this getter.
		return (this.mTileDoubleValue == null ? 0.0 : this.mTileDoubleValue);
	}

	public String getTileValue()
	{
		return mTileValue;
	}

	/**
	 * Clickable needs a non-null, non-empty action class from the base tile and at least one of
	 * the three value fields set.
	 */
	public boolean isClickable()
	{
		// we can open clickable tile if we have action and
		// something to show in drill return

		return !TextUtils.isEmpty(this.getActionClass())
				&& (mTileValue != null || mTileDoubleValue != null || mTileData != null);
	}

	public boolean isDisplayable()
	{
		// For a custom tile, a string value of "-1" hides it even when a double or data object is
		// set; for example ("-1", 5.0, null) is hidden when custom and shown when not.
		return ((mTileValue != null || mTileDoubleValue != null || mTileData != null)
				&& ((isCustom() && !TILE_NO_DATA_AVAILABLE_NUMBER.equals(mTileValue)) || !isCustom())) ? true : false;
	}

	public void setDOB(String dob)
	{
		this.mDob = dob;
	}

	public void setDisplayable(boolean isDisplayable)
	{
		this.mIsDisplayable = isDisplayable;
	}

	public void setDrawable(Drawable drawable)
	{
		this.mDrawableLeft = drawable;
	}

	public void setLengthRange(ValueTextLenRange lengthRange)
	{
		this.mLengthRange = lengthRange;
	}

	public void setReportingPeriodID(Integer reportingPeriodID)
	{
		this.reportingPeriodID = reportingPeriodID;
	}

	public void setTankPercent(String tankPercentageValue)
	{
		this.mTankPercent = tankPercentageValue;
	}

	/**
	 * Null arguments clear earlier values; the overlay flag and overlay value are left as they
	 * were.
	 */
	public void setTileData(String string, Double doubleValue, Object data)
	{
		this.mTileValue = string;
		this.mTileDoubleValue = doubleValue;
		this.mTileData = data;
	}

	public void setTileData(String string, Double doubleValue, Object data, boolean isOverlayTile,
			Double overLayTileValue)
	{
		this.mTileValue = string;
		this.mTileDoubleValue = doubleValue;
		this.mTileData = data;
		this.mIsOverlayTile = isOverlayTile;
		this.mOverlayTileValue = overLayTileValue;
	}

	public enum ValueTextLenRange
	{
		NORMAL, LONGER
	}
}
