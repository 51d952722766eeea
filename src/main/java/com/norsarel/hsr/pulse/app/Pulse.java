/*
 * Holds the one process-wide application object and the logged-in user's data, keeping that data
 * in a field backed by a serialized file in private storage. Login goes through setUserData and
 * then startTasks: startTasks deletes old database files, drops the forecourt and real-time
 * tables, and fetches news settings on a new thread. The fetched settings are written to user
 * preferences, and any defaults the server lacks are sent back. getUserData and getPCRUserData
 * reload the file whenever the field is null. onCreate must run first, because it installs the
 * shared instance, the three managers and the broadcast receivers.
 */
package com.norsarel.hsr.pulse.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteException;
import android.os.AsyncTask;
import android.os.BaseBundle;
import android.os.StrictMode;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.j256.ormlite.table.TableUtils;
import com.norsarel.hsr.pulse.forecourt.ForecourtDatabaseHelper;
import com.norsarel.hsr.pulse.forecourt.model.ForecourtItemSalesTrackerModel;
import com.norsarel.hsr.pulse.forecourt.model.summary.ForecourtStoreItem;
import com.norsarel.hsr.pulse.login.model.InfoData;
import com.norsarel.hsr.pulse.login.model.LocalUserData;
import com.norsarel.hsr.pulse.login.model.UserData;
import com.norsarel.hsr.pulse.news.model.NewsItemEnum;
import com.norsarel.hsr.pulse.realtime.RealTimeDatabaseHelper;
import com.norsarel.hsr.pulse.realtime.model.CheckDetailModel;
import com.norsarel.hsr.pulse.realtime.model.CheckModel;
import com.norsarel.hsr.pulse.realtime.model.ItemSalesTrackerModel;
import com.norsarel.hsr.pulse.realtime.model.StoreSummaryModel;
import com.norsarel.hsr.pulse.realtime.model.SummaryModel;
import com.norsarel.hsr.pulse.realtime.model.summary.StoreItem;
import com.norsarel.hsr.pulse.store.model.Store;
import com.norsarel.hsr.pulse.underbelly.model.DatabaseHelper;
import com.norsarel.hsr.pulse.underbelly.model.InsightOpenHelperManager;
import com.norsarel.hsr.pulse.utils.SharedUtils;
import com.norsarel.pcr.pulse.BuildConfig;
import com.norsarel.pcr.pulse.calendar.GlobalCalendar;
import com.norsarel.pcr.pulse.constants.PulseConstants;
import com.norsarel.pcr.pulse.forecourt.model.BadDeviceStatus;
import com.norsarel.pcr.pulse.forecourt.model.CustomerTransactionEvent;
import com.norsarel.pcr.pulse.forecourt.model.DeviceEvent;
import com.norsarel.pcr.pulse.forecourt.model.ForecourtStoreDetail;
import com.norsarel.pcr.pulse.forecourt.model.FuelTotals;
import com.norsarel.pcr.pulse.host.news.NewsArticleSource;
import com.norsarel.pcr.pulse.login.model.CompanyInfo;
import com.norsarel.pcr.pulse.login.model.PCRUserData;
import com.norsarel.pcr.pulse.login.model.RegionStoreTree;
import com.norsarel.pcr.pulse.realtime.model.ItemGroupTotal;
import com.norsarel.pcr.pulse.realtime.model.TenderTotal;
import com.norsarel.pcr.pulse.realtime.model.TerminalTotalEntry;
import com.norsarel.pcr.pulse.realtime.model.TransactionMetricTotal;
import com.norsarel.pcr.pulse.settings.model.NewsSetting;
import com.norsarel.pcr.pulse.settings.model.UserNewsSettingInfo;
import com.norsarel.pcr.pulse.settings.request.NewsSettingRequest;
import com.norsarel.pcr.pulse.tasks.persist.Persist;
import com.norsarel.pcr.pulse.tasks.persist.PersistAsyncTask;
import com.norsarel.pcr.pulse.tasks.persist.RestoreAsyncTask;
import com.norsarel.pcr.pulse.utils.ActivityBroadcastUtils;
import com.norsarel.pcr.pulse.utils.BuildFlavorType;
import com.norsarel.pcr.pulse.utils.PulseLog;
import com.norsarel.pcr.pulse.utils.ReflectionUtils;
import com.norsarel.pulse.web.PulseRequestManager;

