/*
 * Signs in the way a user does: a MainActivity with nobody signed in hands on to SignIn, where the
 * helper types an email and a password and taps login. The tests cover a matching stored account,
 * each empty field, an empty store and a wrong password.
 */
package com.syveza.donecash;

import static com.syveza.donecash.App.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    private SignIn signIn(String email, String password) {
        SignIn signIn = next(Robolectric.buildActivity(MainActivity.class).create().get(), SignIn.class);
        type(signIn, R.id.email, email);
        type(signIn, R.id.password, password);
        signIn.findViewById(R.id.btn_login).performClick();
        return signIn;
    }

    @Test
    public void theStoredAccountSignsInAndGoesHome() {
        signedIn();
        // islogin is cleared so that home routes to SignIn while the account stays stored.
        prefs().edit().putBoolean("islogin", false).commit();
        SignIn signIn = signIn("ann@example.com", "secret1");
        assertTrue(prefs().getBoolean("islogin", false));
        // The home opened after sign-in does not finish, because islogin is now true.
        assertFalse(next(signIn, MainActivity.class).isFinishing());
    }

    @Test
    public void missingFieldsAreRefused() {
        String[][] cases = {
                {"", "", "Please Enter your Login Email and Password"},
                {"", "secret1", "Please Enter your Login Email"},
                {"ann@example.com", "", "Please Enter your Login Password"},
        };
        for (String[] c : cases) {
            SignIn signIn = signIn(c[0], c[1]);
            assertEquals(c[2], toast());
            assertNull(shadowOf(signIn).getNextStartedActivity());
        }
    }

    @Test
    public void nobodySignedUpIsSentToSignUp() {
        // Preferences are empty in this test, so there is no account to match.
        signIn("ann@example.com", "secret1");
        assertEquals("Please SignUp First", toast());
    }

    @Test
    public void aWrongPasswordIsRefused() {
        signedIn();
        prefs().edit().putBoolean("islogin", false).commit();
        SignIn signIn = signIn("ann@example.com", "wrong11");
        assertEquals("Phone and Password Not Matched", toast());
        // The default of true means this passes only if islogin is still stored as false.
        assertFalse(prefs().getBoolean("islogin", true));
        assertNull(shadowOf(signIn).getNextStartedActivity());
    }
}
