/*
 * Lets the user request a cash-out from the dollar balance kept in the "DoneCash" shared
 * preferences. onCreate binds the views, listens on the Firebase database root for the notice text
 * and minimum amount, preloads an interstitial ad and shows the stored balance. The spinner sets
 * the payment method and the account field's keyboard. The next button checks the input, then
 * changeData deducts the amount locally and addData pushes a pending request under the user's
 * name. onResume refreshes points, balance and name from the same preferences before the user can
 * press anything, so name is already set when addData runs.
 */
package com.syveza.donecash;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinSdk;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.valdesekamdem.library.mdtoast.MDToast;

import java.text.DecimalFormat;

public class Withdraw extends AppCompatActivity {

    Spinner spinner;
    EditText paymentnumber, howmuchpayment;
    ImageView nextbtn, backbtn;
    RadioGroup radioGroup;
    RadioButton radioButton;
    float dollarcount;
    TextView withdraw_notice, textViewCoins;
    String referencenumber;
    int number = 0, point;
    String mnumber, mamount;
    String paymentmethod;
    String name;
    /**
     * 0 means no method chosen; 1 to 4 match the spinner positions handled in onItemSelected.
     */
    int selectedId;
    /**
     * Holds 0 until the first database snapshot arrives, so before then the minimum check accepts
     * any amount.
     */
    int minimum_withdraw;
    private TextView tv_dollar;
    private TextView tv_point;

