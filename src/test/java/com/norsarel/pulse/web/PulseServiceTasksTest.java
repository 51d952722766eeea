package com.norsarel.pulse.web;

import static com.norsarel.pulse.web.PulseServiceSignInTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.norsarel.hsr.pulse.app.AppHost;
import com.norsarel.hsr.pulse.app.Pulse;
import com.norsarel.hsr.pulse.forecourt.model.ForecourtDataModel;
import com.norsarel.hsr.pulse.realtime.model.RealTimeDataModel;
import com.norsarel.hsr.pulse.realtime.model.StoreSummaryModel;
import com.norsarel.hsr.pulse.utils.SharedUtils;
import com.norsarel.pcr.pulse.constants.LoginConstants;
import com.norsarel.pcr.pulse.forecourt.model.ForecourtStoreDetail;
import com.norsarel.pcr.pulse.login.model.PCRUserData;
import com.norsarel.pcr.pulse.login.request.SelectCompanyRequest2;
import com.norsarel.pcr.pulse.tasks.BaseRequestHelper;
import com.norsarel.pcr.pulse.tasks.web.forecourt.ForecourtStoreSummaryWebRequest;
import com.norsarel.pcr.pulse.tasks.web.realtime.StoreSummaryWebRequest;
import com.norsarel.pulse.web.stub.PulseServiceStub;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Paths;
import java.util.concurrent.atomic.AtomicReference;

/** Runs the app's real-time and forecourt tasks against the web-service stand-in; the figures follow from its data set */
@RunWith(RobolectricTestRunner.class)
public class PulseServiceTasksTest {

    private PulseServiceStub server;

    @Before
    public void signIn() throws Exception {
        server = PulseServiceStub.start(0, Paths.get("stubs/server/data.json"));
        SharedUtils.getSharedPreferences().edit().putString(LoginConstants.API_URL, server.getUrl()).commit();
        // as LoginBase and SelectCompanyFragment do: sign in, then choose the user's company
        PCRUserData user = PulseServiceSignInTest.signIn("manager", "pulse123");
        user.setCid(user.getCompanies().get(0).getId());
        Pulse.sharedInstance().loggedIn(user);
        AtomicReference<PCRUserData> chosen = new AtomicReference<>();
        PulseRequestManager.getInstance(Pulse.sharedInstance()).executeRequest(new SelectCompanyRequest2(
                user.getCompanies().get(0), chosen::set, error -> fail("Company choice failed: " + error)));
        Pulse.sharedInstance().changeCompany(await(chosen::get).getCompanyInfo());
    }

    @After
    public void stopServer() {
        server.stop();
        // the next test's application installs itself as Pulse's instance
        AppHost.endProcess();
    }

    private static BaseRequestHelper.BaseTaskParameters store(String key) {
        return new BaseRequestHelper().new BaseTaskParameters().setStoreKey(key);
    }

    @Test
    public void storeSummaryTaskGetsTheStoresSalesOfTheLatestPeriod() throws Exception {
        RealTimeDataModel.getInstance().setStoreSummaryItemWrapper(null);
        StoreSummaryWebRequest task = new StoreSummaryWebRequest();
        task.setParameters(Pulse.sharedInstance(), store("1"));
        task.run();

        StoreSummaryModel.StoreSummaryItem summary = await(() -> RealTimeDataModel.getInstance().getStoreSummaryItem("1"));
        // checks 1001, 1002, 1003 and 1007 of 13 Dec, less refund 1004; voided check 1006 and the voided item left out
        assertEquals(104.01, summary.getNetSales(), 0.001);
        assertEquals(308, summary.getReportingPeriodID());
    }

    @Test
    public void forecourtStoreTaskGetsFuelAndCardReaderFigures() throws Exception {
        ForecourtDataModel.getInstance().resetForecourtStoreDetail();
        ForecourtStoreSummaryWebRequest task = new ForecourtStoreSummaryWebRequest();
        task.setParameters(Pulse.sharedInstance(), store("1"));
        task.run();

        ForecourtStoreDetail detail = await(() -> ForecourtDataModel.getInstance().getForecourtStoreDetail());
        // 10 + 20 + 0.5 + 12 gallons sold on 13 Dec; two card swipe errors
        assertEquals(42.5, detail.getTotalFuelQuantity(), 0.001);
        assertEquals(2, detail.getMSRSwipeErrorCount());
        assertEquals(3, detail.getTopology().getFuelingPoints().size());
    }
}
