/*
 * Extends the login user data with the company, region and region/store-tree parts of the REST
 * response. Most store, region, app and rights accessors delegate to the held CompanyInfo.
 * persistObject saves the session, then, when a company is selected, replaces the stored
 * LocalUserData row and trims the user and store tables to the current sets in two separate
 * transactions. Errors there are logged, not thrown.
 */
package com.norsarel.pcr.pulse.login.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.j256.ormlite.misc.TransactionManager;
import com.norsarel.hsr.pulse.login.model.InfoData;
import com.norsarel.hsr.pulse.login.model.LocalUserData;
import com.norsarel.hsr.pulse.login.model.UserData;
import com.norsarel.hsr.pulse.login.model.UserDatabaseHelper;
import com.norsarel.hsr.pulse.login.model.UserRight;
import com.norsarel.hsr.pulse.news.model.ArticleType;
import com.norsarel.hsr.pulse.news.model.ArticleTypeData;
import com.norsarel.hsr.pulse.store.model.Store;
import com.norsarel.hsr.pulse.store.model.StoreDatabaseHelper;
import com.norsarel.hsr.pulse.store.model.StoreGroup;
import com.norsarel.hsr.pulse.underbelly.model.CoreDao;
import com.norsarel.hsr.pulse.underbelly.model.DatabaseHelper;
import com.norsarel.hsr.pulse.underbelly.model.IPersistable;
import com.norsarel.hsr.pulse.underbelly.model.InsightOpenHelperManager;
import com.norsarel.pcr.pulse.utils.ActivityDataPersistUtils;
import com.norsarel.pcr.pulse.utils.PulseLog;
import com.norsarel.pcr.pulse.utils.SerializableSparseArray;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Locale;
import java.util.concurrent.Callable;

/**
 * User Info from the REST request. Holds the company and region info.
 */
public class PCRUserData extends UserData implements ActivityDataPersistUtils.PersistUtilsDataInterface {
	/**
	 * Log tag used for the enter, exit and error entries in persistObject.
	 */
	private static final String	TAG										= PCRUserData.class.getName();

	private static final long		serialVersionUID			= 1;

	@JsonProperty(required=false, value="Companies")
	private ArrayList<Company>	companies;

	@JsonProperty(required=false, value="CompanyInfo")
	private CompanyInfo					companyInfo;

	private boolean							mMultipleCompanySelection;

	private boolean							mMultipleRegionSelection;

	@JsonProperty(required=false, value="RegionInfo")
	private RegionInfo					regionInfo;

	@JsonProperty(required=false, value="RegionStoreTree")
	private RegionStoreTree			regionStoreTree;

	@JsonProperty("ResultCode")
	private int									resultCode;

	/**
	 * Bound from "ViewPortID", which LoginDataResponse spells "ViewportID".
	 */
	@JsonProperty(required=false, value="ViewPortID")
	private int									viewPortId;

	@Override
	public Collection<Store> getStores() {
		// Returns null, not an empty collection, when no company info is held.
		if (companyInfo != null) {
			return companyInfo.getStores();
		}
		return null;
	}

	/**
	 * The cid argument is ignored; every cid gets the same collection as getStores().
	 */
	@Override
	public Collection<Store> getStores(int cid) {
		return getStores();
	}

	/**
	 * Removes every LocalUserData row through the user database helper and reports Self as the
	 * persistence type.
	 */
	@Override
	public IPersistable.PersistenceType deleteAllFromDb() {
		DatabaseHelper.deleteAll(LocalUserData.class, UserDatabaseHelper.class);
		return IPersistable.PersistenceType.Self;
	}

	/**
	 * Unlike getStores, this has no null check, so companyInfo must be set first
	 * (isCompanySelected true). The same holds for the other accessors that call companyInfo
	 * directly.
	 */
	@Override
	public Collection<App> getAppletRightMap() {
		return companyInfo.getApps();
	}

	@Override
	public Collection<ArticleType> getArticleTypes() {
		// Comes from the static ArticleTypeData source, not from this object's fields.
		return ArticleTypeData.getArticleTypes();
	}

	public ArrayList<Company> getCompanies() {
		return companies;
	}

	public CompanyInfo getCompanyInfo() {
		return companyInfo;
	}

	/**
	 * Builds the locale from the company's locale string as a language code, for example "de"
	 * gives Locale("de"). Any exception, including a null companyInfo or a null string, falls back
	 * to Locale.US.
	 */
	@Override
	public Locale getLocale() {
		Locale result;
		try {
			result = new Locale(companyInfo.getLocale());
		} catch (Exception e) {
			result = Locale.US;
		}
		return result;
	}

	@Override
	public int getMode() {
		// Always 0 for this user type.
		return 0;
	}

	/**
	 * The RG and RT variants both return the same companyInfo store collection.
	 */
	@Override
	public Collection<Store> getRGStores() {
		return companyInfo.getStores();
	}

	@Override
	public Collection<Store> getRTStores() {
		return companyInfo.getStores();
	}

	public RegionInfo getRegionInfo() {
		return regionInfo;
	}

	public RegionStoreTree getRegionStoreTree() {
		return regionStoreTree;
	}

