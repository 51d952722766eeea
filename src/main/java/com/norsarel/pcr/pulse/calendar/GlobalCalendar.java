/*
 * Holds one process-wide set of reporting periods and the user's position in it.
 * setReportingPeriods and setRTReportingPeriods parse the start and end timestamps and sort the
 * periods newest first. Every period goes into rawDataList; reportingPeriodList gets, oldest
 * first, only those inside the configured window unless all periods are requested. The selected
 * index points into reportingPeriodList, where null means the newest period, and the getters
 * resolve it through getSelectedReportingPeriodIndex. Moving the selection broadcasts a change
 * intent with the start-time difference, rebuilding a known list broadcasts an update intent, and
 * the checkReportingPeriodUpToDate methods start a server task when a newer period is reported.
 */
package com.norsarel.pcr.pulse.calendar;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;

import com.norsarel.hsr.pulse.app.Pulse;
import com.norsarel.hsr.pulse.utils.activity.FragmentActivityBase;
import com.norsarel.pcr.pulse.BuildConfig;
import com.norsarel.pcr.pulse.R;
import com.norsarel.pcr.pulse.exceptions.PulseException;
import com.norsarel.pcr.pulse.login.model.ReportingPeriod;
import com.norsarel.pcr.pulse.realtime.model.RTReportingPeriod;
import com.norsarel.pcr.pulse.tasks.BaseRequestHelper;
import com.norsarel.pcr.pulse.tasks.TaskManager;
import com.norsarel.pcr.pulse.tasks.Tasks;
import com.norsarel.pcr.pulse.utils.DateTimeUtils;
import com.norsarel.pcr.pulse.utils.DeprecationUtils;
import com.norsarel.pcr.pulse.utils.PulseLog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import formatting.ArrayFormatUtils;

/** 
 * <p>
 * This class implements the reporting calendar model.
 * 
 */

public class GlobalCalendar {
	
	private static final String TAG = GlobalCalendar.class.getName();
	/**
	 * Created on the first getInstance call and kept for the process; clearCalendarData empties
	 * its data but keeps the object.
	 */
	static private GlobalCalendar instance = null;
	
	/**
	 * 86,400,000 ms; turns the window size in days into milliseconds.
	 */
	private static final long MS_PER_DAY = 1000 * 60 * 60 * 24;
	
	private static final long HOUR_PER_DAY = 24;
	private static final long MIN_PER_HOUR = 60;
	private static final long SEC_PER_MIN = 60;

	/**
	 * Context from the first getInstance call; only used as a task parameter when reloading.
	 */
	private Context context;
	
	/**
	 * Periods shown to the user, oldest first, so index 0 is the oldest and getMaxIndex() the
	 * newest; null until data is first set.
	 */
	private  List<ReportingPeriodData> reportingPeriodList = null;
	/**
	 * Every parsed period of the last load, newest first and not limited by the window;
	 * getDateStringForReportingPeriod searches it.
	 */
	private List<ReportingPeriodData> rawDataList = null;
	
	// Which selected reportingPeriod in the list of available reportingPeriods
	private  Integer selectedReportingPeriodIndex = null;
	
	/**
	 * Store key sent with the reload task; setReportingPeriods passes it on unchanged.
	 */
	private  Integer mStoreKey = null ;
	
	private Boolean allReportingPeriods = null;
	
	
	/**
	 * constructor
	 */
	private GlobalCalendar (Context context) {
		this.context = context;
	}
	
	/*******************
	 * 
	 * This concept is  implemented  as a singleton.
	 * This method provides access to the global instance of this class
	 * 
	 **************** */
	public static synchronized GlobalCalendar getInstance(Context context) {
		// Later calls return the same object, and the context they pass is ignored.
		if (instance == null) {
			instance = new GlobalCalendar (context);
		}
		
		return instance;
	}

	/*
	 * Inner class holding reportingPeriod data
	 */
	public static class ReportingPeriodData implements Serializable {
		/**
		 * Fields are package-private; checkIfReportingPeriodIsValid reads reportingPeriodID
		 * directly.
		 */
		int reportingPeriodID;
		String startTime;
		String endTime;
		
		/**
		 * Start date as full month name, day and year, as built by getDisplayDate.
		 */
		String calendarDate;
		
		Date startDate;
		Date endDate;
		
