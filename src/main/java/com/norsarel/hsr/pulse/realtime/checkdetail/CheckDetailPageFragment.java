/*
 * Shows the detail page for one check: a coloured header with store, register, cashier and
 * business date, a list of items, a footer list of payments, totals, transaction-level discounts
 * and a weather icon. onCreate reads the check GUID, store key, optional business date, terminal
 * id and check type from the arguments. onCreateView builds the layout, and onActivityCreated sets
 * the action type and loader id before handing over to the base class. startTask either runs a
 * server task for the check or, when RealTimeDataModel already holds it, sends the success
 * broadcast directly. notifyAdapter restarts the loader, and onLoadFinished stores the result in
 * mCheck and fills every view from it.
 */
package com.norsarel.hsr.pulse.realtime.checkdetail;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.loader.content.Loader;

import com.norsarel.hsr.pulse.app.Pulse;
import com.norsarel.hsr.pulse.realtime.BaseListFragment;
import com.norsarel.hsr.pulse.realtime.CheckUtils;
import com.norsarel.hsr.pulse.realtime.model.CheckDetailModel;
import com.norsarel.hsr.pulse.realtime.model.RealTimeDataModel;
import com.norsarel.hsr.pulse.store.model.Store;
import com.norsarel.hsr.pulse.utils.CountrySettings;
import com.norsarel.hsr.pulse.utils.FormatUtils;
import com.norsarel.hsr.pulse.utils.NumberFormatter;
import com.norsarel.hsr.pulse.utils.PC;
import com.norsarel.hsr.pulse.utils.activity.FragmentActivityBase;
import com.norsarel.hsr.pulse.weather.WeatherCondition;
import com.norsarel.hsr.pulse.weather.WeatherEnum;
import com.norsarel.pcr.pulse.R;
import com.norsarel.pcr.pulse.calendar.GlobalCalendar;
import com.norsarel.pcr.pulse.exceptions.PulseException;
import com.norsarel.pcr.pulse.tasks.BaseRequestHelper;
import com.norsarel.pcr.pulse.tasks.RealTimeRequestHelper;
import com.norsarel.pcr.pulse.tasks.TaskManager;
import com.norsarel.pcr.pulse.tasks.Tasks;
import com.norsarel.pcr.pulse.tasks.web.realtime.CheckDetailWebRequest;
import com.norsarel.pcr.pulse.utils.DateTimeUtils;
import com.norsarel.pcr.pulse.utils.DeprecationUtils;
import com.norsarel.pcr.pulse.utils.PulseLog;

import java.util.ArrayList;
import java.util.Collection;

/**
 * List fragment over CheckDetail models; the base class supplies the loader manager, the
 * task-in-progress flag and the list view that onCreateView nests inside this page's layout.
 */
public class CheckDetailPageFragment extends BaseListFragment<CheckDetailModel.CheckDetail>
{
    private static final String LOG_TAG = CheckDetailPageFragment.class.getCanonicalName();

    /**
     * Comes from the CHECK_ID argument and is empty when absent; it keys the loader, the cache
     * lookup, both action strings and the request parameters.
     */
    private String             mCheckGuid;
    /**
     * Business-date timestamp string from CHECK_DOB. When set, it is sent with ACTION_CHECK_DETAIL
     * requests and shown instead of the check's own open time.
     */
    private String             mCheckDOB = null;
    /**
     * Read from GlobalCalendar in onCreate and sent with ACTION_CHECK_DETAIL requests.
     */
    private Integer            mReportingPeriod;
    /**
     * Set only when the arguments carry the terminal key; while null, the header uses the terminal
     * id stored in the check.
     */
    private Integer            mTerminalId = null;
    private float              mDensity;
    private String             mNoDataSymbol;

    /**
     * Root layout inflated in onCreateView; every header, footer, discount and weather lookup
     * searches it.
     */
    private ViewGroup          mView;
    private LinearLayout       discountLL;
    private String             mCheckAction;
    /**
     * The base class's list view, nested in the detail placeholder; showCheck toggles it against
     * noData.
     */
    View                       lV;
    private TextView           noData;
    /**
     * Read from REALTIME_CHECK_TYPE, or else ACTION_TYPE. It picks the header background colour;
     * type 5 also gets cyan text, and type 7 skips the item-void colouring.
     */
    private int                mCheckType;

