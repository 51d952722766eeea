/*
 * Base activity that keeps the current page, a reporting period and a store id for subclasses, and
 * carries the page and reporting period across recreation through the instance state bundle.
 * onCreate takes the page from the saved bundle or defaults to News_Main, and
 * onRestoreInstanceState sets the page and reporting period again from the same keys. Results from
 * the screenshot e-mail request go to EmailUtils before the normal result handling.
 */
package com.norsarel.pcr.pulse.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;

import com.norsarel.hsr.pulse.utils.PC;
import com.norsarel.hsr.pulse.utils.activity.ActivityActionSheet;
import com.norsarel.pcr.pulse.utils.EmailUtils;
import com.norsarel.pcr.pulse.utils.PulseLog;

public class AppletBaseActivity extends ActivityActionSheet
{
	private final static String	TAG	                    = AppletBaseActivity.class.getName();

	private PageEnum	        mPage;
	private Integer	            mReportingPeriod;
	private Integer	            mStoreId;

	protected enum PageEnum
	{
		RealTime_Main,
		RealTime_History,
		RealTime_Fuel,
		Forecourt_Summary,
		Forecourt_Errors,
		Forecourt_CarWash,
		News_Main,
		News_Items,
		News_Fuel
	}
	
	protected PageEnum getPage()
    {
        return this.mPage;
    }
	
	public Integer getReportingPeriod()
    {
        return mReportingPeriod;
    }
	
	public Integer getStoreId()
	{
		return this.mStoreId;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// request code used when sending a screenshot by e-mail
		if (requestCode == PC.EMAIL_SCREENSHOT)
			EmailUtils.handleEmailScreenshotResult(this, data, resultCode);

		// The super call runs for every request code, including the screenshot one.
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        // If the bundle exists but lacks PageKey, the cast yields null and the page is null.
        this.mPage = (savedInstanceState != null) ? (PageEnum) savedInstanceState.get("PageKey") : PageEnum.News_Main;
    }

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		boolean returnValue = super.onCreateOptionsMenu(menu);

		return returnValue;
	}
	
	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState)
	{
		PulseLog.getInstance().enter(TAG);

        super.onRestoreInstanceState(savedInstanceState);
		
		if (savedInstanceState != null)
		{
	        this.setPage((PageEnum) savedInstanceState.get("PageKey"));
	        // A missing ReportingPeriodKey leaves the reporting period null.
	        this.setReportingPeriod((Integer) savedInstanceState.get("ReportingPeriodKey"));
		    
		}
		
		PulseLog.getInstance().exit(TAG);	
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		PulseLog.getInstance().enter(TAG);

		super.onSaveInstanceState(outState);

		// Only the page and the reporting period are written; mStoreId is not part of the saved
		// state.
		outState.putSerializable("PageKey", this.getPage());
		outState.putSerializable("ReportingPeriodKey", this.getReportingPeriod());

		PulseLog.getInstance().exit(TAG);
	}
	
	protected void setPage(PageEnum page)
    {
        this.mPage = page;
    }
	
	public void setReportingPeriod(Integer reportingPeriod)
    {
        this.mReportingPeriod = reportingPeriod;
    }
	
	public void setStoreId(Integer storeId)
	{
		this.mStoreId = storeId;
	}
}