		private static final long serialVersionUID = 1L;
		public ReportingPeriodData () {
		}
		
		
		public ReportingPeriodData(int reportingPeriodID, String startTime, String endTime, Date startDate, Date endDate, String calendarDate ) {
			this();
			setData(reportingPeriodID, startTime, endTime, startDate, endDate, calendarDate);
		}
		
		public String getCalendarDate() {
			return calendarDate;
		}
		
		public Date getEndDate() {
			return endDate;
		}
		     
		public String getEndTime() {
			return endTime;
		}
		
		public int getReportingPeriodID() {
			return reportingPeriodID;
		}
		
		public Date getStartDate() {
			return startDate;
		}
		
		public String getStartTime() {
			return startTime;
		}
		
		/**
		 * False when either date is missing; doesReportingPeriodContainDate refuses such periods.
		 */
		public boolean isValid () {
			return ((startDate != null) && (endDate != null));
		}
		
		public void setCalendarDateD(String calendarDate) {
			this.calendarDate = calendarDate;
		}
		
		public void setData(int reportingPeriodID, String startTime, String endTime, Date startDate, Date endDate, String calendarDate) {
			setReportingPeriodID(reportingPeriodID);
			setStartTime(startTime);
			setEndTime(endTime);
			setStartDate(startDate);
			setEndDate(endDate);
			setCalendarDateD(calendarDate);
		}
		
		public void setEndDate(Date endDate) {
			this.endDate = endDate;
		}
		
		public void setEndTime(String endTime) {
			this.endTime = endTime;
		}
		
		public void setReportingPeriodID(int reportingPeriod) {
			this.reportingPeriodID = reportingPeriod;
		}
		
		public void setStartDate(Date startDate) {
			this.startDate = startDate;
		}
		
		public void setStartTime(String startTime) {
			this.startTime = startTime;
		}
		
		@Override
		public String toString () {
			return  ArrayFormatUtils.format(this);
		}
	}

	
	/**
	 * Throws if the list is empty, because getMaxIndex() is then 0 and get(0) fails. The
	 * reload it calls does nothing.
	 */
	public boolean checkReportingPeriodUpToDate (int reportingPeriod) {
		// The ID is compared with the newest period, the last list entry; a higher ID means the
		// list is behind.
		if (reportingPeriodList == null || reportingPeriod > reportingPeriodList.get(getMaxIndex()).getReportingPeriodID())
		{
			
			reloadReportingPeriods();
			return  true;
		}
		return false;
	}
	
	private Date getDateFromTimeStamp (String timeStamp) {
	    Date value = null;
	    DateTimeUtils dateUtil = new DateTimeUtils();
	    
	    // Server timestamps are expected as date and time with a literal T between them and no
	    // zone.
	    value = dateUtil.getDate(timeStamp,"yyyy-MM-dd'T'HH:mm:ss");
	    return value;
    }
    
    private String getDisplayDate (Date date) {
    	DateTimeUtils dateUtil = new DateTimeUtils();
    	
    	String value =  dateUtil.getFormattedDate(date, "MMMM d, yyyy");
    	
    	// A failed format shows as empty text rather than null.
    	if (value == null) {
    		value ="";
    	}
    	return value;
    }
	   
    public String getDateStringForReportingPeriod (int reportingPeriod) {
    	return getDateStringForReportingPeriod(reportingPeriod, false );
    }
    
    /**
     * Searches rawDataList, so periods outside the window are still found; needs
     * setRTReportingPeriods to have stored data first. For an absent ID the text stays as, e.g.,
     * "Reporting Period 7" for ID 7; otherwise the start date is given with an abbreviated month,
     * or with weekday and full month when longTimePeriod is true.
     */
    public String getDateStringForReportingPeriod (int reportingPeriod, boolean longTimePeriod) {
    	Date date = null;
    	String retVal = "Reporting Period " + reportingPeriod;
    
    	for (int i = 0; i < rawDataList.size(); i++) {
    		if (rawDataList.get(i).getReportingPeriodID() == reportingPeriod) {
    			date= rawDataList.get(i).getStartDate();
    			if (longTimePeriod == false) {
    				retVal =getShortDisplayDate(date);
    			} else {
    				retVal =getLongDisplayDate(date);
    			}
    			break;
    		}
    	}
    	
    	return retVal;
    }
    
	private String getLongDisplayDate (Date date) {
    	DateTimeUtils dateUtil = new DateTimeUtils();
    	
    	return dateUtil.getFormattedDate(date, "EEEE, MMMM d, yyyy");
    	
    }
	
