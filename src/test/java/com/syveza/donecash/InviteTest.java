/*
 * Checks the invite screen reached from home: it shows the stored points and dollars and a refer
 * code, and its refer button hands a plain-text share to the system.
 */
package com.syveza.donecash;

import static com.syveza.donecash.App.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InviteTest {
    @Test
    public void inviteShowsTheBalancesAndSharesTheReferCode() {
        signedIn();
        prefs().edit().putInt("point", 40).putFloat("dollarcount", 2f).commit();
        Invite invite = open(R.id.btn_invite, Invite.class);
        assertEquals("40", text(invite, R.id.tv_point));
        // The test expects 2f shown as " 2", with no decimals and a leading space, the same way
        // home shows dollars.
        assertEquals(" 2", text(invite, R.id.tv_dollar));
        assertEquals("12345", text(invite, R.id.tv_refercode));

        invite.findViewById(R.id.btn_refernow).performClick();
        Intent share = shadowOf(invite).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        // Only the end of the shared text is checked, so the wording before the code can change
        // freely.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("Used My Refer Code:12345"));
    }
}