    /**
     * Built in onCreate from the check GUID; getActionType uses it for ACTION_WEATHER_CONDITION.
     */
    private String             mWeatherAction;

    /**
     * StoreKey argument as a decimal string for the loader, cache lookup and request; mStoreKeyInt
     * holds the same number for the store lookup.
     */
    private String             mStoreKey;
    private CheckDetail2Adapter mAdapter;

    private ListView       mList;

    private CheckDetailPaymentAdapter mPaymentAdapter;

    private WeatherCondition   mWeatherCondition;
    /**
     * Last check delivered by the loader. It stays null until the first onLoadFinished, and
     * setCheckHeader does nothing while it is null.
     */
    private CheckDetailModel.CheckDetail mCheck = null;

    private String             mRGMStoreKey;
    private int                mStoreKeyInt;
    private final int          READ_FREQUENCY = 0;
    /**
     * When true, setWeather shows an icon even without a condition, using the UNKNOWN icon.
     */
    private boolean            mWeatherLoaded = false;
    /**
     * Chooses between the RG_TRANSFER_CHECK_DETAIL_ACTION and ACTION_CHECK_DETAIL types in
     * onActivityCreated.
     */
    private boolean            mRGMCheck      = false;

    /**
     * Fragments need a public no-argument constructor so the platform can recreate them; all
     * per-check data comes from the argument bundle in onCreate.
     */
    public CheckDetailPageFragment()
    {
        mCheck = null;
        mWeatherCondition = null;
        mCheckDOB = null;
        mTerminalId = null;
        mWeatherLoaded = false;
        mRGMCheck = false;
    }

    /**
     * Binds an empty payment adapter to the payment_list inside the given footer, and
     * onLoadFinished fills it later. onCreateView calls it with the inflated footer, and
     * onLoadFinished calls it again with check_footer_layout from mView if the adapter is still
     * null.
     */
    private void createPaymentAdapter(ViewGroup footer)
    {
        PulseLog.getInstance().enter(LOG_TAG);

        // Create the list adapter
        mPaymentAdapter = new CheckDetailPaymentAdapter(getActivity(), R.layout.realtime_checkdetail_payment_item,
                new ArrayList<>());

        ListView mPaymentList = (ListView) footer.findViewById(R.id.payment_list);
        mPaymentList.setAdapter(mPaymentAdapter);

        PulseLog.getInstance().exit(LOG_TAG);
    }

    /**
     * Builds a condition only when the check and its head open time exist, and otherwise returns
     * null, which setWeather treats as no condition. The code is narrowed to a byte, so for
     * example 300 becomes 44.
     */
    private WeatherCondition getWeatherCondition(CheckDetailModel.CheckDetail c)
    {
        WeatherCondition condition = null;

        if (c != null && c.Head.OpenTime != null)
        {
            condition = new WeatherCondition();
            condition.Condition = (byte) c.getWeatherCondition();
        }

        return condition;
    }

    /**
     * Stops any running task of this type, then starts it again with loadFromServer true. The
     * check is therefore fetched again unless the model already holds it.
     */
    private void restartTask(Integer type)
    {
        stopTask(type);
        startTask(true, type);
    }