	private String getShortDisplayDate (Date date) {
		DateTimeUtils dateUtil = new DateTimeUtils();
		
		return dateUtil.getFormattedDate(date, "MMM d, yyyy");
	}
	
	/**
	 * Entries line up with reportingPeriodList indexes, oldest first; null rather than an empty
	 * array when no list is loaded.
	 */
	public String[] getCalendarDays () {
		String [] days = null;
		int len;
		
		if (reportingPeriodList != null) {
			len = reportingPeriodList.size();
			days = new String [len];
			for (int i = 0; i < len; i++) {
			   days[i] = reportingPeriodList.get(i).getCalendarDate(); 
			}
		}
		return days;
	}
	
     /**
      * Start date of the selected period, or the current time when nothing is loaded;
      * getSelectedReportingPeriodDate returns the end date instead.
      */
     public Date getDate ()  {
	    Date returnValue = null;
	    int index = 0;
	   
	    
	    if (reportingPeriodList != null) {
	    	
	    	index = getSelectedReportingPeriodIndex();
	    	returnValue = reportingPeriodList.get(index).getStartDate();             
	    	
	    } else {
	      Calendar calendar = Calendar.getInstance();
		   returnValue = calendar.getTime();
	    }
	    return returnValue;
	  }
     
    public String getDateToDisplay () {
    	
    	String value = "";
    	int index = 0;
	   
    	
    	if (reportingPeriodList != null) {
    		
    		
    		index = getSelectedReportingPeriodIndex();
    		value = reportingPeriodList.get(index).getCalendarDate();
    	}
    	
    	return value;
    }
    
	/**
	 * Warning icon whenever an older period is selected or no list exists, because
	 * isCurrentReportingPeriod is then false.
	 */
	public Drawable getImageToDisplay (Context context) {
		Drawable returnValue = null;
		
			if (isCurrentReportingPeriod()) {
				returnValue = DeprecationUtils.getDrawable(context,R.drawable.calendar_icon);
			} else {
				returnValue = DeprecationUtils.getDrawable(context,R.drawable.calendar_icon_warning);
			}
			
		return returnValue;
	}
	
	/**
	 * A null list gives 0 and an empty list gives -1, so callers check hasReportingPeriods before
	 * using it as an index.
	 */
	public  int getMaxIndex () {
		return (reportingPeriodList != null) ? reportingPeriodList.size() - 1 : 0;
	}

	
	/**
	 * The last entry is the newest because the list is kept oldest first; null when there is none.
	 */
	public  Integer getNewestReportingPeriod () {
		Integer reportingPeriod = null;

   	    if ((reportingPeriodList != null) && (reportingPeriodList.isEmpty() == false)) {

			reportingPeriod = reportingPeriodList.get(getMaxIndex()).getReportingPeriodID();
	    }
		
		return reportingPeriod;
	}

	public  Integer getReportingPeriod() {
		Integer reportingPeriod = null;
		ReportingPeriodData data = null;
		
		if ((reportingPeriodList != null) && (reportingPeriodList.isEmpty() == false)) {
		    data = reportingPeriodList.get(getSelectedReportingPeriodIndex());
			reportingPeriod = data.getReportingPeriodID();
		}
		
		
		return reportingPeriod;
	}
	
	public List<ReportingPeriodData> getReportingPeriodList () {
		return reportingPeriodList;
	}
	
    public  Date getSelectedReportingPeriodDate () {
    	
    	
    	Date date = null;
		if (reportingPeriodList != null) {
			int index = getSelectedReportingPeriodIndex();
			ReportingPeriodData data =  reportingPeriodList.get(index);
			date = data.getEndDate();
		}
		return date;
		
	}
    
    
	 /**
	  * A null selection follows the newest period: with 5 periods it resolves to 4, and after a
	  * reload with 6 periods it resolves to 5.
	  */
	 public  int getSelectedReportingPeriodIndex () {
		return (selectedReportingPeriodIndex == null) ? getMaxIndex() :selectedReportingPeriodIndex; 
	}

	 public Integer getStoreKey() {
	    return mStoreKey;
    }
	 
	public boolean hasReportingPeriods () {
		return ((reportingPeriodList != null) && (reportingPeriodList.isEmpty() == false));
	}
	  