import androidx.multidex.MultiDexApplication;
import androidx.multidex.MultiDex;

import java.io.File;
import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * The lifecycle hooks run in this order: attachBaseContext, then onCreate, then onTerminate. Most
 * of the public getters lock the instance and may read USER_DATA_FILE.
 */
@SuppressWarnings("unused")
public class Pulse extends MultiDexApplication {
    private static final String TAG = Pulse.class.getName();

    /**
     * A bare file name, resolved with getFileStreamPath into the app's private files directory.
     * foundUserDataFile, readUserData, saveUserData and destroyUserData all use this one name.
     */
    private static final String USER_DATA_FILE = "PCR_USER_DATA.ser";

    /**
     * sharedInstance returns get() on this reference, so it gives null after resetInstance has
     * cleared it.
     */
    private static WeakReference<Pulse> globalApplication;

    /**
     * There are five defaults, each with chance 4 and both sending flags on. They are sent when
     * the server returns no settings, they fill in the items the server did not return, and they
     * decide which items getNewsSendSetting reads from preferences.
     */
    private static final NewsSetting[] DEFAULT_NEWS_SETTINGS = new NewsSetting[]{
            createNewsSetting().setSourceID(NewsArticleSource.ItemWatcher.getValue()),
            createNewsSetting().setSourceID(NewsItemEnum.SOURCE_FUELFLOWRATE.type()),
            createNewsSetting().setSourceID(NewsItemEnum.SOURCE_HOURLYVOIDS.type()),
            createNewsSetting().setSourceID(NewsItemEnum.SOURCE_TRANCOUNTS.type()),
            createNewsSetting().setSourceID(NewsItemEnum.SOURCE_ITEMGROUPS.type())
    };

    /**
     * Null means not yet loaded, logged out, or no file on disk. loadUserData fills it lazily, and
     * the synchronized methods guard it with the instance lock.
     */
    private UserData userData;

    /**
     * These three are assigned only in onCreate, so their getters return null on an instance that
     * onCreate has not initialised.
     */
    private ReLoginManager mReloginManager;
    private SharedStateManager mSharedState;
    private TextToSpeechManager mTextToSpeechManager;

    public Pulse() {
    }

    /**
     * The whole sequence holds the instance lock, so a getter on another thread cannot reload the
     * file between the steps. Once the lock is released the file is gone, so nothing can be
     * reloaded.
     */
    private synchronized void cleanUserData() {
        InfoData.destroySession();
        userData = null;
        // getPCRUserData reloads from the file after the field was nulled, so these flags are
        // cleared on the restored copy before the file is removed, and the copy is dropped again.
        PCRUserData pcrUserData = getPCRUserData();
        if (pcrUserData != null) {
            pcrUserData.setMultipleCompanySelection(false);
            pcrUserData.setMultipleRegionSelection(false);
        }
        // With the file deleted, loadUserData finds nothing, and getUserData returns null until
        // loggedIn sets new data.
        destroyUserData();
        userData = null;
    }

