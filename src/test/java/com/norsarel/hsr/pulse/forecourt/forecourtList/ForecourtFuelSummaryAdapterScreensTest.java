package com.norsarel.hsr.pulse.forecourt.forecourtList;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;
import android.widget.TextView;

import com.norsarel.hsr.pulse.forecourt.model.ForecourtDataModel;
import com.norsarel.hsr.pulse.forecourt.model.ForecourtFuelSummaryData;
import com.norsarel.pcr.pulse.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Locale;

/**
 * Job 23, fuel sales rows: the hour on the by-hour page (1008), the pump on the by-pump page, then the gallons sold.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ForecourtFuelSummaryAdapterScreensTest {

    private static String[] row(int page, ForecourtFuelSummaryData data) {
        ForecourtFuelSummaryAdapter adapter = new ForecourtFuelSummaryAdapter(RuntimeEnvironment.getApplication(),
                R.layout.forecourt_forecourtlist_2_col_row, new ForecourtFuelSummaryData[]{data}, page);
        View row = adapter.getView(0, null, null);
        return new String[]{((TextView) row.findViewById(R.id.row_col_1)).getText().toString(),
                ((TextView) row.findViewById(R.id.row_col_2)).getText().toString()};
    }

    @Test
    public void rowShowsHourOrPumpAndGallonsSold() {
        ForecourtDataModel.getInstance().setStoreLocale(Locale.US);
        ForecourtFuelSummaryData data = new ForecourtFuelSummaryData();
        data.setData("Sun 9AM", "2026-12-13T09:00:00", 2, 7, "Pump 2", 1234.5, 4567.0);

        String[] byHour = row(1008, data);
        assertEquals("Sun 9AM", byHour[0]);
        assertEquals("1,234.500", byHour[1]);

        assertEquals("Pump 2", row(1009, data)[0]);
    }
}
