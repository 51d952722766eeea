package com.norsarel.pcr.pulse.data;

import android.content.Context;
import android.content.res.Resources;
import android.util.SparseArray;

import com.norsarel.hsr.pulse.utils.CountrySettings;

/**
 * Base of the real-time and forecourt store summary data: builds the default tiles and gives each
 * action type its titles and description.
 */
public abstract class StoreSummaryDataBase
{
	/**
	 * String resource base names by tile action type; a tile's texts are the strings
	 * {base}_1, {base}_2 and {base}_description.
	 */
	private static final SparseArray<String>	TILE_STRINGS	= new SparseArray<>();

	/**
	 * Keys are tile action types; a type missing here has no default texts, so getAttributes
	 * returns null.
	 */
	static
	{
		// real time
		TILE_STRINGS.put(1, "realtime_pcr_item_sales");
		TILE_STRINGS.put(2, "realtime_pcr_item_forecast");
		TILE_STRINGS.put(3, "realtime_pcr_total_transaction");
		TILE_STRINGS.put(4, "realtime_pcr_total_gallons");
		TILE_STRINGS.put(5, "realtime_pcr_total_no_sales");
		TILE_STRINGS.put(6, "realtime_pcr_total_voids");
		TILE_STRINGS.put(7, "realtime_pcr_total_refunds");
		TILE_STRINGS.put(8, "realtime_pcr_total_gift_card");
		TILE_STRINGS.put(9, "realtime_pcr_total_carwash");
		TILE_STRINGS.put(10, "realtime_pcr_total_money_order");
		TILE_STRINGS.put(11, "realtime_pcr_total_lottery");
		TILE_STRINGS.put(13, "realtime_pcr_total_lottery_winners");
		TILE_STRINGS.put(15, "realtime_pcr_total_drive_off");
		TILE_STRINGS.put(16, "realtime_pcr_weather");
		TILE_STRINGS.put(17, "realtime_pcr_drive_off_count");
		TILE_STRINGS.put(18, "realtime_pcr_total_fuel");
		TILE_STRINGS.put(19, "realtime_pcr_gift_card_count");
		TILE_STRINGS.put(20, "realtime_pcr_lottery_count");
		TILE_STRINGS.put(22, "realtime_pcr_lottery_winners_count");
		TILE_STRINGS.put(24, "realtime_pcr_money_order_count");
		TILE_STRINGS.put(59, "realtime_pcr_total_price_override");
		TILE_STRINGS.put(60, "realtime_pcr_price_override_count");
		TILE_STRINGS.put(61, "realtime_pcr_penny_sales_count");
		TILE_STRINGS.put(62, "realtime_pcr_total_department_sale");
		TILE_STRINGS.put(63, "realtime_pcr_department_sale_count");
		TILE_STRINGS.put(64, "realtime_pcr_inside_transactions");
		TILE_STRINGS.put(65, "realtime_pcr_outside_transactions");
		TILE_STRINGS.put(66, "realtime_pcr_total_unknown_item");
		TILE_STRINGS.put(67, "realtime_pcr_unknown_item_count");
		TILE_STRINGS.put(69, "realtime_pcr_offline_approvals_count");
		TILE_STRINGS.put(70, "realtime_pcr_total_offline_approvals");
		TILE_STRINGS.put(71, "realtime_pcr_carwash_count");
		TILE_STRINGS.put(73, "realtime_pcr_total_price_promotion");
		TILE_STRINGS.put(74, "realtime_pcr_price_promotion_count");
		// forecourt
		TILE_STRINGS.put(25, "forecourt_pcr_total_gallons");
		TILE_STRINGS.put(26, "forecourt_pcr_pumps_icr_down");
		TILE_STRINGS.put(27, "forecourt_pcr_printers_down");
		TILE_STRINGS.put(28, "forecourt_pcr_swipe_errors");
		TILE_STRINGS.put(29, "forecourt_pcr_high_avg_flow");
		TILE_STRINGS.put(30, "forecourt_pcr_low_avg_flow");
		TILE_STRINGS.put(32, "forecourt_pcr_fuel_sale_errors");
		TILE_STRINGS.put(33, "forecourt_pcr_car_wash_controller");
		TILE_STRINGS.put(45, "forecourt_pcr_pumps_0_gallons");
		TILE_STRINGS.put(72, "forecourt_pcr_high_flow");
	}

	/**
	 * The titles and description of a tile.
	 */
	public static class TileAttributes
	{
		private final String	title1;
		private final String	title2;
		private final String	description;

		public TileAttributes(String title1, String title2, String description)
		{
			this.title1 = title1;
			this.title2 = title2;
			this.description = description;
		}

		public String getTitle1()
		{
			return title1;
		}

		public String getTitle2()
		{
			return title2;
		}

		public String getDescription()
		{
			return description;
		}
	}

	private final Context	mContext;

	public StoreSummaryDataBase(Context context)
	{
		mContext = context;
	}

	public Context getContext()
	{
		return mContext;
	}

	/**
	 * Gives the titles and description of a tile type in the store's units, or null when the action
	 * type has none (custom tiles), so the tile keeps what it has.
	 */
	public TileAttributes getAttributes(int actionType, String storeKey)
	{
		// A missing base or a missing _1 string both give null; only _1 is required.
		String base = TILE_STRINGS.get(actionType);
		String title1 = base == null ? null : getTileString(base + "_1", storeKey);
		if (title1 == null)
		{
			return null;
		}
		// title2 and description are passed as null when their strings are absent.
		return new TileAttributes(title1, getTileString(base + "_2", storeKey),
				getTileString(base + "_description", storeKey));
	}

	/**
	 * Builds a default tile of the given type for the store, titled by getAttributes; the caller
	 * persists it.
	 */
	public <T extends BaseTile> T getTile(Class<T> tileClass, String period, String storeKey, int actionType,
			String actionClass, int access, int index, boolean displayed)
	{
		T tile;
		try
		{
			// The tile class needs a public constructor taking only the period string;
			// getConstructor finds public constructors only.
			tile = tileClass.getConstructor(String.class).newInstance(period);
		}
		catch (ReflectiveOperationException e)
		{
			// A missing or failing constructor becomes an IllegalArgumentException naming the
			// class, with the reflective cause kept.
			throw new IllegalArgumentException(tileClass.getName(), e);
		}
		TileAttributes attributes = getAttributes(actionType, storeKey);
		// Without attributes the tile gets no title or description here.
		if (attributes != null)
		{
			tile.addTitle(attributes.getTitle1(), attributes.getTitle2());
			tile.setDescription(attributes.getDescription());
		}
		tile.setActionType(actionType);
		tile.setActionClass(actionClass);
		tile.setAccess(access);
		tile.setItemIndex(index);
		tile.setDisplayed(displayed);
		return tile;
	}

	/**
	 * Null when the string does not exist. Fuel texts hold the store's fuel unit (gallons or
	 * liters) as a %1$s placeholder.
	 */
	private String getTileString(String name, String storeKey)
	{
		Resources resources = getContext().getResources();
		// Looked up by name at run time, so renaming a string drops its texts; getIdentifier
		// returns 0 when no such string exists.
		int id = resources.getIdentifier(name, "string", getContext().getPackageName());
		if (id == 0)
		{
			return null;
		}
		String text = resources.getString(id);
		// Any % makes the text a format string with the fuel unit as its one argument, so a
		// literal percent must be written %%. Example: "Total %1$s" becomes "Total liters".
		return text.contains("%") ? String.format(text, CountrySettings.getFuelUnitToDisplay(getContext(),
				CountrySettings.getStoreCountryCode(storeKey), false)) : text;
	}
}
