/*
 * Files withdrawal requests through the form reached from home and checks the stored balance, the
 * request records written to the database under the user's name, and each refusal. request() picks
 * a payment method by spinner index, types the account and amount, and taps next. The tests expect
 * index 2 to be stored as Paypal and index 0 to count as no method chosen.
 */
package com.syveza.donecash;

import static com.syveza.donecash.App.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.Spinner;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Iterator;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class WithdrawTest {
    @Before
    public void signIn() {
        signedIn();
        prefs().edit().putFloat("dollarcount", 7.5f).commit();
    }

    private static Withdraw request(int method, String account, String amount) {
        Withdraw withdraw = open(R.id.btn_withdraw, Withdraw.class);
        ((Spinner) withdraw.findViewById(R.id.spinner)).setSelection(method);
        // Idling lets the spinner's selection callback run before the form is submitted.
        idle();
        type(withdraw, R.id.paymentnumber, account);
        type(withdraw, R.id.howmuchpayment, amount);
        withdraw.findViewById(R.id.nextbtn).performClick();
        idle();
        return withdraw;
    }

    @Test
    public void aRequestLowersTheBalanceIsWrittenToTheDatabaseAndGoesHome() {
        Withdraw withdraw = request(2, "ann@example.com", "6");
        // 7.5 - 6 leaves 1.5, and the accepted request then hands on to a new home screen.
        assertEquals(1.5f, prefs().getFloat("dollarcount", 0), 0.0001);
        next(withdraw, MainActivity.class);
        prefs().edit().putFloat("dollarcount", 5f).commit();
        // An amount equal to the whole balance and to the minimum of 5 is accepted: 5 - 5 = 0.
        request(1, "017", "5");
        assertEquals(0f, prefs().getFloat("dollarcount", 0), 0.0001);

        final Object[] stored = new Object[1];
        // A listener on the user's withdraw node reads the written requests back, and the first
        // delivery after idle holds both of them.
        FirebaseDatabase.getInstance().getReference("withdraw").child("ann").addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                stored[0] = snapshot.getValue();
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        idle();
        // The requests are expected in the order they were made, with the amount kept as the typed
        // string and the status pending.
        Iterator<?> requests = ((Map<?, ?>) stored[0]).values().iterator();
        Map<?, ?> request = (Map<?, ?>) requests.next();
        assertEquals("ann@example.com", request.get("account"));
        assertEquals("6", request.get("amount"));
        assertEquals("Paypal", request.get("method"));
        assertEquals("pending", request.get("status"));
        assertEquals("017", ((Map<?, ?>) requests.next()).get("account"));
    }

    @Test
    public void aClosedWithdrawHearsNoMoreFromTheDatabase() {
        Withdraw withdraw = closed(Withdraw.class);
        FirebaseDatabase.getInstance().getReference("withdraw_notice").setValue("Closed");
        idle();
        // The notice keeps the text it had before destroy, not the value written afterwards.
        assertEquals("The minimum withdrawal is $5. Requests are paid within 7 days.", text(withdraw, R.id.tv_notice));
    }

    @Test
    public void badRequestsAreRefused() {
        Object[][] cases = {
                {0, "", "", "Please Enter your Minimum Withdraw amount, account Number and Payment Method"},
                {0, "017", "6", "Please Select a Payment Method.."},
                {1, "", "6", "Please Enter your account Number Where you want to receve money.."},
                {1, "017", "", "Please Enter your Amount"},
                {1, "017", "4", "Minimum Amount is 5"},
                {1, "017", "8", "  Not enough Dollar found"},
                {1, "017", "99999999999", "  Not enough Dollar found"},
        };
        for (Object[] c : cases) {
            Withdraw withdraw = request((Integer) c[0], (String) c[1], (String) c[2]);
            assertEquals(c[3], toast());
            assertNull(shadowOf(withdraw).getNextStartedActivity());
            // Each refused request leaves the balance at exactly 7.5.
            assertEquals(7.5f, prefs().getFloat("dollarcount", 0), 0);
        }
    }
}