	public boolean isCurrentReportingPeriod () {
		// True with no explicit selection, since that resolves to the maximum index.
		return ((reportingPeriodList != null) && (getSelectedReportingPeriodIndex() == getMaxIndex()));
	}

	public boolean checkIfReportingPeriodIsValid(int reportingPeriod) {
		boolean result;

		// Only the lower bound is checked: with an oldest loaded ID of 40, ID 39 gives false and
		// 40 or any higher ID gives true. Needs a non-null list.
		result = (reportingPeriodList.size() > 0 && reportingPeriod >= reportingPeriodList.get(0).reportingPeriodID) ? true : false;
		return result;
	}

	public boolean doesReportingPeriodContainDate (ReportingPeriodData reportingPeriodData, Date date) {
		boolean returnValue = false;
		if (reportingPeriodData != null && reportingPeriodData.isValid() && date != null) {
			Date endDate = reportingPeriodData.getEndDate(), startDate = reportingPeriodData.getStartDate();
			// Both ends count as inside, so a date exactly at the start or end time matches.
			if ((date.before(endDate) || (date.equals(endDate))) && (date.after(startDate) || (date.equals(startDate)))) {
				returnValue =  true;
			}
		} 
		return returnValue;
	}
	
	/**
	 * Index in reportingPeriodList of the first period whose start equals the date to the
	 * millisecond, or -1; a date matching the third oldest start returns 2.
	 */
	public int correlateDate (Date dateToMatch) {
		int returnValue = -1;
		if (dateToMatch != null && reportingPeriodList != null) {
			int i = 0;
			for (ReportingPeriodData reportingPeriodData : reportingPeriodList) {
				if (reportingPeriodData.getStartDate().equals(dateToMatch) == false) {
					i++;
				} else {
					returnValue = i;
					break;
				}
			}
		}
		return returnValue;
	}
	/*
	 * This will reset reportingPeriod, attempting to match the current date.
	 * Falls back to the newest reporting period when nothing is selected yet or no match is found.
	 */
	public synchronized void resetReportingPeriod (boolean force) {
		PulseLog.getInstance().enter(TAG);
		
		// Order matters: the date match runs only when a list and a selection exist and force is
		// false, and it sets the index itself on success. Otherwise the newest period is chosen;
		// with force true and a selection present, the selection is left as it is.
		if (reportingPeriodList == null || selectedReportingPeriodIndex == null || (force == false && !resetReportingPeriod())) {
			selectedReportingPeriodIndex = getMaxIndex();
			PulseLog.getInstance().d(TAG, String.format("Not reporting period found, so setting to %d", selectedReportingPeriodIndex));			
		}

		PulseLog.getInstance().enter(TAG);
	}
	
	private boolean resetReportingPeriod() {
		boolean returnValue = false;
		PulseLog.getInstance().enter(TAG);
		// Scans oldest first and keeps the first period containing now, so overlapping periods
		// resolve to the older one.
		Date date = new Date (System.currentTimeMillis());
		if (reportingPeriodList != null ) { 
			for (int i = 0; i < reportingPeriodList.size(); i++) {
				if (doesReportingPeriodContainDate( reportingPeriodList.get(i), date)) {
					selectedReportingPeriodIndex = i;
					returnValue  = true;
					break;
				}
			}
		}
		PulseLog.getInstance().exit(TAG);
		return returnValue;
	}
	   
	
	/**
	 * Restores the selection by ID after the list was rebuilt, since positions shift when periods
	 * are added or dropped by the window.
	 */
	private void resetSelectedIndex (int reportingPeriod) {
		boolean found = false;
		int i;
		
		if (reportingPeriodList != null) {
			for (i = 0; i < reportingPeriodList.size(); i++) {
    			if (reportingPeriodList.get(i).getReportingPeriodID() == reportingPeriod) {
    				selectedReportingPeriodIndex = i;
    				found = true;
    				break;
    			}
    		}
    		
    		// An ID no longer in the window falls back to the newest period.
    		if (found == false) {
    			selectedReportingPeriodIndex = getMaxIndex();
    		}
    		
    		// We changed the reporting period, tell the world
    		Intent intent = new Intent();
    		intent.setAction("com.norsarel.hsr.pulse.actions.ACTION_REPORTING_PERIOD_UPDATE");
    		// Sent even when the ID was not found, so listeners refresh after every rebuild of an
    		// existing list.
    		sendBroadcast(intent);
			
		}
		
	}
	
