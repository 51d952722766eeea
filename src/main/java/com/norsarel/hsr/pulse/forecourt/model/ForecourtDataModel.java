/*
 * Holds the forecourt screens' current data in one process-wide instance: the store locale and
 * country code, the selected store's detail, the store list, and the results of the current query.
 * getInstance creates the instance lazily. setInstance replaces it with any given object. reset
 * clears the store and query data but keeps locale and country code, while
 * resetForecourtStoreDetail clears only the store detail.
 */
package com.norsarel.hsr.pulse.forecourt.model;

import com.norsarel.pcr.pulse.forecourt.model.ForecourtCustomerTransactionEventDetail;
import com.norsarel.pcr.pulse.forecourt.model.ForecourtCustomerTransactionEventSummary;
import com.norsarel.pcr.pulse.forecourt.model.ForecourtDeviceEventDetail;
import com.norsarel.pcr.pulse.forecourt.model.ForecourtDeviceEventSummary;
import com.norsarel.pcr.pulse.forecourt.model.ForecourtDeviceStatusDetail;
import com.norsarel.pcr.pulse.forecourt.model.ForecourtFlowRateSummary;
import com.norsarel.pcr.pulse.forecourt.model.ForecourtFuelSaleDetail;
import com.norsarel.pcr.pulse.forecourt.model.ForecourtFuelSummary;
import com.norsarel.pcr.pulse.forecourt.model.ForecourtStoreDetail;

import java.io.Serializable;
import java.util.Locale;

/**
 * The data model for Forecourt.
 */
public class ForecourtDataModel implements Serializable {
	
	// Singleton
	private static ForecourtDataModel instance = null;
	
	// Serialization
	private static final long serialVersionUID = 1;
	
	// data for user
	private Locale storeLocale;
	/**
	 * storeLocale and storeCountryCode are changed only through their setters and survive reset.
	 */
	private String storeCountryCode;
	
	// data for current selected store
	private ForecourtStoreDetail		forecourtStoreDetail;
	
	// data for current selected query
	private ForecourtFuelSummary		forecourtFuelByHour;
	private ForecourtFuelSummary		forecourtFuelByPump;
	private ForecourtFuelSummary		forecourtFuelSummary;
	private ForecourtFuelSaleDetail		forecourtFuelSaleDetail;
	/**
	 * Shares the ForecourtFuelSaleDetail type with forecourtFuelSaleDetail but is a separate slot,
	 * so setting one leaves the other unchanged.
	 */
	private ForecourtFuelSaleDetail		forecourtFuelGraphDetail;
	private ForecourtCustomerTransactionEventSummary	forecourtTransactionEventSummary;
	private ForecourtCustomerTransactionEventDetail		forecourtCustomerTransactionEventDetail;
	/**
	 * The card read error slot holds a summary type, ForecourtDeviceEventSummary, not a detail.
	 */
	private ForecourtDeviceEventSummary			forecourtCardReadErrorCurrent;
	private ForecourtDeviceEventDetail			forecourtDeviceEventDetail;
	/**
	 * Same type as forecourtDeviceEventDetail but stored separately, and reset clears both.
	 */
	private ForecourtDeviceEventDetail			forecourtPumpEventDetails;
	private ForecourtDeviceStatusDetail			forecourtDeviceStatusDetail;
	private ForecourtFlowRateSummary			forecourtFlowRateSummary;
	/**
	 * Unlike the locale fields, the store list is cleared by reset along with the query results.
	 */
	private ForecourtSummaryModel.ForecourtStoreList forecourtStoreList;
	
	/**
	 * Global data model, accessible from anywhere in the app.
	 * 
	 * @return The only object this class will ever produce.
	 */
	public static synchronized ForecourtDataModel getInstance() {
		// getInstance is synchronized on the class, so two threads calling at once get the same
		// object. The getters and setters are not synchronized.
		if (null == instance) {
			instance = new ForecourtDataModel();
		}
		
		return instance;
	}

	/**
	 * Private, so other classes obtain the model through getInstance.
	 */
	private ForecourtDataModel() {
		super();
		
		initialize();
	}

    /**
     * Fields already start null. This only clears the store detail, and resetForecourtStoreDetail
     * reuses it for that.
     */
    private void initialize() {
        setForecourtStoreDetail(null);
    }

	/**
	 * Replaces the shared object with the one given, including null. After null, the next
	 * getInstance builds a fresh, empty model.
	 */
	public static synchronized void setInstance(ForecourtDataModel instance) {
		ForecourtDataModel.instance = instance;
	}

    public ForecourtDeviceEventSummary getForecourtCardReadErrorCurrent() {
        return forecourtCardReadErrorCurrent;
    }

    public ForecourtCustomerTransactionEventDetail getForecourtCustomerTransactionEventDetail() {
        return forecourtCustomerTransactionEventDetail;
    }

    public ForecourtDeviceEventDetail getForecourtDeviceEventDetail() {
        return forecourtDeviceEventDetail;
    }

    public ForecourtDeviceStatusDetail getForecourtDeviceStatusDetail() {
        return forecourtDeviceStatusDetail;
    }

    public ForecourtFlowRateSummary getForecourtFlowRateSummary() {
        return forecourtFlowRateSummary;
    }