	@Override
	public Collection<com.norsarel.hsr.pulse.store.model.Region> getRegions() {
		return companyInfo.getRegions();
	}

	public int getResultCode() {
		return resultCode;
	}

	@Override
	public SerializableSparseArray<Store> getStoreMapByKey() {
		return companyInfo.getStoreMapByKey();
	}

	/**
	 * Returns the company's generic store-group collection, while persistObject saves
	 * getStoreGroups() to the store database.
	 */
	@Override
	public Collection<StoreGroup> getStoregroups() {
		return companyInfo.getStoreGroupGeneric();
	}

	@Override
	public Collection<UserRight> getUserRightMap() {
		return companyInfo.getRights();
	}

	public int getViewPortId() {
		return viewPortId;
	}

	public boolean hasMultipleCompanySelection() {
		return mMultipleCompanySelection;
	}

	public boolean hasMultipleRegionSelection() {
		return mMultipleRegionSelection;
	}

	/**
	 * A company counts as selected exactly when companyInfo is non-null; persistObject relies on
	 * this.
	 */
	@Override
	public boolean isCompanySelected() {
		return companyInfo != null;
	}

	@Override
	public Class<? extends DatabaseHelper> myDatabaseHelper() {
		return UserDatabaseHelper.class;
	}

	@Override
	public IPersistable.PersistenceType persistObject() {
		// Paired with the exit call in the finally block, so each entry gets one exit log.
		PulseLog.getInstance().enter(TAG);
		try {
			// Runs before the company check, so the session is saved even when no company is
			// selected.
			InfoData.saveSession(this.getLoginName(), this.getCid());
			if (isCompanySelected()) {
				// Taken before the table changes below and released in the finally block.
				final UserDatabaseHelper usermetaHelper = InsightOpenHelperManager.getHelper(UserDatabaseHelper.class);

				// delete all
				DatabaseHelper.deleteAll(LocalUserData.class, UserDatabaseHelper.class);
				// set pid to null
				setPid(null);
				// persist this info
				DatabaseHelper.persistObject(LocalUserData.class, UserDatabaseHelper.class, this);

				if (companyInfo != null) {
					// delete no longer relevant data
					TransactionManager.callInTransaction(usermetaHelper.getConnectionSource(), new Callable<Void>() {
						// Runs in one transaction on the user database, passing the current
						// rights, apps and companies to each DAO's retainAll. If any call throws,
						// the transaction rolls back and the exception reaches the outer catch.
						@Override
						public Void call() throws SQLException {
							((CoreDao) usermetaHelper.getDao(UserRight.class)).retainAll(companyInfo.getRights());
							((CoreDao) usermetaHelper.getDao(App.class)).retainAll(companyInfo.getApps());
							((CoreDao) usermetaHelper.getDao(Company.class)).retainAll(companies);
							return null;
						}
					});
					// The store database gets its own, separate transaction. A failure here leaves
					// the user-database changes already committed. Inside it, companyInfo is
					// created or updated first, then stores and store groups are trimmed to the
					// current sets.
					final StoreDatabaseHelper storeDBHelper = InsightOpenHelperManager.getHelper(StoreDatabaseHelper.class);
					TransactionManager.callInTransaction(storeDBHelper.getConnectionSource(),
						new Callable<Void>() {
							@Override
							public Void call() throws SQLException {
								((CoreDao) storeDBHelper.getDao(CompanyInfo.class)).createOrUpdate(companyInfo);
								((CoreDao) storeDBHelper.getDao(Store.class)).retainAll(companyInfo.getStores());
								((CoreDao) storeDBHelper.getDao(StoreGroup.class)).retainAll(companyInfo.getStoreGroups());
								return null;
							}
						});
				}
			}
		} catch (Exception e) {
			// Every exception is logged and swallowed; the method still returns Self, so callers
			// cannot tell that saving failed.
			PulseLog.getInstance().e(TAG, "Error", e);
		} finally {
			// Runs on every path, including the one where no company was selected.
			InsightOpenHelperManager.releaseHelper(UserDatabaseHelper.class);
			PulseLog.getInstance().exit(TAG);
		}
		return IPersistable.PersistenceType.Self;
	}

	public void setCompanies(ArrayList<Company> companies) {
		this.companies = companies;
	}

	public void setCompanyInfo(CompanyInfo companyInfo) {
		this.companyInfo = companyInfo;
	}

	public void setMultipleCompanySelection(boolean mMultipleCompanySelection) {
		this.mMultipleCompanySelection = mMultipleCompanySelection;
	}

	public void setMultipleRegionSelection(boolean mMultipleRegionSelection) {
		this.mMultipleRegionSelection = mMultipleRegionSelection;
	}

	public void setRegionInfo(RegionInfo regionInfo) {
		this.regionInfo = regionInfo;
	}

	public void setRegionStoreTree(RegionStoreTree regionStoreTree) {
		this.regionStoreTree = regionStoreTree;
	}

	public void setResultCode(int resultCode) {
		this.resultCode = resultCode;
	}

	public void setViewPortId(int viewPortId) {
		this.viewPortId = viewPortId;
	}
}
