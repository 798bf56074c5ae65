/*
 * Plays the math quiz as a user would: read the two shown operands, type an answer, tap Submit,
 * then follow the reward dialog and the delayed payment on the looper's clock. It tries right,
 * wrong and empty answers, the twelfth answer of a round, and the screen's database listener after
 * the screen is destroyed.
 */
package com.syveza.donecash;

import static com.syveza.donecash.App.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.EditText;

import com.google.firebase.database.FirebaseDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MathQuizTest {
    @Before
    public void signIn() {
        signedIn();
    }

    private static int sum(MathQuiz quiz) {
        // The right answer is the sum of the operands parsed from math1 and math2; adding 1 gives
        // an answer that is surely wrong.
        return Integer.parseInt(text(quiz, R.id.math1)) + Integer.parseInt(text(quiz, R.id.math2));
    }

    private static void answer(MathQuiz quiz, String answer) {
        type(quiz, R.id.inputid, answer);
        quiz.findViewById(R.id.submitid).performClick();
        idle();
    }

    @Test
    public void theRightSumEarnsTheDatabasesPointsAfterTheWait() {
        prefs().edit().putInt("point", 5).commit();
        MathQuiz quiz = open(R.id.btn_mathquiz, MathQuiz.class);
        answer(quiz, String.valueOf(sum(quiz)));
        assertEquals("Congratulation \n You Win 10 point", dialogText());
        collect();
        // At 10 s the button is still disabled and nothing is counted, but by 31 s the quiz has
        // paid, so the 10 point reward lands in between: 5 + 10 = 15.
        after(10);
        assertFalse(quiz.findViewById(R.id.submitid).isEnabled());
        assertEquals(0, prefs().getInt("mathcount", 0));
        after(21);
        assertEquals(1, prefs().getInt("mathcount", 0));
        assertEquals(15, prefs().getInt("point", 0));
        assertEquals("Submit", text(quiz, R.id.submitid));
        assertTrue(quiz.findViewById(R.id.submitid).isEnabled());
    }

    @Test
    public void aWrongOrEmptyAnswerEarnsNothing() {
        MathQuiz quiz = open(R.id.btn_mathquiz, MathQuiz.class);
        answer(quiz, String.valueOf(sum(quiz) + 1));
        assertEquals("Sorry ! Try again", toast());
        answer(quiz, "");
        // An empty answer sets an error on the field, and the null dialog shows that no reward
        // dialog opened at any point in this test.
        assertNotEquals(null, ((EditText) quiz.findViewById(R.id.inputid)).getError());
        assertNull(dialog());
    }

    @Test
    public void theTwelfthAnswerPaysTheBonusAndStartsTheBreak() {
        // With 11 already counted, the next right answer is the twelfth, which pays the $0.05
        // bonus instead of points: 1 + 0.05 = 1.05, within float tolerance.
        prefs().edit().putInt("mathcount", 11).putFloat("dollarcount", 1f).commit();
        MathQuiz quiz = open(R.id.btn_mathquiz, MathQuiz.class);
        answer(quiz, String.valueOf(sum(quiz)));
        assertEquals("Collect your $ \n 0.05 Bonus !", dialogText());
        collect();
        after(119);
        assertEquals(1f, prefs().getFloat("dollarcount", 0), 0);
        after(2);
        assertEquals(1.05f, prefs().getFloat("dollarcount", 0), 0.0001);
        assertEquals(12, prefs().getInt("mathcount", 0));
        long breakEnds = Long.parseLong(RuntimeEnvironment.getApplication()
                .getSharedPreferences("mathtime", Context.MODE_PRIVATE).getString("mathtime", "0"));
        // The break ends two hours after payment, 2*60*60*1000 = 7,200,000 ms, give or take one
        // second.
        assertEquals(System.currentTimeMillis() + 2 * 60 * 60 * 1000, breakEnds, 1000);

        answer(quiz, String.valueOf(sum(quiz)));
        assertEquals("No More for Now", toast());
    }

    @Test
    public void aClosedQuizHearsNoMoreFromTheDatabase() {
        MathQuiz quiz = closed(MathQuiz.class);
        FirebaseDatabase.getInstance().getReference("math_point").setValue(99);
        idle();
        // The field keeps the 10 it held before; the 99 written after destroy never reaches it.
        assertEquals(10, quiz.math_point);
    }
}