    /**
     * Drops each forecourt table in list order. Passing true to TableUtils.dropTable asks ORMLite
     * to ignore errors. Each table also has its own catch, so one failed drop does not stop the
     * others. If the helper constructor throws, dbHelper stays null and the exception propagates
     * without a close.
     */
    private void cleanupForecourtDatabaseTables() {
        List<Class<?>> tableClasses = new ArrayList<Class<?>>() {{
            add(BadDeviceStatus.class);
            add(CustomerTransactionEvent.class);
            add(DeviceEvent.class);
            add(ForecourtStoreItem.class);
            add(ForecourtStoreDetail.class);
            add(ForecourtItemSalesTrackerModel.Category.class);
            add(ForecourtItemSalesTrackerModel.Item.class);
            add(FuelTotals.class);
        }};
        ForecourtDatabaseHelper dbHelper = null;
        try {
            dbHelper = new ForecourtDatabaseHelper(this);
            for (Class<?> tableClass : tableClasses) {
                try {
                    TableUtils.dropTable(dbHelper.getConnectionSource(), tableClass, true);
                } catch (SQLiteException | SQLException e) {
                    Log.e(TAG, String.format("Failure to drop table representing '%s'", tableClass.getName()));
                }
            }
        } finally {
            if (dbHelper != null) {
                dbHelper.close();
            }
        }
    }

    /**
     * Uses the same drop-and-close pattern as cleanupForecourtDatabaseTables, run against the
     * real-time database helper.
     */
    private void cleanupRealTimeDatabaseTables() {
        @SuppressWarnings("Convert2Diamond")
        List<Class<?>> tableClasses = new ArrayList<Class<?>>() {{
            add(CheckDetailModel.Discount.class);
            add(StoreItem.class);
            add(SummaryModel.StoreHistory.class);
            add(StoreSummaryModel.StoreSummaryItem.class);
            add(com.norsarel.pcr.pulse.realtime.model.ItemTypeTotal.class);
            add(TransactionMetricTotal.class);
            add(TenderTotal.class);
            add(ItemGroupTotal.class);
            add(TerminalTotalEntry.class);
            add(CheckModel.CheckTypeRelationship.class);
            add(CheckModel.Check.class);
            add(CheckDetailModel.CheckDetail.class);
            add(CheckDetailModel.Item.class);
            add(CheckDetailModel.SpecialItem.class);
            add(CheckDetailModel.Payment.class);
            add(CheckDetailModel.Discount.class);
            add(CheckDetailModel.Manager.class);
            add(CheckDetailModel.Taxes.class);
            add(ItemSalesTrackerModel.Category.class);
            add(ItemSalesTrackerModel.Item.class);
        }};
        RealTimeDatabaseHelper dbHelper = null;
        try {
            dbHelper = new RealTimeDatabaseHelper(this);
            for (Class<?> tableClass : tableClasses) {
                try {
                    TableUtils.dropTable(dbHelper.getConnectionSource(), tableClass, true);
                } catch (SQLiteException | SQLException e) {
                    Log.e(TAG, String.format("Failure to drop table representing '%s'", tableClass.getName()));
                }
            }
        } finally {
            if (dbHelper != null) {
                dbHelper.close();
            }
        }
    }

    /**
     * Creates an instance only when none is held or the held one has been cleared. Such an
     * instance has no base context until attachTheContext gives it one.
     */
    public static void createInstance() {
        if (globalApplication == null || globalApplication.get() == null) {
            globalApplication = new WeakReference<>(new Pulse());
        }
    }

    /**
     * Each call builds a new object, so the five defaults do not share one mutable setting. The
     * setters chain because each returns the setting.
     */
    private static NewsSetting createNewsSetting() {
        return new NewsSetting()
                .setChance(4)
                .setSendNews(true)
                .setSendPushNotifications(true);
    }

    /**
     * A default whose source ID maps to SOURCE_UNKNOWN is never sent. For example, if the server
     * returned only fuel flow rate and hourly voids, the defaults for transaction counts and item
     * groups are sent and saved locally.
     */
    private void ensureDefaultNewsSettings(List<NewsItemEnum> existingNewsItems) {
        for (NewsSetting setting : DEFAULT_NEWS_SETTINGS) {
            NewsItemEnum item = NewsItemEnum.getNewsItemEnum(setting.getSourceID());
            if (!existingNewsItems.contains(item) && item != NewsItemEnum.SOURCE_UNKNOWN) {
                PulseLog.getInstance().d(TAG, String.format("Sending default news setting %s", item));
                sendSetting(setting);
                savePreference(setting, item);
            }
        }
    }

