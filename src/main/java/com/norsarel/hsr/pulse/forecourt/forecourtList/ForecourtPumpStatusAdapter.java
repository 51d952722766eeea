/*
 * Renders one row per device status record: the status name picked from a string array by the
 * record's event type, how long that status lasted, the stop time, the transient event count and,
 * when there are any, the time of the last one. Timestamp strings are turned into dates through
 * DateTimeUtils, and store time comes from the ForecourtDataModel singleton. getFormattedStatus
 * builds the duration text and moreThan48hours decides whether the event lines turn red. A null
 * data array gives an empty list.
 */
package com.norsarel.hsr.pulse.forecourt.forecourtList;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norsarel.hsr.pulse.forecourt.model.ForecourtDataModel;
import com.norsarel.hsr.pulse.forecourt.model.ForecourtPumpStatusData;
import com.norsarel.pcr.pulse.R;
import com.norsarel.pcr.pulse.utils.DateTimeUtils;

import java.util.Date;

class ForecourtPumpStatusAdapter extends BaseAdapter{
	
	static class ViewHolder {
		public TextView status;
		public TextView status_date;
		public TextView transient_events;
		public TextView last_event;
	}

	private ForecourtPumpStatusData[] data = null;
	private int layoutResourceId;
	private Context context;

    /**
     * One instance per adapter, used for every parse and format in getView.
     */
    private DateTimeUtils dateTimeUtils = new DateTimeUtils();
	
	/**
	 * Leaves data null, so getCount returns 0.
	 */
	public ForecourtPumpStatusAdapter(){
		
	}
	
	public ForecourtPumpStatusAdapter(Context context, int layoutResourceId,
			ForecourtPumpStatusData[] data) {
		this();
		
		this.layoutResourceId = layoutResourceId;
		this.context = context;
		this.data = data;
	}

	/**
	 * Passing null empties the list through the null check in getCount.
	 */
	public synchronized void UpdateData(ForecourtPumpStatusData[] data){
		this.data = data;
	}
	
	@Override
	public int getCount() {
		int result = 0;
		if(data != null){
			result = this.data.length;
		}
		
		return result;
	}
	
	/**
	 * Splits the gap from start to end into whole days, then the remainder into hours, minutes and
	 * seconds, and appends only the largest nonzero unit, singular for 1 and plural above.
	 * Example: 90,061,000 ms is 1 day, 1 h, 1 min, 1 s, giving "for 1 day"; 150,000 ms has no days
	 * or hours and 2 minutes, giving "for 2 minutes". A zero gap ends in "for 0 second". If either
	 * date is null the bare status is returned.
	 */
	protected String getFormattedStatus(String status, Date startDate, Date endDate){
		String result = status;
		if(startDate != null && endDate != null){
		    long difference = endDate.getTime() - startDate.getTime();
			long diffDays = difference / (24 * 60 * 60 * 1000);
			long diffHours = difference % (24 * 60 * 60 * 1000)  / (60 * 60 * 1000);
			long diffMin = difference % (24 * 60 * 60 * 1000) % (60 * 60 * 1000)
					/ (60 * 1000);
			long diffSec = difference % (24 * 60 * 60 * 1000) % (60 * 60 * 1000)
					% (60 * 1000) / 1000;
	
			if(diffDays > 1){
				result = status + " for " + diffDays + " days"; 
			} else if (diffDays > 0) {
				result = status + " for " + diffDays + " day";
			} else if(diffHours > 1){
				result = status + " for " + diffHours + " hours"; 
			} else if(diffHours > 0){
				result = status + " for " + diffHours + " hour"; 
			} else if(diffMin > 1){
				result = status + " for " + diffMin + " minutes"; 
			} else if(diffMin > 0){
				result = status + " for " + diffMin + " minute"; 
			} else if(diffSec > 1){
				result = status + " for " + diffSec + " seconds"; 
			}else {
				result = status + " for " + diffSec + " second"; 
			}
		}

		return result;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		if(row == null)
		{
			LayoutInflater inflater = LayoutInflater.from(context);
			row = inflater.inflate(layoutResourceId, null);
		}
		
		ViewHolder holder = new ViewHolder();
        holder.status = (TextView)row.findViewById(R.id.status);
        holder.status_date = (TextView)row.findViewById(R.id.status_date);
        holder.transient_events = (TextView)row.findViewById(R.id.transient_events);
        holder.last_event = (TextView)row.findViewById(R.id.last_event);
        
        String [] deviceTypeStr = context.getResources().getStringArray(R.array.forecourt_device_event_types);
        int eventType = data[position].getEventType();
        // The event type is used directly as an array index, so it must lie within the string
        // array's bounds.
        String currentStatus = deviceTypeStr[eventType];
        String startTimeStr = data[position].getStartTime();
        String stopTimeStr = data[position].getEndTime();
        String lastEventTimeStr = data[position].getLastEventTimestamp();
        // Store time, not the system clock, is the reference point for the 48-hour check below.
        String storeTimeStr = ForecourtDataModel.getInstance().getForecourtStoreDetail().getStoreTimeSerialized();
        int transientEventsNumber = data[position].getEventCount();

		Date startTime = dateTimeUtils.getDateFromTimestamp(startTimeStr);
		Date stopTime = dateTimeUtils.getDateFromTimestamp(stopTimeStr);
		Date lastEventTime = dateTimeUtils.getDateFromTimestamp(lastEventTimeStr);
		Date storeTime = dateTimeUtils.getDateFromTimestamp(storeTimeStr);

		holder.status.setText(getFormattedStatus(currentStatus, startTime, stopTime));
        // The date line shows the stop time, not the start.
        holder.status_date.setText(dateTimeUtils.getDetailedFormattedDate(context, stopTime));
        holder.transient_events.setText(context.getResources().getString(R.string.forecourt_transient_event) + " " + transientEventsNumber);

        // With no transient events the last-event line is hidden; the other branch must make it
        // visible again because rows are recycled.
        if(transientEventsNumber == 0){
            holder.last_event.setVisibility(View.GONE);
			holder.transient_events.setTextColor(context.getResources().getColor(R.color.black));
        }else{
            holder.last_event.setText(context.getResources().getString(R.string.forecourt_last_event) + " " + dateTimeUtils.getDetailedFormattedDate(context, lastEventTime));
            holder.last_event.setVisibility(View.VISIBLE);			
			holder.transient_events.setTextColor(context.getResources().getColor(R.color.black));
			holder.last_event.setTextColor(context.getResources().getColor(R.color.black));
        }

		// Red text marks a recent last event; black is set on both branches above, so a recycled
		// row does not keep red text from an earlier item.
		if(!moreThan48hours(storeTime, lastEventTime)){
			// This runs even when the count is zero and the last-event line is hidden, so the
			// transient count alone can turn red.
			holder.transient_events.setTextColor(context.getResources().getColor(R.color.red));
			holder.last_event.setTextColor(context.getResources().getColor(R.color.red));
		}
		return row;
	}

	/**
	 * Returns true, keeping the text black, unless both dates are present and the store time is
	 * less than two whole days after the last event. Integer division truncates: 47 h 59 min gives
	 * 1 and so false, while exactly 48 h gives 2 and so true. A last event later than the store
	 * time gives a zero or negative quotient and also counts as recent.
	 */
	protected boolean moreThan48hours(Date storeTime, Date lastEventTime){
		boolean result = true;
		
		if(storeTime != null && lastEventTime != null){
		    long difference = storeTime.getTime() - lastEventTime.getTime();
			if (difference/(24 * 60 * 60 * 1000) < 2) {
				result = false;
			}
		}
		return result;
	}
}
