/*
 * Drives MainActivity through its start-up routing, its six task buttons, the offline refusal and
 * the break reset that onResume runs. Each test starts from Robolectric's fresh preferences, and
 * signedIn() writes what a finished sign-in leaves, so only the test that skips it sees the route
 * to SignIn.
 */
package com.syveza.donecash;

import static com.syveza.donecash.App.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void nobodySignedInGoesToSignIn() {
        // Only create runs: with islogin unset, onCreate starts SignIn and finishes before any
        // layout is set.
        MainActivity home = Robolectric.buildActivity(MainActivity.class).create().get();
        assertTrue(home.isFinishing());
        next(home, SignIn.class);
    }

    @Test
    public void signedInStaysHomeWithTheBalancesAndOpensEachScreen() {
        signedIn();
        prefs().edit().putInt("point", 120).putFloat("dollarcount", 3.456f).commit();
        MainActivity home = launch(MainActivity.class);
        assertFalse(home.isFinishing());
        assertEquals("120", text(home, R.id.tv_point));
        // onResume formats 3.456f with "##.##", which keeps at most two decimals, so it shows 3.46
        // after its leading space.
        assertEquals(" 3.46", text(home, R.id.tv_dollar));
        int[] buttons = {R.id.btn_mathquiz, R.id.btn_readnews, R.id.btn_scratchcard, R.id.btn_watchads,
                R.id.btn_withdraw, R.id.btn_invite};
        Class<?>[] screens = {MathQuiz.class, ReadNews.class, ScratchCard.class, WatchAds.class,
                Withdraw.class, Invite.class};
        for (int i = 0; i < buttons.length; i++) {
            // A fresh home is needed for each button, since a tap that opens a screen also
            // finishes the home that opened it.
            home = launch(MainActivity.class);
            home.findViewById(buttons[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void offlineNothingOpens() {
        signedIn();
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Both mobile and Wi-Fi are marked disconnected, so no network type reports a connection.
        for (int type : new int[]{ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI}) {
            shadowOf(connectivity).setNetworkInfo(type, ShadowNetworkInfo.newInstance(
                    NetworkInfo.DetailedState.DISCONNECTED, type, 0, true, NetworkInfo.State.DISCONNECTED));
        }
        MainActivity home = launch(MainActivity.class);
        home.findViewById(R.id.btn_mathquiz).performClick();
        // Offline, open() only shows the toast, so no activity starts and home stays open.
        assertNull(shadowOf(home).getNextStartedActivity());
        assertEquals("No internet connection", toast());
    }

    @Test
    public void aBreakThatIsOverStartsANewRoundAndOneThatIsNotChangesNothing() {
        signedIn();
        prefs().edit().putInt("mathcount", 12).putInt("readnewscount", 12).commit();
        SharedPreferences math = RuntimeEnvironment.getApplication().getSharedPreferences("mathtime", Context.MODE_PRIVATE);
        SharedPreferences news = RuntimeEnvironment.getApplication().getSharedPreferences("readnewstime", Context.MODE_PRIVATE);
        // The math break ended one millisecond ago, so endbreak's check that the clock has reached
        // it passes; the news break ends 60*60*1000 = 3,600,000 ms, one hour, ahead, so it is
        // still running.
        math.edit().putString("mathtime", String.valueOf(System.currentTimeMillis() - 1)).commit();
        String later = String.valueOf(System.currentTimeMillis() + 60 * 60 * 1000);
        news.edit().putString("readnewstime", later).commit();

        launch(MainActivity.class);

        // The ended break zeroes mathcount and removes its end time, while the running one leaves
        // readnewscount at 12 and its stored string unchanged.
        assertEquals(0, prefs().getInt("mathcount", -1));
        assertFalse(math.contains("mathtime"));
        assertEquals(12, prefs().getInt("readnewscount", -1));
        assertEquals(later, news.getString("readnewstime", null));
    }
}
