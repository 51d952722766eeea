package com.norsarel.hsr.pulse.login;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.norsarel.hsr.pulse.app.AppHost;
import com.norsarel.pcr.pulse.login.SelectCompanyActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    @Rule
    public AppHost host = new AppHost();

    @Test
    public void signInWithCompaniesGoesToCompanySelection() {
        Activity next = host.signIn(host.launch(), "manager", "pulse123");
        assertEquals(SelectCompanyActivity.class, next.getClass());
    }
}