	private void sendBroadcast (Intent intent) {
		// Uses the application object's context rather than the stored one; without it the intent
		// is dropped and only an error is logged.
		Pulse applicationContext = Pulse.sharedInstance();
		if ( applicationContext != null && applicationContext.getApplicationContext() != null) {
			Pulse.sharedInstance().getApplicationContext().sendBroadcast(intent);
		} else {
			PulseLog.getInstance().e(TAG, String.format("No Pulse application context to send broadcast data"));

		}
	}
	/**
	 * Leaves context and the allReportingPeriods flag alone; afterwards the getters behave as
	 * before any load.
	 */
	public void clearCalendarData () {
		selectedReportingPeriodIndex = null;
		mStoreKey = null;
		reportingPeriodList = null;
		rawDataList = null;


	}

	public synchronized void setNextReportingPeriod () {
		// Higher indexes are newer, so this steps one period forward and does nothing at the
		// newest.
		if (getSelectedReportingPeriodIndex() != getMaxIndex()) {
			setSelectedReportingPeriodIndex(getSelectedReportingPeriodIndex() + 1);
		}
		
	}
	
	public synchronized void setPreviousReportingPeriod () {
		// Steps one period back; at index 0, the oldest, nothing changes.
		if (getSelectedReportingPeriodIndex() != 0) {
			setSelectedReportingPeriodIndex(getSelectedReportingPeriodIndex() - 1);
		}
		
	}

	 public synchronized void setRTReportingPeriods (List<RTReportingPeriod> rawData, Integer storeKey, boolean allReportingPeriods) {
	    
	 
    	int i;
    	Integer reportingPeriod = null;
    	int len = 0;
    	Date window = null;
    	
    	// store this together with the currently selected reportingPeriod
    	mStoreKey = storeKey;
    	// Nothing chosen means the newest period is shown; that must still hold after the reload.
    	boolean followNewest = (selectedReportingPeriodIndex == null);
    	// Read before the list is cleared, so the selected ID can be found again in the rebuilt
    	// list.
    	reportingPeriod = getReportingPeriod();
    	
    	// Both branches leave the field equal to the argument.
    	if (this.allReportingPeriods == null) {
    		this.allReportingPeriods = allReportingPeriods;
    	} else if (allReportingPeriods != this.allReportingPeriods) {
    		this.allReportingPeriods = allReportingPeriods;
    	}
    	
    	// Null or empty input changes nothing but the store key and flag, so the old list and
    	// selection stay.
    	if ((rawData != null) && (rawData.isEmpty() == false)) {
    		int n = rawData.size();
    		ReportingPeriodData[] tmpReportingPeriodList = new ReportingPeriodData[n];  
    		
	     	for (i = 0; i < rawData.size(); i++) {
	    		int reportingPeriodID = rawData.get(i).getReportingPeriodID();
		        String startTime = rawData.get(i).getStartTime();
		        String endTime = rawData.get(i).getEndTime();
		        
		        // The unparsed text is kept as well, as startTime and endTime.
		        Date startDate = getDateFromTimeStamp(startTime);
		        Date endDate = getDateFromTimeStamp(endTime);
		        String calendarDate = getDisplayDate(startDate);
		        tmpReportingPeriodList[i] = new ReportingPeriodData();
		        tmpReportingPeriodList[i].setData(reportingPeriodID, startTime, endTime, startDate, endDate, calendarDate);
		        
		    	
			}
	     	
	     	// Newest start first; periods with no start date go to the end.
	     	Arrays.sort(tmpReportingPeriodList, new ReportingPeriodComparator());
	     	
	     	// we only want reporting periods that are in our window
	     	window = new Date (tmpReportingPeriodList[0].getStartDate().getTime() - BuildConfig.REPORTING_PERIOD_WINDOW.intValue() * MS_PER_DAY);
	     	
	     	// The existing list object is reused and emptied, so anyone holding it from
	     	// getReportingPeriodList sees the new content.
	     	if (reportingPeriodList == null) { 
				reportingPeriodList = new ArrayList<ReportingPeriodData> ();
			} else {
				reportingPeriodList.clear();
				// Cleared so the stored index cannot point past the new list; resetSelectedIndex
				// restores it below.
				selectedReportingPeriodIndex = null;
			}
	     	// the sorted array is newest first, so inserting at the front leaves the list oldest first
	     	for (i = 0, len = tmpReportingPeriodList.length; i < len; i++) {
	     		// Example: with a window of 30 days and the newest start at day 100, starts after
	     		// day 70 are kept; a start exactly at day 70 is not, and since the array is sorted
	     		// the loop stops at the first one too old.
	     		if (allReportingPeriods == false) {
		     		if (tmpReportingPeriodList[i].getStartDate().after(window)) {
		     			reportingPeriodList.add(0, tmpReportingPeriodList[i]);
		     		} else {
		     			break;
		     		}
	     		} else { 
	     			reportingPeriodList.add(0, tmpReportingPeriodList[i]);
	     		}
	     	}
	     	
	     	// The update broadcast goes out whenever a known list is read again; with no previous
	     	// choice the index is emptied again, so the newest period is used.
	     	if (reportingPeriod != null) {
	     		// On the first load reportingPeriod is null, so no broadcast is sent and the
	     		// selection stays null, meaning the newest.
	     		resetSelectedIndex(reportingPeriod);
	     		if (followNewest) {
	     			selectedReportingPeriodIndex = null;
	     		}
	     	}
	     	
	     	
	     	// save the raw data list
	     	if ( rawDataList == null) {
	     		 rawDataList = new ArrayList<ReportingPeriodData>();
	     	} else {
	     		rawDataList.clear();
	     	}
	     	// Kept in array order, newest first, including periods dropped by the window.
	     	Collections.addAll(rawDataList, tmpReportingPeriodList);
	     	
    	}
    	
	 }
	 