    /**
     * Fills the header and footer views from mCheck and the arguments. The colour steps run in
     * order, so the later one wins: the check-type colour first, then the void colour when any
     * item has type 2, except for check type 7.
     */
    private void setCheckHeader()
    {
        PulseLog.getInstance().enter(LOG_TAG);

        try
        {
            if (mCheck != null)
            {

                TextView mCheckLabel = (TextView) mView.findViewById(R.id.check_number);
                TextView mCheckNumText = (TextView) mView.findViewById(R.id.check_number_label);

                TextView mReg = (TextView) mView.findViewById(R.id.server);
                TextView mRegLabel = (TextView) mView.findViewById(R.id.server_label);

                TextView mStoreName = (TextView) mView.findViewById(R.id.store_name);
                TextView mOpenTime = (TextView) mView.findViewById(R.id.open_time);
                TextView mBDLabel = (TextView) mView.findViewById(R.id.business_date_label);
                TextView mCashierName = (TextView) mView.findViewById(R.id.employeeName);

                // The store comes from the shared Pulse instance by its integer key. A missing
                // store or name sets empty text, so no earlier name is left showing.
                Store store = Pulse.sharedInstance().getStoreByKey(mStoreKeyInt);
                if (store != null && store.getName() != null)
                {
                	mStoreName.setText(store.getName());
                }
                else
                {
                	mStoreName.setText("");
                }
                
                // A null colour leaves the header background and text colours as the layout
                // defines them.
                Integer checkTypeColor = CheckUtils.getRowColorByCheckType(getContext(), mCheckType);
                
                if (checkTypeColor != null)
                {
                    ((RelativeLayout) mView.findViewById(R.id.check_header_layout)).setBackgroundColor(checkTypeColor);
                    
                    int color;
                    
                    if (mCheckType == 5)
                    {
                    	color = Color.CYAN;
                    } 
                    else 
                    {
                    	color = DeprecationUtils.getColor(getActivity(), android.R.color.white);
                    }
                    
                    
                    mCheckLabel.setTextColor(color);
                    mCheckNumText.setTextColor(color);
                    mStoreName.setTextColor(color);
                }

				// Check type 7 keeps its type colour even when items are voided.
				if (mCheckType != 7)
				{
					if (hasItemLevelVoid(mCheck.ItemsList))
					{
						((RelativeLayout) mView.findViewById(R.id.check_header_layout)).setBackgroundColor(DeprecationUtils.getColor(getActivity(), R.color.realtime_void));
						int voidColor = DeprecationUtils.getColor(getActivity(), android.R.color.white);
						mCheckLabel.setTextColor(voidColor);
						mCheckNumText.setTextColor(voidColor);
						mStoreName.setTextColor(voidColor);
					}
				}

                // Head may be null, and then the check number view is given null text.
                mCheckLabel.setText(mCheck.Head != null ? mCheck.Head.CheckId : null);

				// A terminal id from the arguments takes precedence over the one in the check.
				int terminalId = mTerminalId != null ? mTerminalId.intValue() : mCheck.getTerminalId();

                // Terminal 100 is labelled as the fuel island and hides the register number and
                // cashier. Any other id, for example 3, shows the register label, the text " 3"
                // and the cashier name.
                if ( terminalId == 100)
                {
                    mRegLabel.setText(R.string.fuel_island);
                    mReg.setVisibility(View.GONE);
                    mCashierName.setVisibility(View.GONE);
                }
                else
                {
                    mRegLabel.setText(getResources().getString(R.string.register));
                    mReg.setText(" " + terminalId);
                    mCashierName.setText(mCheck.Head != null? mCheck.Head.CashierName : null);
                }
                
                // The argument business date is parsed by DateTimeUtils and shown as yyyy-MM-dd.
                // Without it the check's OpenTime is used, and if that is missing too, both the
                // date label and the value are hidden.
                if (mCheckDOB != null)
                {
                    mOpenTime.setText(DateFormat.format("yyyy-MM-dd", new DateTimeUtils().getDateFromTimestamp(mCheckDOB)));
                }
                else
                {
                    if (mCheck.OpenTime == null)
                    {
                        mBDLabel.setVisibility(View.GONE);
                        mOpenTime.setVisibility(View.GONE);
                    }
                    else
                    {
                        mOpenTime.setText(DateFormat.format("yyyy-MM-dd", mCheck.OpenTime));
                    }
                }

                // A check without Sum shows zero for the subtotal, total and tax.
                double sub = mCheck.Sum != null ? mCheck.Sum.Sub : 0.0;
                double tot = mCheck.Sum != null ? mCheck.Sum.Total : 0.0;
                double tax = mCheck.Sum != null ? mCheck.Sum.Tax : 0.0;

                // Setup footer TextView
                ViewGroup footer = (ViewGroup) mView.findViewById(R.id.check_footer_layout);

                TextView subTotalValue = (TextView) mView.findViewById(R.id.sub_total);
                TextView subTotalLabel = (TextView) mView.findViewById(R.id.sub_total_label);

                // Subtotal, total and tax are formatted by the same call: two decimals in the
                // store locale and country.
                String subTotalFormatted = NumberFormatter.formatCurrency(Double.valueOf(sub), 0.0, 2,
                        RealTimeDataModel
                                .getInstance().getStoreLocale(), false, 11, RealTimeDataModel.getInstance()
                                .getStoreCountryCode());

                subTotalValue.setText(subTotalFormatted);

                TextView totalLabel = (TextView) mView.findViewById(R.id.total_label);
                TextView totalValue = (TextView) mView.findViewById(R.id.total);

                // The close time is written only when present; otherwise the view keeps whatever
                // text it already has.
                if (mCheck.Head.CloseTime != null)
                {
                    TextView closeTime = (TextView) mView.findViewById(R.id.close_time);
                    closeTime.setText(" " + FormatUtils.formatTime(mCheck.Head.CloseTime));
                }

                String totalFormatted = NumberFormatter.formatCurrency(Double.valueOf(tot), 0.0, 2,
                        RealTimeDataModel
                                .getInstance().getStoreLocale(), false, 11, RealTimeDataModel.getInstance()
                                .getStoreCountryCode());

                totalValue.setText(totalFormatted);

                String taxFormatted = NumberFormatter.formatCurrency(Double.valueOf(tax), 0.0, 2,
                        RealTimeDataModel
                                .getInstance().getStoreLocale(), false, 11, RealTimeDataModel.getInstance()
                                .getStoreCountryCode());

                ((TextView) mView.findViewById(R.id.tax)).setText(taxFormatted);
            }
        }
        finally
        {
            PulseLog.getInstance().exit(LOG_TAG);
        }
    }

