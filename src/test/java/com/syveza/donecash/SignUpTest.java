/*
 * Reaches SignUp the way a new user does, from home through SignIn's create-account link, then
 * fills the five fields and taps sign up. It checks what a valid form stores, the credit a refer
 * code gives, and that each bad form is refused before anything is written.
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
public class SignUpTest {
    private SignUp fill(String name, String email, String password, String confirm, String refercode) {
        // Nobody is signed in here, so this home finishes at once and hands on to SignIn.
        MainActivity start = Robolectric.buildActivity(MainActivity.class).create().get();
        SignIn signIn = next(start, SignIn.class);
        signIn.findViewById(R.id.create_account).performClick();
        SignUp signUp = next(signIn, SignUp.class);
        type(signUp, R.id.et_username, name);
        type(signUp, R.id.et_email, email);
        type(signUp, R.id.et_password, password);
        type(signUp, R.id.et_cnfpassword, confirm);
        type(signUp, R.id.et_refercode, refercode);
        signUp.findViewById(R.id.btn_signup).performClick();
        return signUp;
    }

    @Test
    public void signingUpStoresTheAccountCreditsTheReferCodeAndOpensSignIn() {
        // 12345 is the refer code the invite screen shows, and it earns 0.10 dollars.
        SignUp signUp = fill("ann", "ann@example.com", "secret1", "secret1", "12345");
        next(signUp, SignIn.class);
        assertEquals("ann", prefs().getString("name", null));
        assertEquals("ann@example.com", prefs().getString("email", null));
        assertEquals("secret1", prefs().getString("password", null));
        assertTrue(prefs().getBoolean("isregistered", false));
        // After sign-up islogin is false, so the user still has to sign in.
        assertFalse(prefs().getBoolean("islogin", true));
        assertEquals(0.10f, prefs().getFloat("dollarcount", 0), 0);
    }

    @Test
    public void anotherReferCodeCreditsNothing() {
        next(fill("ann", "ann@example.com", "secret1", "secret1", "99999"), SignIn.class);
        // Any other code leaves dollarcount unset, not stored as zero.
        assertFalse(prefs().contains("dollarcount"));
    }

    @Test
    public void badFieldsAreRefused() {
        String[][] cases = {
                {"", "", "", "", "", "Please input all the fields"},
                {"ann", "not-an-email", "secret1", "secret1", "", "Please Enter A Valid Email And Password"},
                {"ann", "ann@example.com", "secret1", "secret2", "", "Please Enter A Valid Email And Password"},
                {"ann", "ann@example.com", "short", "short", "", "Please Enter A Valid Email And Password"},
        };
        for (String[] c : cases) {
            SignUp signUp = fill(c[0], c[1], c[2], c[3], c[4]);
            assertEquals(c[5], toast());
            assertNull(shadowOf(signUp).getNextStartedActivity());
            // No refused form may mark an account as registered.
            assertFalse(prefs().contains("isregistered"));
        }
    }
}
