package com.ixtetra.amritvarsha.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.ixtetra.amritvarsha.AmritVarshaApplication;
import com.ixtetra.amritvarsha.JobTest;
import com.ixtetra.amritvarsha.activities.MainActivity;

import org.junit.Test;

public class SignInTest extends JobTest {

    @Test
    public void signInStoresUserAndOpensMain() {
        MainActivity main = signIn(EMAIL, PASSWORD).get();
        assertNotNull(main);
        LoginDatabase.Info info = LoginDatabase.getInfo(AmritVarshaApplication.getContext());
        assertEquals(EMAIL, info.userEmail);
        assertNotNull(LoginUtilities.getLoggedInInfo(AmritVarshaApplication.getContext()));
    }
}
