package com.norsarel.pulse.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.norsarel.hsr.pulse.app.AppHost;
import com.norsarel.hsr.pulse.app.Pulse;
import com.norsarel.hsr.pulse.utils.SharedUtils;
import com.norsarel.pcr.pulse.constants.LoginConstants;
import com.norsarel.pcr.pulse.login.model.Credentials;
import com.norsarel.pcr.pulse.login.model.PCRUserData;
import com.norsarel.pcr.pulse.login.request.LoginRequest2;
import com.norsarel.pulse.web.stub.PulseServiceStub;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.nio.file.Paths;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Supplier;

/** Signs in through the app's own request classes against the web-service stand-in (stubs/server) */
@RunWith(RobolectricTestRunner.class)
public class PulseServiceSignInTest {

    private PulseServiceStub server;

    @Before
    public void startServer() throws IOException {
        server = PulseServiceStub.start(0, Paths.get("stubs/server/data.json"));
        SharedUtils.getSharedPreferences().edit().putString(LoginConstants.API_URL, server.getUrl()).commit();
    }

    @After
    public void stopServer() {
        server.stop();
        // the next test's application installs itself as Pulse's instance
        AppHost.endProcess();
    }

    /** Waits for an answer that Volley delivers on the main looper */
    static <T> T await(Supplier<T> answer) throws InterruptedException {
        for (int i = 0; i < 500 && answer.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return answer.get();
    }

    static PCRUserData signIn(String login, String password) throws InterruptedException {
        Credentials credentials = new Credentials();
        credentials.setLogin(login);
        credentials.setPassword(password);
        AtomicReference<PCRUserData> answer = new AtomicReference<>();
        PulseRequestManager.getInstance(Pulse.sharedInstance()).executeRequest(
                new LoginRequest2(credentials, answer::set, error -> fail("Sign-in failed: " + error)));
        return await(answer::get);
    }

    @Test
    public void signsInAndGetsTheUsersCompanies() throws InterruptedException {
        PCRUserData user = signIn("manager", "pulse123");

        assertEquals(ResultCode.Success.getCode(), user.getResultCode());
        assertNotNull(user.getSession());
        assertEquals(1, user.getCompanies().size());
        assertEquals("1", user.getCompanies().get(0).getId());
    }
}