    private TextView tv_notice;
    private AppLovinAd loadedAd;
    /**
     * Kept so onDestroy can detach this exact listener.
     */
    private ValueEventListener databaseListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw);

        spinner = findViewById(R.id.spinner);
        paymentnumber = findViewById(R.id.paymentnumber);
        howmuchpayment = findViewById(R.id.howmuchpayment);
        nextbtn = findViewById(R.id.nextbtn);
        tv_dollar = findViewById(R.id.tv_dollar);
        tv_point = findViewById(R.id.tv_point);
        tv_notice = findViewById(R.id.tv_notice);

        FirebaseDatabase database = FirebaseDatabase.getInstance();
        DatabaseReference databaseRef = database.getReference();

        // A value listener on the root is called once with the current data and again after every
        // change, so each snapshot refreshes both the notice and the minimum.
        databaseListener = databaseRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                String withdrawNotice = "" + snapshot.child("withdraw_notice").getValue();
                tv_notice.setText(withdrawNotice);

                // Concatenating with "" turns the stored value into text; parseInt then needs a
                // plain integer string, so "5" gives a minimum of 5.
                String withdraw_mini = "" + snapshot.child("Minimum_withdraw").getValue();
                minimum_withdraw = Integer.parseInt(withdraw_mini);
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });

        // The loaded ad is only stored in loadedAd; on failure nothing happens and loadedAd stays
        // null.
        AppLovinSdk.getInstance(this).getAdService().loadNextAd(AppLovinAdSize.INTERSTITIAL, new AppLovinAdLoadListener() {
            @Override
            public void adReceived(AppLovinAd ad) {
                // A simple Interstitial Ad was loaded and can be now shown.
                loadedAd = ad;
            }

            @Override
            public void failedToReceiveAd(int errorCode) {
            }
        });

        backbtn = findViewById(R.id.backbtn);
        backbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        SharedPreferences sh1 = getSharedPreferences("DoneCash", MODE_PRIVATE);
        dollarcount = sh1.getFloat("dollarcount", 0);

        // Keeps at most two decimals and drops trailing zeros, so 2.0 shows as "2" and 3.456 as
        // "3.46".
        DecimalFormat df = new DecimalFormat("##.##");
        tv_dollar.setText(" " + df.format(dollarcount));

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Only positions 1 to 4 change state; position 0 sets nothing, so selectedId keeps
                // whatever it held before.
                if (position == 1) {
                    //bkash
                    selectedId = 1;
                    paymentmethod = "Bikash";

                    paymentnumber.setHint("Enter your Account");
                    // Account numbers get a digits-only keyboard, while the email-based methods
                    // get an email keyboard.
                    paymentnumber.setInputType(InputType.TYPE_CLASS_NUMBER);
                }
                if (position == 2) {
                    //paypal
                    selectedId = 2;
                    paymentmethod = "Paypal";

                    paymentnumber.setHint("Enter your paypal email..");
                    paymentnumber.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);

                }
                if (position == 3) {
                    //paytm
                    selectedId = 3;
                    paymentmethod = "Paytm";

                    paymentnumber.setHint("Enter your Account");
                    paymentnumber.setInputType(InputType.TYPE_CLASS_NUMBER);

                }
                if (position == 4) {
                    //coinbase
                    selectedId = 4;
                    paymentmethod = "Coinbase";

                    paymentnumber.setHint("Enter your coinbase email..");
                    paymentnumber.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


        nextbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // Counts every press of the button, including rejected ones.
                number++;
                mnumber = paymentnumber.getText().toString();
                mamount = howmuchpayment.getText().toString();


                // Checks run in order: the first branch fires only when all three pieces are
                // missing; otherwise the first missing piece, method, then account, then amount,
                // is reported.
                if (TextUtils.isEmpty(mamount) && TextUtils.isEmpty(mnumber) && selectedId == 0) {
                    MDToast.makeText(getApplicationContext(), "Please Enter your Minimum Withdraw amount, account Number and Payment Method", MDToast.LENGTH_SHORT).show();
                } else if (selectedId == 0) {
                    MDToast.makeText(getApplicationContext(), "Please Select a Payment Method..", Toast.LENGTH_SHORT).show();

                } else if (TextUtils.isEmpty(mnumber)) {
                    MDToast.makeText(getApplicationContext(), "Please Enter your account Number Where you want to receve money..", MDToast.LENGTH_SHORT).show();

                } else if (TextUtils.isEmpty(mamount)) {
                    MDToast.makeText(getApplicationContext(), "Please Enter your Amount", Toast.LENGTH_SHORT).show();

                } else {

                    // The amount is compared as a float, so 2.5 against a minimum of 3 is rejected
                    // while 3 passes.
                    if (Float.parseFloat(howmuchpayment.getText().toString()) < minimum_withdraw) {
                        MDToast.makeText(getApplicationContext(), "Minimum Amount is " + minimum_withdraw, MDToast.LENGTH_SHORT).show();

                    } else {

                        // Any exception thrown by changeData or addData is shown as a toast with
                        // its text instead of ending the activity.
                        try {


                            changeData();

                        } catch (Exception e) {
                            Toast.makeText(getApplicationContext(), "This is very sad " + e, Toast.LENGTH_SHORT).show();

                        }


                    }


                }


            }

        });

    }



    public void changeData() {

        SharedPreferences sh2 = getSharedPreferences("DoneCash", MODE_PRIVATE);
        // Rereads the balance from storage rather than using the field, so the latest saved value
        // is what gets checked.
        float dollar = sh2.getFloat("dollarcount", 0);


        float mhowmuch = Float.parseFloat(howmuchpayment.getText().toString());


        // With a balance of 5.0, a request of 3 stores 2.0 and goes on to addData; a request of 6
        // only shows the toast and writes nothing.
        if (dollar >= mhowmuch) {
            Log.i("123321", dollar + "selected amount   " + mhowmuch);
            //enough balance



            SharedPreferences sh3 = getSharedPreferences("DoneCash", MODE_PRIVATE);
            SharedPreferences.Editor myEdit = sh3.edit();
            myEdit.putFloat("dollarcount", dollar - mhowmuch);

            // apply updates the in-memory preferences at once and writes to disk in the
            // background.
            myEdit.apply();


            // The request is only sent after the local deduction has been saved.
            addData();






        } else {
            MDToast.makeText(getApplicationContext(), "  Not enough Dollar found", Toast.LENGTH_SHORT).show();

        }

    }



    public void addData() {
        FirebaseDatabase database = FirebaseDatabase.getInstance();
        // push creates a new unique child key, so each request becomes a separate node under
        // withdraw/<name>/ instead of overwriting the previous one.
        DatabaseReference myRef = database.getReference("withdraw").child(name).push();


        myRef.child("account").setValue(mnumber);
        // The amount is stored as the text the user typed, not as the parsed float.
        myRef.child("amount").setValue(mamount);
        myRef.child("method").setValue(paymentmethod);
        myRef.child("status").setValue("pending");

        MDToast.makeText(getApplicationContext(), "Success! Please Wait some moment", Toast.LENGTH_SHORT).show();

        // Returns to MainActivity, and finish removes this screen from the back stack.
        Intent i = new Intent(getApplicationContext(), MainActivity.class);
        startActivity(i);
        finish();


    }

    @Override
    public void onBackPressed() {
        // Back always opens MainActivity and closes this screen, rather than using the default
        // back behaviour.
        Intent i = new Intent(getApplicationContext(), MainActivity.class);
        startActivity(i);
        finish();
    }

    @Override
    protected void onResume() {
        // Runs on every return to the screen, so points and balance changed elsewhere are shown
        // fresh.
        SharedPreferences points = getSharedPreferences("DoneCash", MODE_PRIVATE);
        point = points.getInt("point", 0);
        tv_point.setText(String.valueOf(point));

        SharedPreferences sh1 = getSharedPreferences("DoneCash", MODE_PRIVATE);
        dollarcount = sh1.getFloat("dollarcount", 0);

        DecimalFormat df = new DecimalFormat("##.##");
        tv_dollar.setText(" " + df.format(dollarcount));
        SharedPreferences sharedPreferences = getSharedPreferences("DoneCash", MODE_PRIVATE);
        // name defaults to "" when the preference was never set.
        name = sharedPreferences.getString("name", "");

        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Removed from the same root reference it was added to; left attached, it would keep
        // updating views of the destroyed activity.
        FirebaseDatabase.getInstance().getReference().removeEventListener(databaseListener);
        super.onDestroy();
    }





}
