/*
 * Scratches the card with synthetic touches and checks three things: a partly scratched card pays
 * nothing, a fully scratched one shows the coins printed under it, and the payment lands about 30
 * s after collecting. The coins are read from the screen before each scratch, since a new card may
 * hide a new amount.
 */
package com.syveza.donecash;

import static com.syveza.donecash.App.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;

import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScratchCardTest {
    @Before
    public void signIn() {
        signedIn();
    }

    /** A finger drawn across the card's face, row by row, over the share of its height given. */
    private static void scratch(ScratchCard screen, float share) {
        View card = screen.findViewById(R.id.scratchCard);
        long now = SystemClock.uptimeMillis();
        card.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));
        // Rows step by a tenth of the height and columns by a twentieth of the width, so a 400 px
        // tall card at share 0.2 gets rows at y 0, 40 and 80; the card must be laid out at least
        // 10 px tall and 20 px wide so that each step is above zero.
        for (int y = 0; y <= card.getHeight() * share; y += card.getHeight() / 10) {
            for (int x = 0; x <= card.getWidth(); x += card.getWidth() / 20) {
                card.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, x, y, 0));
            }
        }
        card.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, 0, 0));
        idle();
    }

    private static int coins(ScratchCard screen) {
        // The label's "Coins!" is removed and the spaces trimmed before the number is parsed.
        return Integer.parseInt(text(screen, R.id.tvpoint).replace("Coins!", "").trim());
    }

    @Test
    public void scratchingTheCardEarnsTheCoinsItRevealsAfterTheWait() {
        prefs().edit().putInt("point", 5).commit();
        ScratchCard screen = open(R.id.btn_scratchcard, ScratchCard.class);
        int coins = coins(screen);
        scratch(screen, 0.2f);
        // Scratching a fifth of the card does not count as scratched, so no dialog opens.
        assertNull(dialog());
        scratch(screen, 1);
        assertEquals("Congratulation \n You Win " + coins + " point", dialogText());
        Dialog first = dialog();
        collect();
        after(29);
        assertEquals(5, prefs().getInt("point", 0));
        after(2);
        assertEquals(5 + coins, prefs().getInt("point", 0));
        assertEquals(1, prefs().getInt("currentScratch", 0));
        assertEquals(View.GONE, screen.findViewById(R.id.timer).getVisibility());

        scratch(screen, 1);
        // Scratching again after the payment opens a new dialog for the next card's amount.
        assertNotSame(first, dialog());
        assertEquals("Congratulation \n You Win " + coins(screen) + " point", dialogText());
    }

    @Test
    public void theTwelfthCardPaysTheBonus() {
        prefs().edit().putInt("currentScratch", 11).commit();
        ScratchCard screen = open(R.id.btn_scratchcard, ScratchCard.class);
        scratch(screen, 1);
        // This bonus text has different spacing from the other screens' bonus text and must match
        // character for character.
        assertEquals("Collect your \n $ 0.05  Bonus ! ", dialogText());
        collect();
        after(121);
        assertEquals(0.05f, prefs().getFloat("dollarcount", 0), 0.0001);
        assertEquals(12, prefs().getInt("currentScratch", 0));
    }
}