	/**
	 * Stores the caller's list object itself and leaves the selection and rawDataList unchanged.
	 */
	public void setReportingPeriodList(List<ReportingPeriodData> reportingPeriodList) {
		this.reportingPeriodList = reportingPeriodList;
	}
	
	public synchronized void setReportingPeriods (List<ReportingPeriod> rawData, boolean allReportingPeriods) {
    
	   List<RTReportingPeriod>  rtRawDataList = null;
    	if ((rawData != null ) && (rawData.isEmpty() == false)) {
    		int len = rawData.size();
    		rtRawDataList = new ArrayList <>();
    		for (int i = 0; i < len; i++) {
    			int reportingPeriodID = rawData.get(i).getReportingPeriodID();
				String startTime = rawData.get(i).getStartTime();
				String endTime = rawData.get(i).getEndTime();
    			rtRawDataList.add(new RTReportingPeriod (reportingPeriodID, startTime, endTime));
    		}
    		
    		// Reuses the current store key, so the key from setStoreKey or the last real-time load
    		// stays.
    		setRTReportingPeriods (rtRawDataList , mStoreKey, allReportingPeriods);
    	
    	}

	 }
	 
	public synchronized void setSelectedReportingPeriodIndex (int index) {
		
		PulseLog.getInstance().enter(TAG, String.format("index = %d", index));
		
		// Indexes above the newest are ignored; no broadcast is sent and the selection is
		// unchanged.
		if ( index <= getMaxIndex()) {
			if (reportingPeriodList != null) {
				// With nothing selected yet, the newest period is the one shown and the one left.
				selectedReportingPeriodIndex = getSelectedReportingPeriodIndex();
				// Clamps a stored index larger than the current list.
				if (selectedReportingPeriodIndex > reportingPeriodList.size() - 1) {
					selectedReportingPeriodIndex = reportingPeriodList.size() - 1;
				}
				ReportingPeriodData reportingPeriodPrevioudData = reportingPeriodList.get(selectedReportingPeriodIndex);
				ReportingPeriodData reportingPeriodCurrentData = reportingPeriodList.get(index);
				if ((reportingPeriodPrevioudData != null) && (reportingPeriodCurrentData != null)) {
					long reportingPeriodPreviousDateTime = reportingPeriodPrevioudData.getStartDate().getTime();
					long reportingPeriodCurrentDateTime = reportingPeriodCurrentData.getStartDate().getTime();
					
					// Positive when moving to a newer period: a step from a period starting 7 days
					// earlier gives 604,800,000 ms.
					long timeDiff =  reportingPeriodCurrentDateTime - reportingPeriodPreviousDateTime;
					// Selecting the already selected period sends nothing.
					if (selectedReportingPeriodIndex != index) {
						Intent intent = new Intent();
						intent.setAction("com.norsarel.hsr.pulse.actions.ACTION_REPORTING_PERIOD_CHANGE");
						intent.putExtra("REPORTING_PERIOD_CHANGE", timeDiff);
						sendBroadcast(intent);
					}
				}
			}
			
			// Stored after the broadcast, so the intent goes out before the index changes.
			setSelectedReportingPeriodIndexNoBroadcast(index);
			
			PulseLog.getInstance().exit(TAG, String.format("selectedReportingPeriodIndex  = %d, %d", selectedReportingPeriodIndex, getReportingPeriod()));
			
		}
		
	}
     
