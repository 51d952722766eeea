package com.norsarel.hsr.pulse.forecourt.forecourtList;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import com.norsarel.hsr.pulse.forecourt.model.ForecourtAbandonedFuelSaleData;
import com.norsarel.hsr.pulse.forecourt.model.ForecourtCardReadErrorData;
import com.norsarel.hsr.pulse.forecourt.model.ForecourtCustomPumpStatusClickListener;
import com.norsarel.hsr.pulse.forecourt.model.ForecourtEventDetailData;
import com.norsarel.hsr.pulse.forecourt.model.ForecourtFuelFlowRateData;
import com.norsarel.hsr.pulse.forecourt.model.ForecourtFuelSaleDetailData;
import com.norsarel.hsr.pulse.forecourt.model.ForecourtFuelSummaryData;
import com.norsarel.hsr.pulse.forecourt.model.ForecourtPumpPrinterStatusData;
import com.norsarel.hsr.pulse.forecourt.model.ForecourtPumpStatusData;
import com.norsarel.hsr.pulse.forecourt.model.ForecourtPumpStatusDetailData;
import com.norsarel.hsr.pulse.forecourt.model.ForecourtTankLevelData;
import com.norsarel.pcr.pulse.forecourt.model.Forecourt;

/**
 * Also serves as its own pump status click listener, so row clicks in this page come back to this
 * fragment.
 */
public class ForecourtListPageFragment extends Fragment implements ForecourtCustomPumpStatusClickListener{

	private static final String TAG;

	private int mCurrentPage=0;
	/**
	 * Starts as an empty string, not null, so string comparisons on the current action work before
	 * any action is set.
	 */
	private String mCurrentAction="";
	private View mView;

	private int mStoreKey;
	private int mDeviceAddress;
	private int mDeviceType;
	private int mFuelingPointNumber;
	private long mFuelingHourTime;
	private int mHoseNumber;
	private int mActionType;
	private String mDataValue="";
	private String mStartTime;
	private String mEndTime;
	private String mProductName;
	private int mTerminalID;
    private long mReportingPeriodChange;
    /**
     * Boxed Integer rather than int, so this field can hold null, unlike the other int fields;
     * unboxing it while null throws NullPointerException.
     */
    private Integer mReportingPeriod;

    private TextView noData;
    private ListView listView;
	private ViewStub listHeader;
    private ProgressBar progressBar;
	private LinearLayout graphLayout;


	private Drawable upArrow;
	private Drawable downArrow;
	private Drawable unselected;
	/**
	 * Starts at the Default sort value; the arrow drawables above go with the chosen sort.
	 */
	private int sortSelected=Forecourt.ListSortSelected.Default.getValue();

    private Number[] graphXValues;
    private Number[] graphYValues;
	private boolean isGraphDataLoaded;
	private boolean mFirstTaskLoad;

    /**
     * Car wash status uses the same element type as pump status, so both arrays can be filled from
     * the same kind of data.
     */
    private ForecourtPumpStatusData[] carWashStatusData;
    private ForecourtPumpStatusData[] pumpStatusData;
    private ForecourtPumpStatusDetailData [] deviceStatusDetailData;
    private ForecourtPumpPrinterStatusData[] pumpPrinterStatusData;
    private ForecourtTankLevelData[] tankLevelData;
    private ForecourtFuelFlowRateData[] fuelFlowRateData;
    private ForecourtCardReadErrorData[] cardReadErrorData;
	private ForecourtAbandonedFuelSaleData[] abandonedSaleData;
	private ForecourtEventDetailData[] eventDetailData;
	private ForecourtFuelSummaryData[] fuelSummaryData;
	private ForecourtFuelSaleDetailData[] fuelSaleDetailData;
	private int numOfPumps;




	private ForecourtPumpStatusAdapter deviceStatusAdapter;
	private ForecourtPumpStatusDetailAdapter deviceStatusDetailAdapter;
	private ForecourtPumpPrinterStatusAdapter ppsAdapter;
	private ForecourtTankLevelAdapter tankLevelAdapter;
	private ForecourtFuelFlowRateAdapter ffrAdapter;
	private ForecourtCardReadErrorAdapter creAdapter;
	/**
	 * This adapter for event detail rows is typed as the card read error detail adapter, so
	 * changing that adapter's row layout also changes the event detail list.
	 */
	private ForecourtCardReadErrorDetailAdapter eventDetailAdapter;
	private ForecourtAbandonedSaleAdapter abandonedSaleAdapter;
	private ForecourtFuelSummaryAdapter fuelSummaryAdapter;
	private ForecourtFuelSaleDetailAdapter fsdAdapter;



}
