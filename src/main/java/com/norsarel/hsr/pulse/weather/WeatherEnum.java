/*
 * Maps the server's integer weather codes to a title string resource and an icon drawable
 * resource, with UNKNOWN as the fallback for null or unmatched codes.
 */
package com.norsarel.hsr.pulse.weather;

import com.norsarel.pcr.pulse.R;

/**
 * Extract title from server index <pre>
 * - 0 = Sunny
 * - 1 = PartlyCloudy
 * - 2 = Cloudy
 * - 3 = LightRain
 * - 4 = Rainy
 * - 5 = Thunderstorms
 * - 6 = Foggy
 * - 7 = Snow
 * - 8 = Hail
 * - 9 = Icy
 * - 10 = Hazy
 * - 11 = Flurries
 * </pre>
 */

public enum WeatherEnum
{
    SUNNY(0, R.string.sunny, R.drawable.weather_sun),
    PARTLY_CLOUDY(1, R.string.partly_cloudy, R.drawable.weather_suncloud),
    CLOUDY(2, R.string.cloudy, R.drawable.weather_clouds),
    LIGHT_RAIN(3, R.string.light_rain, R.drawable.weather_cloudrain),
    RAINY(4, R.string.rainy, R.drawable.weather_rain),
    THUNDERSTORMS(5, R.string.thunderstorms, R.drawable.weather_thunder),
    FOGGY(6, R.string.foggy, R.drawable.weather_fog),
    SNOW(7, R.string.snow, R.drawable.weather_snow),
    HAIL(8, R.string.hail, R.drawable.weather_hail),
    ICY(9, R.string.icy, R.drawable.weather_ice),
    HAZY(10, R.string.hazy, R.drawable.weather_sunhaze),
    FLURRIES(11, R.string.flurries, R.drawable.weather_flurries),
    UNKNOWN(-1, R.string.unknown, R.drawable.weather_na);

    /**
     * Linear scan over all constants, so for example 4 returns RAINY, while null or 12 returns
     * UNKNOWN. A value of -1 matches UNKNOWN directly.
     */
    public static WeatherEnum getWeatherEnum(Integer val)
    {
        if (val == null)
        {
            return UNKNOWN;
        }

        for (WeatherEnum current : values())
        {
            // Comparing an int with an Integer unboxes val, so this is a numeric comparison, not a
            // reference comparison.
            if (current.type() == val)
            {
                return current;
            }
        }
        return UNKNOWN;
    }

    /**
     * type is the server code; title and icon hold resource ids.
     */
    private final int type, title, icon;

    WeatherEnum(int type, int titleRsc, int iconRsc)
    {
        this.type = type;
        this.title = titleRsc;
        this.icon = iconRsc;
    }

    public int icon()
    {
        return this.icon;
    }

    public int title()
    {
        return this.title;
    }

    public int type()
    {
        return this.type;
    }
}
