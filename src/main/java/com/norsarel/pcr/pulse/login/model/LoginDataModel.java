/*
 * Holds login state in one lazily created instance: company info, the region user data, the
 * selected region id, and a full and a pruned region/store tree. Each value is replaced whole
 * through its synchronized setter and read back through its getter. Only the region id has a
 * reset.
 */
package com.norsarel.pcr.pulse.login.model;

/**
 * @scope singleton
 *
 */
public class LoginDataModel {
	/**
	 * Created on the first getInstance call and kept for the rest of the process.
	 */
	private static LoginDataModel	instance;
	private CompanyInfo						companyInfo;
	private PCRUserData						regionData;
	/**
	 * Starts at 0 as an int field; reset sets it to -1.
	 */
	private int										regionId;
	private RegionStoreTree				tree;
	private RegionStoreTree				prunedTree;

	private LoginDataModel() {
	}

	/**
	 * Synchronized so that two threads making the first call together cannot each create an
	 * instance.
	 */
	public static synchronized LoginDataModel getInstance() {
		if (instance == null) {
			instance = new LoginDataModel();
		}
		return instance;
	}

	public CompanyInfo getCompanyInfo() {
		return this.companyInfo;
	}

	public RegionStoreTree getPrunedRegionStoreTree() {
		return this.prunedTree;
	}

	public PCRUserData getRegionData() {
		return this.regionData;
	}

	public int getRegionId() {
		return this.regionId;
	}

	public RegionStoreTree getRegionStoreTree() {
		return this.tree;
	}

	/**
	 * Clears only the region id to -1; company info, region data and both trees keep their values.
	 */
	public void reset() {
		setRegionId(-1);
	}

	public synchronized void setCompanyInfo(CompanyInfo companyInfo) {
		this.companyInfo = companyInfo;
	}

	public synchronized void setPrunedRegionStoreTree(RegionStoreTree tree) {
		this.prunedTree = tree;
	}

	public synchronized void setRegionData(PCRUserData regionData) {
		this.regionData = regionData;
	}

	public synchronized void setRegionId(int regionId) {
		this.regionId = regionId;
	}

	public synchronized void setRegionStoreTree(RegionStoreTree tree) {
		this.tree = tree;
	}
}