    public ForecourtFuelSummary getForecourtFuelByHour() {
        return forecourtFuelByHour;
    }

    public ForecourtFuelSummary getForecourtFuelByPump() {
        return forecourtFuelByPump;
    }

    public ForecourtFuelSaleDetail getForecourtFuelGraphDetail() {
        return forecourtFuelGraphDetail;
    }

    public ForecourtFuelSaleDetail getForecourtFuelSaleDetail() {
        return forecourtFuelSaleDetail;
    }

    public ForecourtFuelSummary getForecourtFuelSummary() {
        return forecourtFuelSummary;
    }

    public ForecourtDeviceEventDetail getForecourtPumpEventDetails() {
        return forecourtPumpEventDetails;
    }

    public ForecourtStoreDetail getForecourtStoreDetail() {
        return forecourtStoreDetail;
    }

    public ForecourtSummaryModel.ForecourtStoreList getForecourtStoreList() {
        return forecourtStoreList;
    }

    public ForecourtCustomerTransactionEventSummary getForecourtTransactionEventSummary() {
        return forecourtTransactionEventSummary;
    }

    public String getStoreCountryCode() {
        return storeCountryCode;
    }

    public Locale getStoreLocale() {
        return storeLocale;
    }

    /**
     * Nulls every data field except storeLocale and storeCountryCode. The order of the calls has
     * no effect.
     */
    public void reset() {
		
		setForecourtFlowRateSummary(null);
		setForecourtStoreDetail(null);
		setForecourtFuelGraphDetail(null);
		setForecourtCardReadErrorCurrent(null);
		setForecourtDeviceEventDetail(null);
		setForecourtFuelSaleDetail(null);
		setForecourtPumpEventDetails(null);
		setForecourtDeviceStatusDetail(null);
		setForecourtFuelSummary(null);
		setForecourtFuelByHour(null);
		setForecourtFuelByPump(null);
		setForecourtTransactionEventSummary(null);
		setForecourtCustomerTransactionEventDetail(null);
		setForecourtStoreList(null);
	}
	
	/**
	 * Clears only the selected store detail, leaving query results and the store list in place.
	 */
	public void resetForecourtStoreDetail() {
		initialize();
	}

    public void setForecourtCardReadErrorCurrent(ForecourtDeviceEventSummary forecourtCardReadErrorCurrent) {
        this.forecourtCardReadErrorCurrent = forecourtCardReadErrorCurrent;
    }

    public void setForecourtCustomerTransactionEventDetail(ForecourtCustomerTransactionEventDetail forecourtCustomerTransactionEventDetail) {
        this.forecourtCustomerTransactionEventDetail = forecourtCustomerTransactionEventDetail;
    }

    public void setForecourtDeviceEventDetail(ForecourtDeviceEventDetail forecourtDeviceEventDetail) {
        this.forecourtDeviceEventDetail = forecourtDeviceEventDetail;
    }

    public void setForecourtDeviceStatusDetail(ForecourtDeviceStatusDetail forecourtDeviceStatusDetail) {
        this.forecourtDeviceStatusDetail = forecourtDeviceStatusDetail;
    }

    public void setForecourtFlowRateSummary(ForecourtFlowRateSummary forecourtFlowRateSummary) {
        this.forecourtFlowRateSummary = forecourtFlowRateSummary;
    }

    public void setForecourtFuelByHour(ForecourtFuelSummary forecourtFuelByHour) {
        this.forecourtFuelByHour = forecourtFuelByHour;
    }

    public void setForecourtFuelByPump(ForecourtFuelSummary forecourtFuelByPump) {
        this.forecourtFuelByPump = forecourtFuelByPump;
    }

    public void setForecourtFuelGraphDetail(ForecourtFuelSaleDetail forecourtFuelGraphDetail) {
        this.forecourtFuelGraphDetail = forecourtFuelGraphDetail;
    }

    public void setForecourtFuelSaleDetail(ForecourtFuelSaleDetail forecourtFuelSaleDetail) {
        this.forecourtFuelSaleDetail = forecourtFuelSaleDetail;
    }

    public void setForecourtFuelSummary(ForecourtFuelSummary forecourtFuelSummary) {
        this.forecourtFuelSummary = forecourtFuelSummary;
    }

    public void setForecourtPumpEventDetails(ForecourtDeviceEventDetail forecourtPumpEventDetails) {
        this.forecourtPumpEventDetails = forecourtPumpEventDetails;
    }

    public void setForecourtStoreDetail(ForecourtStoreDetail forecourtStoreDetail) {
        this.forecourtStoreDetail = forecourtStoreDetail;
    }

    public void setForecourtStoreList(ForecourtSummaryModel.ForecourtStoreList forecourtStoreList) {
        this.forecourtStoreList = forecourtStoreList;
    }

    public void setForecourtTransactionEventSummary(ForecourtCustomerTransactionEventSummary forecourtTransactionEventSummary) {
        this.forecourtTransactionEventSummary = forecourtTransactionEventSummary;
    }

    /**
     * Setters store the reference as given, and null is accepted.
     */
    public void setStoreCountryCode(String storeCountryCode) {
        this.storeCountryCode = storeCountryCode;
    }

    public void setStoreLocale(Locale storeLocale) {
        this.storeLocale = storeLocale;
    }
}