    /**
     * Returns false when there is no base context yet, so an instance without one always behaves
     * as if no user file exists.
     */
    private boolean foundUserDataFile() {
        boolean isFound = false;
        if (getBaseContext() != null) {
            File file = getBaseContext().getFileStreamPath(USER_DATA_FILE);
            if (file != null && file.exists() && file.isFile()) {
                isFound = true;
            }
        }
        return isFound;
    }

    /**
     * Never returns normally. It wraps any exception in a RuntimeException, logs it, and throws it
     * to the caller.
     */
    public static void handleException(Exception exception) {
        RuntimeException ex = new RuntimeException("Caught: ", exception);
        PulseLog.getInstance().e(TAG, "Logging and throwing: ", ex);
        throw ex;
    }

    /**
     * Reads the file only when the field is empty and the file exists, so repeated calls are cheap
     * once data is loaded. For PCR data it pushes the store key and the company's reporting
     * periods into GlobalCalendar. The "all_reporting_periods" preference decides whether every
     * period is shown, and it is false when unset.
     */
    private synchronized void loadUserData() {
        if (userData == null) {
            if (foundUserDataFile()) {
                userData = readUserData();
                if (userData != null && userData instanceof PCRUserData) {
                    boolean showAllPeriods = SharedUtils.getSharedPreferences().getBoolean(
                            "all_reporting_periods", false);
                    PCRUserData pcrUserData = (PCRUserData) userData;
                    GlobalCalendar.getInstance(getApplicationContext()).setStoreKey(userData.getStoreKey());
                    GlobalCalendar.getInstance(getApplicationContext()).setReportingPeriods(
                            pcrUserData.getCompanyInfo().getTransactionReportingPeriods(),
                            showAllPeriods);
                }
            } else {
                PulseLog.getInstance().d(TAG, "Did not find serialized data file to read");
            }
        }
    }

    /**
     * Passes the object to InsightOpenHelperManager for background persistence and returns at
     * once. It does not write USER_DATA_FILE itself.
     */
    private synchronized void persistUserData(UserData userData) {
        InsightOpenHelperManager.persistObjectInBackground(userData);
    }

    private PCRUserData readUserData() {
        // The result is cast to PCRUserData, so a stored object of another type throws
        // ClassCastException here, while a null result stays null.
        return (PCRUserData) RestoreAsyncTask.retrieve(getApplicationContext(), USER_DATA_FILE);
    }

    /**
     * Clearing leaves the reference object in place; createInstance then sees get() == null and
     * installs a new instance, as onCreate always does.
     */
    public static synchronized void resetInstance() {
        if (globalApplication != null) {
            globalApplication.clear();
        }
    }

    /**
     * Stores the send flag as a boolean and the chance as a string, so the default chance 4 is
     * saved as "4". commit writes synchronously before returning.
     */
    private void savePreference(NewsSetting setting, NewsItemEnum item) {
        SharedPreferences sharedPreferences = SharedUtils.getUserSharedPreferences();
        SharedPreferences.Editor oEditor = sharedPreferences.edit();
        oEditor.putBoolean(item.getSendPrefName(), setting.isSendNews());
        oEditor.putString(item.getSeverityPrefName(), setting.getChance() + "");
        oEditor.commit();
    }

