/*
 * Checks the watch-ads screen: an ad tap shows a 20 point reward that is paid about 30 s after
 * collecting. After eleven ads the bonus button pays $0.05 once, then refuses until the break
 * stored under watchtime ends.
 */
package com.syveza.donecash;

import static com.syveza.donecash.App.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WatchAdsTest {
    @Before
    public void signIn() {
        signedIn();
    }

    @Test
    public void anAdEarnsTheDatabasesPointsAfterTheWait() {
        WatchAds ads = open(R.id.btn_watchads, WatchAds.class);
        assertEquals("Watch 11 ads, then collect your bonus.", text(ads, R.id.tv_notice));
        ads.findViewById(R.id.watchads).performClick();
        assertEquals("Congratulation \n You Win 20 point", dialogText());
        collect();
        after(29);
        // The ad button stays disabled while the reward is waiting to be paid.
        assertFalse(ads.findViewById(R.id.watchads).isEnabled());
        assertEquals(0, prefs().getInt("point", 0));
        after(2);
        assertEquals(20, prefs().getInt("point", 0));
        assertEquals(1, prefs().getInt("watchadscount", 0));
        assertEquals("WATCH ADS", text(ads, R.id.tv_watchads));
    }

    @Test
    public void afterTheRoundTheBonusPaysOnce() {
        prefs().edit().putInt("watchadscount", 11).commit();
        WatchAds ads = open(R.id.btn_watchads, WatchAds.class);
        assertFalse(ads.findViewById(R.id.getbonus).isEnabled());
        Dialog before = dialog();
        ads.findViewById(R.id.watchads).performClick();
        // With 11 counted, an ad tap opens no dialog and only enables the bonus button.
        assertSame(before, dialog());
        assertTrue(ads.findViewById(R.id.getbonus).isEnabled());

        ads.findViewById(R.id.getbonus).performClick();
        assertEquals("Collect your $ \n 0.05 Bonus !", dialogText());
        collect();
        after(121);
        assertEquals(0.05f, prefs().getFloat("dollarcount", 0), 0.0001);
        // Home's endbreak later uses this stored break end to zero the four watch-ads counters.
        assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("watchtime", Context.MODE_PRIVATE)
                .contains("watchtime"));

        Dialog bonus = dialog();
        ads.findViewById(R.id.getbonus).performClick();
        // This refusal is worded in lowercase, unlike the other screens, and opens no new dialog.
        assertEquals("No more for now", toast());
        assertSame(bonus, dialog());
    }
}