     /**
      * Same bound check as the broadcasting setter but without any intent, for callers that set
      * the position silently.
      */
     public synchronized void setSelectedReportingPeriodIndexNoBroadcast(int index) {
    	 if ( index <= getMaxIndex()) {
    		 selectedReportingPeriodIndex = index;
    	 }
     }
	       
	   public void setStoreKey (Integer storeKey) {
		   mStoreKey = storeKey;
	   }
	   
	 public void reloadReportingPeriods () {
	   }
	 
	 /*
	 * retrieve the most current list of reporting periods
	 */
	public synchronized void reloadReportingPeriods (Activity activity) {
		PulseLog.getInstance().enter(TAG);
		
		try {
			// do some quick sanity checking
			if (!(activity instanceof FragmentActivityBase) ) {
				IllegalArgumentException e =new IllegalArgumentException ("Activity not of type " +FragmentActivityBase.class.getName());
			}
			
			// The task is built with the context from getInstance and the current store key.
			Tasks task = Tasks.CONFIG_REPORTING_PERIOD_V2.setParameters(context, new BaseRequestHelper().new BaseTaskParameters ()
					.setStoreKeyInt(mStoreKey));
			TaskManager.getInstance().run((FragmentActivityBase)activity, task );		
			
		} catch (PulseException pe) {
			
			// Failure to start is only logged at debug level; the caller gets no signal.
			PulseLog.getInstance().d(TAG, "Error attempting to start " + Tasks.CONFIG_REPORTING_PERIOD_V2.name(), pe);
		}

		PulseLog.getInstance().exit(TAG);
		
	}
	
	 /*
	  * check if the reportingPeriod is up to date and refreshes the reporting periods if not. 
	  */
	 public boolean checkReportingPeriodUpToDate (Activity activity, int reportingPeriod) {
		 // A wrong activity type fails here before any list access.
		 if (!(activity instanceof FragmentActivityBase) ) {
			throw new IllegalArgumentException ("Activity not of type " +FragmentActivityBase.class.getName());
		}
		 // Throws if the list is empty.
		 if (reportingPeriodList == null || reportingPeriod > reportingPeriodList.get(getMaxIndex()).getReportingPeriodID()) {
			reloadReportingPeriods(activity);
			// True means a reload was requested, not that the list already holds the new period.
			return true;
		}

		 return false;
	 }
	
		public boolean checkReportingPeriodUpToDate (Activity activity, Date newRPChangeDate) {
			
			boolean result = true;
			
			// The date must not be null; its toString runs before any check.
			PulseLog.getInstance().enter(TAG, "Entering checkReportingPeriodUpToDate: " + newRPChangeDate.toString());
			try {
				// do some quick sanity checking
				if (!(activity instanceof FragmentActivityBase) ) {
					throw new IllegalArgumentException ("Activity is not of type " +FragmentActivityBase.class.getName());
				}
				
				if (reportingPeriodList == null) {
					PulseLog.getInstance().d(TAG, "Null, so reloading reporting periods");
					reloadReportingPeriods(activity);
				} else {
				
					// Compared with the newest period's end date; a change date equal to that end
					// does not trigger a reload.
					boolean needsToRefresh = newRPChangeDate.after(reportingPeriodList.get(getMaxIndex()).getEndDate());
					if (needsToRefresh) {
						
						PulseLog.getInstance().d(TAG, String.format("%s newer than what we know about", newRPChangeDate));
						
						reloadReportingPeriods(activity);
						
					} else {
						PulseLog.getInstance().d(TAG, String.format("Default returning false: %s", newRPChangeDate));
						result = false;
					}
					
				}
					
				
			}  finally {
				// Runs even when the activity check throws, so enter and exit log entries stay
				// paired.
				PulseLog.getInstance().exit(TAG);
			}
			
			return result;
			
		}
		 
}