    /**
     * Rebuilds the discount rows in discount_layout. Old rows are removed first so repeated loads
     * do not stack them. Each discount then adds one row with its description and its amount
     * without sign, in parentheses, so -2.50 and 2.50 both show as (2.50) in currency form. A null
     * or empty collection leaves the layout empty.
     */
    private void setTransactionLevelDiscounts(Collection<CheckDetailModel.Discount> discounts)
    {
        discountLL = (LinearLayout) mView.findViewById(R.id.discount_layout);
        discountLL.removeAllViews();

        if (discounts != null && !discounts.isEmpty())
        {
            for (CheckDetailModel.Discount discount : discounts)
            {
                String s = discount.Description;
                Double d = discount.DiscountAmount;

                if (d < 0)
                {
                    d = -d;
                }

                String price = "(" + NumberFormatter.formatCurrency("-1", d, mNoDataSymbol, 2,
                        RealTimeDataModel.getInstance()
                                .getStoreLocale(), false, 10,
                        RealTimeDataModel.getInstance().getCountryCode()) + ")";

                LinearLayout discountRow = (LinearLayout) LayoutInflater.from(getActivity()).inflate(
                        R.layout.realtime_checkdetail_row, null);

                TextView descriptionView = (TextView) discountRow
                        .findViewById(R.id.item_name);
                TextView priceView = (TextView) discountRow.findViewById(R.id.item_price);

                descriptionView.setText(s);
                priceView.setText(price);

                discountLL.addView(discountRow);

            }
        }
    }

    /**
     * Runs only while the fragment is attached, because it needs the activity and resources. The
     * icon shows when the store's country supports weather and either a condition exists or
     * mWeatherLoaded is set; in every other case it is hidden.
     */
    private void setWeather()
    {

        if (isAdded())
        {
            ImageView v = (ImageView) mView.findViewById(R.id.check_weather_condition);
            int visibility = View.GONE;

            if (CountrySettings.isWeatherSupported(RealTimeDataModel.getInstance()
                    .getStoreCountryCode())
                    && (mWeatherCondition != null || mWeatherLoaded))
            {
                visibility = View.VISIBLE;
                WeatherEnum cond = WeatherEnum.UNKNOWN;

                if (mWeatherCondition != null)
                {
                    cond = WeatherEnum.getWeatherEnum(Integer.valueOf(mWeatherCondition.Condition));
                }

                // The icon's bitmap is wrapped in a new BitmapDrawable and set as the background,
                // so the icon resource must be a bitmap drawable for the cast to succeed.
                Bitmap bm = ((BitmapDrawable) DeprecationUtils.getDrawable(getActivity(),
                        cond.icon())).getBitmap();

                v.setBackground(new BitmapDrawable(getResources(), bm));
            }

            v.setVisibility(visibility);
        }
    }

