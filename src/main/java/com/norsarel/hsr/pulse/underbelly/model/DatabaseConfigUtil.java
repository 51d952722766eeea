/*
 * Maps each database name to the model classes stored in it. A main method uses this map to write
 * one ORMLite table config file per database. The map is built on demand and held only through a
 * weak reference, so it can be collected once no caller holds it, and is then rebuilt.
 */
package com.norsarel.hsr.pulse.underbelly.model;

import com.j256.ormlite.cipher.android.apptools.OrmLiteConfigUtil;
import com.norsarel.hsr.pulse.forecourt.model.ForecourtTileModel;
import com.norsarel.hsr.pulse.login.model.LocalUserData;
import com.norsarel.hsr.pulse.login.model.UserRight;
import com.norsarel.hsr.pulse.news.model.NewsItem;
import com.norsarel.hsr.pulse.news.model.NewsSetup;
import com.norsarel.hsr.pulse.realtime.model.RealTimeTileModel;
import com.norsarel.hsr.pulse.store.model.Store;
import com.norsarel.hsr.pulse.store.model.StoreGroup;
import com.norsarel.hsr.pulse.utils.UserPreferences;
import com.norsarel.pcr.pulse.login.model.App;
import com.norsarel.pcr.pulse.login.model.Company;
import com.norsarel.pcr.pulse.login.model.CompanyInfo;
import com.norsarel.pcr.pulse.login.model.CountrySettings;

import java.lang.ref.WeakReference;
import java.util.IdentityHashMap;
import java.util.Map;

public class DatabaseConfigUtil extends OrmLiteConfigUtil {



    /**
     * Null until the first call, and its referent can be cleared at any point after the caller
     * drops its strong reference.
     */
    private static WeakReference<Map<String, Class<?>[]>> configMapRef;


    /**
     * Reads the weak reference once into a local variable, so the map cannot vanish between the
     * null check and the return.
     */
    public static Map<String, Class<?>[]> configMap() {
        Map<String, Class<?>[]> cfgMap = configMapRef != null ? configMapRef.get() : null;

        if (cfgMap == null) {
            // IdentityHashMap compares keys with ==. A get with a string literal such as "stores"
            // matches, since Java interns literals. An equal string built at runtime does not
            // match.
            cfgMap = new IdentityHashMap<>();

            cfgMap.put( "usermeta", new Class[] { UserRight.class,App.class,Company.class,
                    LocalUserData.class, CountrySettings.class } );

            // Lists the classes for the "stores" database, which matches
            // StoreDatabaseHelper.DATABASE_NAME.
            cfgMap.put( "stores", new Class[] { CompanyInfo.class, Store.class, StoreGroup.class } );

            cfgMap.put("news", new Class[] { NewsItem.class, NewsSetup.class});

            cfgMap.put("user_values", new Class[] { UserPreferences.StreamItem.class,
                UserPreferences.ValueItem.class, UserPreferences.IntegerItem.class});

            cfgMap.put("forecourt_1_3", new Class[] { ForecourtTileModel.ForecourtTile.class });

            cfgMap.put("realtime_1_3", new Class[] { RealTimeTileModel.RealTimeTile.class });

            // The local cfgMap returned below is the strong reference that keeps the new map alive
            // for this caller.
            configMapRef = new WeakReference<Map<String, Class<?>[]>>(cfgMap);
        }

        return cfgMap;
    }



    /**
     * Writes one file per entry, named from its key. For example, "stores" gives
     * "stores_config.txt". A failure on one entry is printed, and the loop goes on to the rest.
     */
    public static void main(String[] args) {
        for (Map.Entry<String, Class<?>[]> e : configMap().entrySet()) {
            try {
				writeConfigFile(e.getKey()+  "_config.txt", e.getValue());
			} catch (Exception e1) {
				e1.printStackTrace();
			}
        }
    }
}
