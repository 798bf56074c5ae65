/*
 * Covers the read-news screen: one tap shows the reward dialog, collecting opens the news page in
 * a viewer, and the points arrive about 30 s later. It also checks the bonus on the twelfth tap of
 * a round and a collect made before the database has answered.
 */
package com.syveza.donecash;

import static com.syveza.donecash.App.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ReadNewsTest {
    @Before
    public void signIn() {
        signedIn();
    }

    @Test
    public void collectingOpensTheNewsAndEarnsTheDatabasesPointsAfterTheWait() {
        ReadNews news = open(R.id.btn_readnews, ReadNews.class);
        news.findViewById(R.id.readnews).performClick();
        assertEquals("Congratulation \n You Win 15 point", dialogText());
        collect();
        // Collecting starts an ACTION_VIEW intent for the news page before the points are paid.
        Intent link = shadowOf(news).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://news.google.com/", link.getDataString());
        // Nothing is paid at 29 s and 15 points are paid by 31 s, which puts the payment near the
        // 30 s mark.
        after(29);
        assertEquals(0, prefs().getInt("point", 0));
        after(2);
        assertEquals(15, prefs().getInt("point", 0));
        assertEquals(1, prefs().getInt("readnewscount", 0));
        assertEquals("Read News", text(news, R.id.tv_readnews));
        assertTrue(news.findViewById(R.id.readnews).isEnabled());
    }

    @Test
    public void theTwelfthTapPaysTheBonusAndStartsTheBreak() {
        prefs().edit().putInt("readnewscount", 11).commit();
        ReadNews news = open(R.id.btn_readnews, ReadNews.class);
        news.findViewById(R.id.readnews).performClick();
        assertEquals("Collect your $ \n 0.05 Bonus !", dialogText());
        collect();
        // 121 s is past the roughly two-minute wait for the bonus.
        after(121);
        assertEquals(0.05f, prefs().getFloat("dollarcount", 0), 0.0001);
        assertEquals(12, prefs().getInt("readnewscount", 0));
        // MainActivity's endbreak later reads this stored break end to reset readnewscount.
        assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("readnewstime", Context.MODE_PRIVATE)
                .contains("readnewstime"));
        news.findViewById(R.id.readnews).performClick();
        assertEquals("No More for Now", toast());
    }

    @Test
    public void collectingBeforeTheDatabaseAnswersOpensNoLink() {
        // Not made visible, so the database's first answer is still queued on the main looper.
        ReadNews news = Robolectric.buildActivity(ReadNews.class).create().start().resume().get();
        news.findViewById(R.id.readnews).performClick();
        collect();
        // With that answer still queued, the collect must not start any activity.
        assertNull(shadowOf(news).getNextStartedActivity());
    }
}