    /**
     * Writes the file on the shared thread pool and returns before the write finishes. Both
     * callbacks do nothing, so a failed write goes unreported and any earlier file stays in place.
     */
    private void saveUserData(PCRUserData userData) {
        Persist persist = new Persist<>(getApplicationContext(), USER_DATA_FILE, userData, new Persist.PersistInterface() {
            @Override
            public void onError() {
                // noop
            }

            @Override
            public void onSuccess() {
                // noop
            }
        });
        new PersistAsyncTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, persist);
    }

    /**
     * The lock covers only queuing the request. The server's answer arrives later through the
     * listeners, which only log the setting.
     */
    private synchronized void sendSetting(final NewsSetting setting) {
        NewsSettingRequest.putNewsSetting(
                getApplicationContext(),
                setting,
                new Response.Listener<NewsSetting>() {
                    @Override
                    public void onResponse(NewsSetting response) {
                        PulseLog.getInstance().d(TAG, "Successfully saved news settings: " + setting);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        PulseLog.getInstance().e(TAG, "Unsuccessfully saved news settings: " + setting, error);
                    }
                });
    }

    /**
     * Sends all five defaults but, unlike ensureDefaultNewsSettings, writes no local preferences.
     * getNewsSendSetting therefore returns true for these items until a preference is stored.
     */
    private synchronized void setDefaultNewsSetting() {
        PulseLog.getInstance().enter(TAG, "Setting up default news settings");
        for (NewsSetting setting : DEFAULT_NEWS_SETTINGS) {
            sendSetting(setting);
        }
        PulseLog.getInstance().exit(TAG);
    }

    /**
     * Maps each server setting to a news item and stores its preference, then sends defaults for
     * the items the server did not return. An unrecognised source becomes SOURCE_UNKNOWN, while a
     * recognised source without a case is skipped.
     */
    private void setExistingNewsSettings(List<NewsSetting> newsSettings) {
        List<NewsItemEnum> newsItems = new ArrayList<>();
        for (NewsSetting newsSetting : newsSettings) {
            NewsItemEnum newsItem = null;
            PulseLog.getInstance().d(TAG, "News setting: " + newsSetting);
            NewsArticleSource newsArticleSource = NewsArticleSource.getNewsArticleSource(newsSetting.getSourceID());
            if (newsArticleSource != null) {
                switch (newsArticleSource) {
                    case FuelFlowRate:
                        newsItem = NewsItemEnum.SOURCE_FUELFLOWRATE;
                        break;
                    case HourlyVoids:
                        newsItem = NewsItemEnum.SOURCE_HOURLYVOIDS;
                        break;
                    case HourlyTranCounts:
                        newsItem = NewsItemEnum.SOURCE_TRANCOUNTS;
                        break;
                    case HourlyItemGroups:
                        newsItem = NewsItemEnum.SOURCE_ITEMGROUPS;
                        break;
                    default:
                        break;
                }
            } else {
                newsItem = NewsItemEnum.SOURCE_UNKNOWN;
            }
            // A recognised source that has no case leaves newsItem null. It is then not added to
            // newsItems, so ensureDefaultNewsSettings treats its item as missing.
            if (newsItem != null) {
                savePreference(newsSetting, newsItem);
                newsItems.add(newsItem);
            }
        }
        ensureDefaultNewsSettings(newsItems);
    }

    /**
     * Keeps the region store tree across replacements. If the old data had a tree and the new PCR
     * data has none, the old tree is copied onto the new object before it is persisted.
     */
    private synchronized void setUserData(UserData userData) {
        RegionStoreTree regionStore = null;
        if (this.userData != null
                && this.userData instanceof PCRUserData
                && ((PCRUserData) this.userData).getRegionStoreTree() != null) {
            regionStore = ((PCRUserData) this.userData).getRegionStoreTree();
        }
        this.userData = userData;
        if (regionStore != null && userData != null && userData instanceof PCRUserData
                && ((PCRUserData) userData).getRegionStoreTree() == null) {
            ((PCRUserData) this.userData).setRegionStoreTree(regionStore);
        }
        persistUserData(userData);
    }

    /**
     * Only starts the request. With a non-empty list the server's settings are applied; with an
     * empty list all defaults are sent; an error is only logged.
     */
    private void setupCurrentNewsUserSettings() {
        PulseLog.getInstance().enter(TAG);
        NewsSettingRequest.getNewsSettings(getApplicationContext(), new Response.Listener<UserNewsSettingInfo>() {
            @Override
            public void onResponse(UserNewsSettingInfo info) {
                if (info.getNewsSettings().size() != 0) {
                    PulseLog.getInstance().i(TAG, "Successfully retrieved user news settings");
                    // The view port ID is set only on the in-memory user data. saveUserData is not
                    // called here, so the file keeps its previous value.
                    sharedInstance().getPCRUserData().setViewPortId(info.getViewPortId());
                    setExistingNewsSettings(info.getNewsSettings());
                } else {
                    PulseLog.getInstance().i(TAG, "Unsuccessfully retrieved user news settings, setting default");
                    setDefaultNewsSetting();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                PulseLog.getInstance().i(TAG, "Error retrieving user news settings");
            }
        });
        PulseLog.getInstance().exit(TAG);
    }

    /**
     * This static lock is held on the class, not the instance, so it does not serialise with the
     * instance's synchronized methods. It needs onCreate or createInstance to have set
     * globalApplication first.
     */
    public static synchronized Pulse sharedInstance() {
        return globalApplication.get();
    }

    private synchronized void startTasks() {
        // Runs only for a user with a company selected, so it does nothing for a login that has
        // not picked a company yet.
        if (userData != null && userData.isCompanySelected()) {
            // Delete database files stored under the old naming scheme
            List<String> obsoleteDbs = new ArrayList<String>() {{
                add(DatabaseHelper.getDbNameOld("messages", true));
                add(DatabaseHelper.getDbNameOld("tickets", true));
                add(DatabaseHelper.getDbNameOld("users", true));
                add(DatabaseHelper.getDbNameOld("associations", true));
                add(DatabaseHelper.getDbNameOld("assets", true));
                add(DatabaseHelper.getDbNameOld("news", true));
            }};
            // Matching uses contains, so any database whose name includes an old name is deleted.
            // break moves to the next database after the first match, since that one is already
            // gone.
            for (String database : databaseList()) {
                for (String obsoleteDb : obsoleteDbs) {
                    if (database.contains(obsoleteDb)) {
                        deleteDatabase(database);
                        break;
                    }
                }
            }
            // Both drops run on the calling thread, while it holds the instance lock, and finish
            // before the news thread starts.
            cleanupForecourtDatabaseTables();
            cleanupRealTimeDatabaseTables();
            // The news fetch runs on a new thread, so loggedIn and changeCompany return without
            // waiting for it.
            new Thread() {
                @Override
                public void run() {
                    setupCurrentNewsUserSettings();
                }
            }.start();
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex.install runs after super has attached the context, so classes in secondary dex
        // files can load before onCreate.
        MultiDex.install(this);
    }
    /**
     * Calls attach(Context) reflectively on this instance, for example one made by createInstance.
     * It restores the method's previous accessibility afterwards. A missing method or a failed
     * call is only logged, leaving the instance without a context.
     */
    public void attachTheContext(Context base){
        try {
            // Invoke the framework's attach(Context) through reflection
            Method method = ReflectionUtils.getMethod("attach", Pulse.class , Context.class);
            if(method != null){
                boolean accessible = method.isAccessible();
                method.setAccessible(true);
                method.invoke(this , base);
                method.setAccessible(accessible);
            }else{
                PulseLog.getInstance().e(TAG,"Unable to find method: "+"attach");
            }
        } catch (IllegalAccessException | InvocationTargetException e) {
            PulseLog.getInstance().e(TAG, "Error attaching the base context", e);
        }
    }

    public StrictMode.ThreadPolicy buildPolicy() {
        // Only builds the policy. The caller must pass it to StrictMode.setThreadPolicy for it to
        // take effect. detectAll with penaltyLog logs violations instead of crashing.
        return new StrictMode.ThreadPolicy.Builder().detectAll().penaltyLog().build();
    }

    /**
     * Requires loaded user data, since userData is dereferenced straight away. The new company is
     * written both to the file and through persistUserData before startTasks, so a restart reloads
     * the new company and its tables and news settings are refreshed.
     */
    public synchronized void changeCompany(CompanyInfo companyInfo) {
        PulseLog.getInstance().enter(TAG);
        userData.setCid(companyInfo.getCompanyID());
        getPCRUserData().setCompanyInfo(companyInfo);
        saveUserData((PCRUserData) userData);
        persistUserData(userData);
        startTasks();
        PulseLog.getInstance().exit(TAG);
    }

    /**
     * A missing file, or one that cannot be deleted, only logs a warning, so logout continues
     * either way.
     */
    public void destroyUserData() {
        File file = getFileStreamPath(USER_DATA_FILE);
        if (file != null && file.exists() && file.isFile()) {
            if (!file.delete()) {
                PulseLog.getInstance().w(TAG, "Error trying to delete: " + USER_DATA_FILE);
            }
        } else {
            PulseLog.getInstance().w(TAG, "File not found: " + USER_DATA_FILE);
        }
    }

    /**
     * Only items whose type equals a default's source ID read a preference, and an unset
     * preference counts as true. Any other item returns true without looking at preferences. For
     * example, SOURCE_HOURLYVOIDS reads its send preference, and returns true if none was stored.
     */
    public boolean getNewsSendSetting(NewsItemEnum newsItem) {
        SharedPreferences sharedPreferences = SharedUtils.getUserSharedPreferences();
        List<NewsSetting> newsSettings = Arrays.asList(DEFAULT_NEWS_SETTINGS);
        for (NewsSetting newsSetting : newsSettings) {
            if (newsSetting.getSourceID() == newsItem.type()) {
                return sharedPreferences.getBoolean(
                        newsItem.getSendPrefName(), true);
            }
        }
        return true;
    }

    /**
     * Returns null both when no data exists and when the loaded data is a UserData that is not
     * PCRUserData. Only the debug log tells the two cases apart.
     */
    public synchronized PCRUserData getPCRUserData() {
        loadUserData();
        if (userData != null) {
            if (userData instanceof PCRUserData) {
                return (PCRUserData) userData;
            }
            PulseLog.getInstance().d(TAG, "userData not an instance of " + PCRUserData.class.getSimpleName());
        } else {
            PulseLog.getInstance().d(TAG, "No userData to return");
        }
        return null;
    }

    /**
     * Returns an empty string both when no user is loaded and when the user has no pid.
     */
    public String getPid() {
        LocalUserData data = getUserData();
        String answer = "";
        if (data == null) {
            return answer;
        }
        return data.getPid() != null ? data.getPid() : answer;
    }

    public ReLoginManager getReloginManager() {
        return mReloginManager;
    }

    /**
     * Unlike getPid, this returns null when no user is loaded, and an empty string only when a
     * user exists without a session.
     */
    public String getSession() {
        LocalUserData data = getUserData();
        if (data == null) {
            return null;
        }
        return data.getSession() == null ? "" : data.getSession();
    }

    public SharedStateManager getSharedStateManager() {
        return mSharedState;
    }

    /**
     * Any exception while looking up the store, such as missing user data, logs the error, sends
     * the UI back to MainActivity, and returns null.
     */
    public synchronized Store getStoreByKey(int storeKey) {
        try {
            return getUserData().getStoreMapByKey().get(storeKey);
        } catch (Exception ex) {
            PulseLog.getInstance().e(TAG, "Error getting the store by key saved in the Pulse singleton", ex);
            Intent intent = new Intent(Pulse.this, MainActivity.class);
            // FLAG_ACTIVITY_NEW_TASK is required because the activity is started from the
            // application context, not from an activity. CLEAR_TOP removes the activities above
            // MainActivity.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            return null;
        }
    }

    public TextToSpeechManager getTextToSpeechManager() {
        return mTextToSpeechManager;
    }

    public synchronized UserData getUserData() {
        loadUserData();
        return userData;
    }

    /**
     * Returns only the cached field and never reads the file, so it is null until something has
     * loaded or set the data.
     */
    protected synchronized UserData getUserDataWithoutLoad() {
        return userData;
    }

    public String getUserPreferencesName() {
        // A user loaded as "ops1" gives "prf_ops1". With no user the result is just "prf_",
        // because getUsername returns "".
        return "prf_" + getUsername();
    }

    public String getUsername() {
        LocalUserData data = getUserData();
        String answer = "";
        if (data == null) {
            return answer;
        }
        return data.getLoginName() != null ? data.getLoginName() : answer;
    }

    /**
     * The data is installed and persisted first, so the later steps see it. The store key from
     * GlobalCalendar is copied onto it after persistUserData has already run inside setUserData.
     * The userData argument must not be null, since setStoreKey is called on it.
     */
    public void loggedIn(UserData userData) {
        setUserData(userData);
        userData.setStoreKey(
                GlobalCalendar.getInstance(getApplicationContext()).getStoreKey());
        getReloginManager().loggedIn();
        startTasks();
    }

    /**
     * Informs the re-login manager before clearing the user data and file, then asks
     * PulseRequestManager to cancel all requests.
     */
    public void loggedOut() {
        PulseLog.getInstance().enter(TAG);
        getReloginManager().loggedOut();
        cleanUserData();
        PulseRequestManager.getInstance(getApplicationContext()).cancelAll();
        PulseLog.getInstance().exit(TAG);
    }

    /**
     * Registered in onCreate for the session-expired action. Each broadcast asks the re-login
     * manager to log in again.
     */
    private final BroadcastReceiver onSessionExpiredBroadcast = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            getReloginManager().reLogin();
        }
    };

    private final BroadcastReceiver onServerErrorBroadcast = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The defaults -1 and "Unknown" apply only when the intent has no extras. If extras
            // exist without these keys, Bundle gives 0 and null, so the text becomes "Server
            // error: null (0)". A 503 with "Service Unavailable" gives "Server error: Service
            // Unavailable (503)".
            int statusCode = -1;
            String statusMsg = "Unknown";
            BaseBundle bundle = intent.getExtras();
            if (bundle != null) {
                statusCode = bundle.getInt(PulseConstants.Keys.NETWORK_STATUS_CODE);
                statusMsg = bundle.getString(PulseConstants.Keys.NETWORK_STATUS_MSG);
            }
            String msg = String.format("Server error: %s (%d)", statusMsg, statusCode);
            // The toast appears only in the QA build flavor, but every flavor logs the message at
            // debug level.
            if (BuildConfig.BUILD_FLAVOR_TYPE == BuildFlavorType.QA) {
                Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
            }
            Log.d(TAG, msg);
        }
    };

    @Override
    public synchronized void onCreate() {
        super.onCreate();
        // SQLCipher's native libraries are loaded here, before any encrypted database in the app
        // is opened.
        SQLiteDatabase.loadLibs(this);
        // The application the system starts replaces any instance made by createInstance, which has
        // no context of its own.
        globalApplication = new WeakReference<>(this);
        mReloginManager = ReLoginManager.createInstance();
        mSharedState = SharedStateManager.createInstance();
        mTextToSpeechManager = TextToSpeechManager.createInstance();

        // RECEIVER_NOT_EXPORTED limits both receivers to broadcasts sent from within this app.
        registerReceiver(onSessionExpiredBroadcast, new IntentFilter("com.norsarel.hsr.pulse.actions.ACTION_SESSION_EXPIRED"), Context.RECEIVER_NOT_EXPORTED);
        registerReceiver(onServerErrorBroadcast, new IntentFilter("com.norsarel.hsr.pulse.actions.ACTION_SERVER_ERROR"), Context.RECEIVER_NOT_EXPORTED);
    }

    @Override
    public void onTerminate() {
        PulseLog.getInstance().enter(TAG);
        // Only the session-expired receiver is unregistered here. The platform calls onTerminate
        // only in emulated processes, not on production devices.
        ActivityBroadcastUtils.unregister(getApplicationContext(),
                onSessionExpiredBroadcast,"onSessionExpiredBroadcast");
        super.onTerminate();
        PulseLog.getInstance().exit(TAG);
    }
}