    /**
     * Both views are null-checked because they exist only after onCreateView.
     */
    private void showCheck(boolean showCheck)
    {
        PulseLog.getInstance().enter(LOG_TAG);

        if (showCheck)
        {
            if (lV != null)
            {
                lV.setVisibility(View.VISIBLE);
            }
            if (noData != null)
            {
                noData.setVisibility(View.GONE);
            }
        }
        else
        {
            if (lV != null)
            {
                lV.setVisibility(View.GONE);
            }
            if (noData != null)
            {
                noData.setVisibility(View.VISIBLE);
            }
        }
        PulseLog.getInstance().exit(LOG_TAG);
    }

    @Override
    protected ViewGroup setHeader(ViewGroup listHeader, int selection)
    {
        throw new UnsupportedOperationException("Not implemented.");
    }

    @Override
    protected ViewGroup setHeader(ViewGroup view, int selection, int total)
    {
        throw new UnsupportedOperationException("Not implemented.");
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void createAdapter()
    {
        PulseLog.getInstance().enter(LOG_TAG);

        // Create the list adapter
        mAdapter = new CheckDetail2Adapter(mView.getContext(), R.layout.realtime_checkdetail_row,
                new ArrayList<>());

        // The adapter starts empty and onLoadFinished fills it through updateData. The list's
        // header and footer were already added in onCreateView.
        setListAdapter(mAdapter);

        PulseLog.getInstance().exit(LOG_TAG);
    }

    @Override
    protected void getActionType(Integer type)
    {
        String actionType;

        // Types ACTION_CHECK_DETAIL and RG_TRANSFER_CHECK_DETAIL_ACTION share the check-detail
        // action, and ACTION_WEATHER_CONDITION uses the weather action. Any other type returns
        // without setting an action.
        switch (type)
        {
            case PC.ACTION_CHECK_DETAIL:
            case PC.RG_TRANSFER_CHECK_DETAIL_ACTION:
                actionType = mCheckAction;
                break;

            case PC.ACTION_WEATHER_CONDITION:
                actionType = mWeatherAction;
                break;

            default:
                return;
        }
        super.setupActionType(actionType, type);
    }

    @Override
    protected Tasks getCurrentTask(Integer type)
    {
        PulseLog.getInstance().enter(LOG_TAG, String.format("type = %d", type));

        Tasks currentTask = null;

        try
        {
            // A null type maps to the check-detail task, the same as ACTION_CHECK_DETAIL.
            if (type == null)
            {
                currentTask = Tasks.CHECKDETAIL_V2_REAL_TIME;
            }
            else
            {
                switch (type)
                {
                    case PC.RG_TRANSFER_CHECK_DETAIL_ACTION:
                        currentTask = Tasks.CHECKDETAIL_V2_REAL_TIME;
                        break;

                    case PC.ACTION_CHECK_DETAIL:
                        currentTask = Tasks.CHECKDETAIL_V2_REAL_TIME;
                        break;
                    
                    case PC.ACTION_WEATHER_CONDITION:
                        currentTask = Tasks.WEATHER_CONDITION_TO_DATE;
                        break;
                        
                    // Unknown types are logged and give a null task.
                    default:
                        PulseLog.getInstance().e(LOG_TAG, "Unknown task: " + type);
                        break;
                }
            }
        }
        finally
        {
            PulseLog.getInstance().exit(LOG_TAG);
        }

        return currentTask;
    }

    BaseRequestHelper.BaseTaskParameters getParameters(Integer type)
    {
        RealTimeRequestHelper helper = new RealTimeRequestHelper();
        BaseRequestHelper.BaseTaskParameters param = null;

        // Type RG_TRANSFER_CHECK_DETAIL_ACTION sends only the GUID with the store key "RGM". Type
        // ACTION_CHECK_DETAIL sends the store key, reporting period, GUID and an optional business
        // date. Other types give null parameters.
        switch (type)
        {
            case PC.RG_TRANSFER_CHECK_DETAIL_ACTION:
                // CheckDetailType is an inner class of RealTimeRequestHelper, so it is created
                // through a helper instance.
                RealTimeRequestHelper.CheckDetailType rgmCheckParam = helper.new CheckDetailType();
                rgmCheckParam.setCheckGuid(mCheckGuid);
                param = rgmCheckParam;
                rgmCheckParam.setStoreKey("RGM");
                break;

            case PC.ACTION_CHECK_DETAIL:
                RealTimeRequestHelper.CheckDetailType checkParam = helper.new CheckDetailType();
                checkParam.setStoreKey(String.valueOf(mStoreKey));
                if ( mCheckDOB != null )
                {
                    checkParam.setDateOfBusiness(mCheckDOB);
                }
                checkParam.setReportingPeriodId(mReportingPeriod);
                checkParam.setCheckGuid(mCheckGuid);
                param = checkParam;
                break;
        }

        return param;
    }

	/**
	 * Returns true at the first item with ItemType 2; a null or empty collection gives false.
	 */
	protected boolean hasItemLevelVoid(Collection<CheckDetailModel.Item> items) 
	{
		boolean itemLevelVoid = false;

		if (items != null && !items.isEmpty()) 
		{
			for (CheckDetailModel.Item item : items) 
			{
				if (item.ItemType == 2) 
				{
					itemLevelVoid = true;
					break;
				}
			}
		}
		return itemLevelVoid;
	}
	
    /**
     * Loader id for the check GUID: its decimal value when it parses, else its hash code.
     */
    private int getCheckLoaderId()
    {
        try
        {
            return Integer.parseInt(mCheckGuid);
        }
        catch (NumberFormatException e)
        {
            // For example "42" gives 42, while a GUID with letters or dashes, or a number beyond
            // the int range such as "3000000000", gives its String hash code, which may be
            // negative.
            return mCheckGuid.hashCode();
        }
    }

    @Override
    protected void notifyAdapter(Boolean result, String actionType)
    {
        PulseLog.getInstance().enter(LOG_TAG, String.format("mCheckGuid = %s", mCheckGuid));

        // restartLoader discards any earlier loader for the id, so onLoadFinished receives newly
        // loaded data instead of a cached result.
        if (mLoaderManager != null)
        {
            // The check GUID doubles as the loader id here; a GUID that is not a decimal integer,
            // including the empty string set in onCreate, is keyed by its hash code.
            mLoaderManager.restartLoader(getCheckLoaderId(), null, this);
        }

        PulseLog.getInstance().exit(LOG_TAG);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        PulseLog.getInstance().enter(LOG_TAG);

        // The action type must be set before super.onActivityCreated, which may start the task
        // that uses it. RGM checks use type RG_TRANSFER_CHECK_DETAIL_ACTION and all others use
        // ACTION_CHECK_DETAIL.
        getActionType(mRGMCheck ? PC.RG_TRANSFER_CHECK_DETAIL_ACTION : PC.ACTION_CHECK_DETAIL);

        // This replaces the id set from PAGE_NUMBER in onCreate, so loaders are keyed by check
        // GUID once the activity exists. The id is derived as in notifyAdapter.
        setLoaderId(getCheckLoaderId());

        super.onActivityCreated(savedInstanceState);

        // Dividers are removed so the item rows, list header and footer meet without separators.
        mList.setDivider(null);
        mList.setDividerHeight(0);

        PulseLog.getInstance().exit(LOG_TAG);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        PulseLog.getInstance().enter(LOG_TAG);

        super.onCreate(savedInstanceState);

        mNoDataSymbol = getResources().getString(R.string.no_data_symbol);

        // Retrieve used properties
        Bundle b = getArguments();

        // Retrieve intent extras
        mStoreKey = String.valueOf(b.getInt("StoreKey"));

        // A missing CHECK_ID becomes the empty string, so the action strings and loader id are
        // still built from a non-null value.
        mCheckGuid = b.getString("CHECK_ID");
        if (mCheckGuid == null)
        {
            mCheckGuid = "";
        }
        
        // Build action
        mWeatherAction = CheckUtils.buildCheckActionString(
                "com.norsarel.hsr.pulse.actions.ACTION_REALTIME_CHECK_WEATHER", mCheckGuid);

        PulseLog.getInstance().d(LOG_TAG, String.format("mCheckGuid = %s", mCheckGuid));

        // Bundle.getInt returns 0 for a missing key, so an absent StoreKey becomes 0 here and "0"
        // in mStoreKey.
        mStoreKeyInt = b.getInt("StoreKey");

        // Null when absent, which leaves the business date out of the request and the header.
        mCheckDOB = b.getString("CHECK_DOB");

        mReportingPeriod = GlobalCalendar.getInstance(getActivity()).getReportingPeriod();

        // containsKey is needed because getInt would return 0 for an absent key; this way
        // mTerminalId stays null and the check's own terminal is used.
        if (b.containsKey("REALTIME_CHECK_TERNIMAL_ID"))
        {
            mTerminalId = Integer.valueOf(b.getInt("REALTIME_CHECK_TERNIMAL_ID"));
        }

        // Build action
        mCheckAction = CheckUtils.buildCheckActionString(
                "com.norsarel.hsr.pulse.actions.ACTION_REALTIME_CHECK_DETAIL", mCheckGuid);

        setLoaderId(b.getInt("PAGE_NUMBER", -1));

        // REALTIME_CHECK_TYPE is preferred. Otherwise ACTION_TYPE is read, which gives 0 when
        // neither key is present.
        String actionTypeKey = b.containsKey("REALTIME_CHECK_TYPE") ? "REALTIME_CHECK_TYPE"
                : "ACTION_TYPE";
        mCheckType = b.getInt(actionTypeKey);

        PulseLog.getInstance().exit(LOG_TAG);
    }

    @Override
    public Loader onCreateLoader(int id, Bundle args)
    {
        PulseLog.getInstance().enter(LOG_TAG);

        try
        {
            // The id and args are ignored; every loader created here loads the check for
            // mCheckGuid and mStoreKey.
            return new CheckDetailCursorLoaderExtended(getActivity().getApplicationContext(), mCheckGuid, mStoreKey);
        }
        finally
        {
            PulseLog.getInstance().exit(LOG_TAG);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        PulseLog.getInstance().enter(LOG_TAG);

        mDensity = getResources().getDisplayMetrics().density;

        // Inflated without attaching, because the fragment manager attaches the returned view to
        // the container.
        mView = (ViewGroup) inflater.inflate(R.layout.realtime_checkdetail, container, false);

        // The base list view is nested in the placeholder, so showCheck can hide the whole list
        // while the surrounding layout stays.
        lV = super.onCreateView(inflater, container, savedInstanceState);

        LinearLayout detailView = (LinearLayout) mView.findViewById(R.id.check_detail_placeholder);
        detailView.addView(lV);

        mList = (ListView) lV.findViewById(android.R.id.list);
        noData = (TextView) mView.findViewById(R.id.check_no_data);

        // The header and footer are added before createAdapter sets the list adapter, which older
        // ListView releases require.
        ViewGroup footer = (ViewGroup) inflater.inflate(R.layout.realtime_checkdetail_footer, null);
        View listHeader = inflater.inflate(R.layout.realtime_checkdetail_header, null);
        mList.addHeaderView(listHeader);

        mList.addFooterView(footer);
        DeprecationUtils.setBackgroundDrawable(mList, DeprecationUtils.getDrawable(getActivity(), R.drawable.check_detail_borders));
        mList.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));

        // The payment list lives in the main list's footer, so it scrolls below the items.
        createPaymentAdapter(footer);

        PulseLog.getInstance().exit(LOG_TAG);

        return mView;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onLoadFinished(Loader<CheckDetailModel.CheckDetail> loader, CheckDetailModel.CheckDetail check)
    {
        PulseLog.getInstance().d(
                LOG_TAG,
                "Progress ID:" + loader.getId() + ", status: " + mTaskInProgress + ", checkGUID: "
                        + mCheckGuid);

        // Results that arrive while a server task is in progress are dropped; the data is read
        // again when the loader next restarts.
        if (mTaskInProgress)
        {
            return;
        }

        // Creates the item adapter on first use if the base class has not done so yet.
        if (mAdapter == null)
        {
            createAdapter();
        }

        if (!mTaskInProgress)
        {
            PulseLog.getInstance().d(
                    LOG_TAG,
                    "Progress entered ID:" + loader.getId() + ", status: " + mTaskInProgress
                            + ", checkGUID: " + mCheckGuid);

            mCheck = check;

            // A null Guid means no check was found. The no-data text is shown, and the header,
            // payments and items keep their previous contents.
            if (mCheck.Guid != null)
            {
                PulseLog.getInstance().d(LOG_TAG, String.format("mCheck = %s", mCheck.toString()));

                Collection<CheckDetailModel.Item> items = mCheck.ItemsList;

                // setCheckHeader reads mCheck, so mCheck is assigned above before any view is
                // filled.
                showCheck(true);
                setCheckHeader();

                // The adapter normally exists from onCreateView; this covers a result arriving
                // without it.
                if (mPaymentAdapter == null)
                {
                    createPaymentAdapter((ViewGroup) mView.findViewById(R.id.check_footer_layout));
                }

                mPaymentAdapter.update(mCheck.PaymentsList);
                mPaymentAdapter.notifyDataSetChanged();

                mAdapter.updateData(items);
                mWeatherCondition = getWeatherCondition(mCheck);
                setWeather();
                setTransactionLevelDiscounts(mCheck.DiscountsList);
            }
            else
            {
                showCheck(false);
            }
        }
    }

    @Override
    public void onLoaderReset(Loader loader)
    {
        PulseLog.getInstance().enter(LOG_TAG);

        // Only the item list is cleared; the header, payments and discounts keep showing the last
        // check.
        if (mAdapter != null)
        {
            mAdapter.clear();
        }

        PulseLog.getInstance().exit(LOG_TAG);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void startTask(boolean loadFromServer, Integer type)
    {
        PulseLog.getInstance().enter(LOG_TAG,
                String.format("reloadData = %b, type = %d", loadFromServer, type));

        try
        {
            // The base class's start runs first. Afterwards, a server load either runs a task or,
            // for a cached check, sends the success broadcast.
            super.startTask(loadFromServer, type);

            // Get data from server
            if (loadFromServer)
            {
                // When RealTimeDataModel already holds this GUID for the store, no request is made
                // and the success broadcast for the GUID is sent directly.
                if (!RealTimeDataModel.getInstance().hasCheckDetail(mCheckGuid, mStoreKey))
                {
                    // The task for this type receives the request parameters from getParameters
                    // before TaskManager runs it on the hosting activity, which must be a
                    // FragmentActivityBase.
                    Tasks t = getCurrentTask(type).setParameters(getActivity(), getParameters(type));

                    TaskManager.getInstance().run((FragmentActivityBase) getActivity(), t);
                }
                else
                {
                    CheckDetailWebRequest.sendSuccessBroadcast(getActivity(), true,
                            mCheckGuid);
                }
            }
        }
        catch (PulseException e)
        {
            // Start errors are logged and not rethrown, so a failed start leaves the page as it
            // was.
            PulseLog.getInstance().e(LOG_TAG, "Error starting task", e);
        }
        finally
        {
            PulseLog.getInstance().exit(LOG_TAG);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void stopTask(Integer type)
    {
        try
        {
            // Stops the task that getCurrentTask maps this type to; failures are only logged.
            TaskManager.getInstance()
                    .stop(getActivity(), getCurrentTask(type));
        }
        catch (PulseException e)
        {
            PulseLog.getInstance().e(LOG_TAG, "Error stopping task", e);
        }
    }
}
