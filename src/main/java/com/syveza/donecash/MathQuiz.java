/*
 * Runs a rewards quiz that shows two random numbers from 0 to 19, checks the typed sum, and pays
 * the player for correct answers. A Firebase Realtime Database listener supplies the reward sizes
 * and the break length, while progress, points and dollars are kept in the "DoneCash"
 * SharedPreferences file. A correct answer shows an ad and a collect dialog; the collect button
 * shows another ad and starts a locking countdown. When the countdown ends, it saves the reward
 * and counts the question. Answers 0 to 10 pay points after 30 seconds, answer 11 pays dollars
 * after 120 seconds and writes a break end time, and later answers are refused.
 */
package com.syveza.donecash;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.adview.AppLovinInterstitialAdDialog;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinSdk;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.startapp.sdk.adsbase.StartAppAd;
import com.valdesekamdem.library.mdtoast.MDToast;

import java.text.DecimalFormat;
import java.util.Random;

public class MathQuiz extends AppCompatActivity {

    /**
     * Operand labels; their texts always mirror random1 and random2 as set by nextmath.
     */
    private TextView math1, math2;
    private ImageView backbtn;

    int random1, random2;
    /**
     * Number of rewarded answers so far, loaded in onResume and raised by one in each countdown's
     * onFinish; it picks which reward branch a correct answer takes.
     */
    int mathcount;
    String key;
    float dollarcount;
    int point;
    double pointcount;
    float point_for_reference;
    private EditText inputid;
    private Button submitid;
    private TextView tv_point, tv_dollar, tv_mathcount;
    String refercode;
    private AppLovinAd loadedAd;
    /**
     * These three are filled only by the database listener, so they stay 0 until the first
     * snapshot arrives and any reward paid before then adds nothing.
     */
    int math_point;
    float dollar_for_install;
    long break_time;

    CountDownTimer countDownTimer;
    /**
     * True while a countdown is ticking; onBackPressed uses it to decide whether the timer must be
     * cancelled.
     */
    boolean isRunning = false;
    ValueEventListener databaseListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_math_quiz);
        Toolbar toolbar=findViewById(R.id.toolbar);
        setSupportActionBar( toolbar);

        math1 = findViewById(R.id.math1);
        math2 = findViewById(R.id.math2);
        inputid = findViewById(R.id.inputid);
        submitid = findViewById(R.id.submitid);
        tv_point=findViewById(R.id.tv_point);
        tv_dollar=findViewById(R.id.tv_dollar);
        tv_mathcount=findViewById(R.id.tv_mathcount);

        //database
        DatabaseReference databaseReference = FirebaseDatabase.getInstance().getReference();
        // Listens on the database root, so every change anywhere re-reads the three settings; the
        // same root reference is used to remove this listener in onDestroy.
        databaseListener = databaseReference.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {

                //database
                String pd = "" + snapshot.child("dollar_for_install").getValue();
                String pt = "" + snapshot.child("math_point").getValue();
                // A direct cast, so break_time must be stored as a whole number.
                break_time= (long) snapshot.child("break_time").getValue();
                dollar_for_install=Float.parseFloat(pd);
                math_point=Integer.parseInt(pt);
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });

        //applovin interstitial ad load
        AppLovinSdk.getInstance(MathQuiz.this).getAdService().loadNextAd(AppLovinAdSize.INTERSTITIAL, new AppLovinAdLoadListener() {
            @Override
            public void adReceived(final AppLovinAd ad) {
                loadedAd = ad;
            }

            @Override
            public void failedToReceiveAd(final int errorCode) {

            }
        });

        backbtn = findViewById(R.id.backbtn);
        backbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                MathQuiz.this.onBackPressed();
            }
        });
        // Shows the first question; later questions appear only when the 30-second countdown
        // finishes.
        nextmath();

        submitid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String inputnumber = inputid.getText().toString().trim();
                if (inputnumber.isEmpty()) {
                    inputid.setError(" Enter your answer ");
                    inputid.requestFocus();
                } else {
                    // Both operands come from nextInt(20), so ans lies in 0..38, and the -1 set on
                    // a parse failure can never equal it.
                    int ans = random1 + random2;
                    int insertdnumber;
                    try {
                        insertdnumber = Integer.parseInt(inputnumber);
                    } catch (NumberFormatException e) {
                        insertdnumber = -1; // too long for an int, so not the sum
                    }

                    if (insertdnumber == ans) {

                        // mathcount 0..10 gives a point reward and 11 gives the dollar bonus. For
                        // example, with mathcount 11 the first inner test fails and the second
                        // passes.
                        if (mathcount >= 0 && mathcount <= 11) {

                            if (mathcount >= 0 && mathcount <= 10) {

                                //ad
                                StartAppAd.showAd(getApplicationContext());


                                AlertDialog.Builder alertdialogue = new AlertDialog.Builder(MathQuiz.this);
                                ViewGroup viewgroup = findViewById(android.R.id.content);
                                View dialogView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.dialogue_for_point, viewgroup, false);

                                TextView wincoin = dialogView.findViewById(R.id.wincointext);
                                Button collectbtn = dialogView.findViewById(R.id.collectid);
                                wincoin.setText("Congratulation \n You Win " + String.valueOf(math_point) + " point");
                                alertdialogue.setView(dialogView);
                                final AlertDialog alertDialog = alertdialogue.create();
                                alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                alertDialog.show();
                                // The dialog cannot be dismissed by back or outside taps, so the
                                // collect button is the only way out, and it always starts the
                                // ad-plus-countdown step that pays the reward.
                                alertDialog.setCancelable(false);
                                collectbtn.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {

                                        alertDialog.dismiss();
                                        showad();
                                    }
                                });
                            }

                            // Reached once per cycle; after its countdown mathcount becomes 12 and
                            // every later correct answer falls to the "No More for Now" branch.
                            if (mathcount == 11) {

                                //ad
                               StartAppAd.showAd(getApplicationContext());

                                AlertDialog.Builder alertdialogue = new AlertDialog.Builder(MathQuiz.this);
                                ViewGroup viewgroup = findViewById(android.R.id.content);
                                View dialogView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.dialogue_for_dollar, viewgroup, false);

                                TextView wincoin = dialogView.findViewById(R.id.wincointext);
                                Button collectbtn = dialogView.findViewById(R.id.collectid);
                                wincoin.setText("Collect your $ \n " + String.valueOf(dollar_for_install)+ " Bonus !");
                                collectbtn.setText("Get Bonus");

                                alertdialogue.setView(dialogView);
                                final AlertDialog alertDialog = alertdialogue.create();
                                alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                alertDialog.show();
                                alertDialog.setCancelable(false);

                                collectbtn.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {

                                        alertDialog.dismiss();
                                        showadsforclick();
                                    }
                                });
                            }

                        } else {

                            // Shown for mathcount 12 and above; nothing in this class lowers
                            // mathcount.
                            MDToast.makeText(MathQuiz.this, "No More for Now",MDToast.LENGTH_SHORT).show();

                        }

                    } else {

                        Toast.makeText(MathQuiz.this, "Sorry ! Try again", Toast.LENGTH_SHORT).show();
                    }

                }

            }
        });

    }


    /**
     * Point path: shows a StartApp ad, then starts the 30-second lock whose onFinish adds
     * math_point to the point total.
     */
    public void showad() {

        StartAppAd.showAd(getApplicationContext());
        countdown();
    }

    /**
     * Starts the 30-second countdown and then shows the AppLovin interstitial kept in loadedAd by
     * the load in onCreate.
     */
    public void showaplovinads(){

        countdown();
        AppLovinInterstitialAdDialog adDialog = AppLovinInterstitialAd.create(AppLovinSdk.getInstance(this),MathQuiz.this);
        adDialog.showAndRender(loadedAd);
        adDialog.setAdDisplayListener(new AppLovinAdDisplayListener() {
            @Override
            public void adDisplayed(AppLovinAd appLovinAd) {

            }

            @Override
            public void adHidden(AppLovinAd appLovinAd) {

            }
        });
        adDialog.setAdLoadListener(new AppLovinAdLoadListener() {
            @Override
            public void adReceived(AppLovinAd appLovinAd) {

            }

            @Override
            public void failedToReceiveAd(int i) {

            }
        });
    }

    /**
     * Bonus path: shows a StartApp ad, then starts the 120-second lock whose onFinish adds
     * dollar_for_install.
     */
    public void showadsforclick(){

        StartAppAd.showAd(getApplicationContext());
          countdownforclick();
    }

    /**
     * Picks a new question; each operand is 0..19, so sums run from 0 (0+0) to 38 (19+19).
     */
    protected void nextmath() {

        int max1 = 20;

        random1 = new Random().nextInt(max1);
        math1.setText("" + random1);

        int max2 = 20;

        random2 = new Random().nextInt(max2);
        math2.setText("" + random2);

    }

    @Override
    protected void onResume() {

        // Reloads saved progress every time the screen returns. The point and dollar labels are
        // set only here, so a reward saved by a countdown shows after the next resume.
        SharedPreferences takeintvalue = getSharedPreferences("DoneCash", MODE_PRIVATE);
        mathcount = takeintvalue.getInt("mathcount", 0);
        tv_mathcount.setText(String.valueOf(mathcount)+"/11");

        SharedPreferences takepoint = getSharedPreferences("DoneCash", MODE_PRIVATE);
        point = takepoint.getInt("point", 0);
        tv_point.setText(String.valueOf(point));

        //for take float
        SharedPreferences takedollarcode = getSharedPreferences("DoneCash",MODE_PRIVATE);
        dollarcount=takedollarcode.getFloat("dollarcount",0);
        // The pattern prints at most two decimals and drops trailing zeros, so 1.5f shows as "1.5"
        // and 2.0f as "2".
        tv_dollar.setText(" "+new DecimalFormat("##.##").format(dollarcount));

        super.onResume();
    }

    @Override
    public void onBackPressed() {
        // Without the cancel, a running timer would keep ticking and later write rewards after
        // this screen has closed.
        if(isRunning) {
            Intent backintent = new Intent(getApplicationContext(), MainActivity.class);
            startActivity(backintent);
            finish();
            countDownTimer.cancel();
        } else {
            Intent backintent = new Intent(getApplicationContext(), MainActivity.class);
            startActivity(backintent);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Stops timer callbacks and database updates from reaching this destroyed activity; the
        // timer is null if no countdown was ever started.
        if (countDownTimer != null) countDownTimer.cancel();
        FirebaseDatabase.getInstance().getReference().removeEventListener(databaseListener);
        super.onDestroy();
    }

    void countdown(){
        // 30 000 ms total with a tick each 1000 ms. Each tick clears the input and keeps Submit
        // disabled, so no answer can be entered during the lock.
        countDownTimer=new CountDownTimer(1000*30,1000) {
            @Override
            public void onTick(long l) {
                // Whole seconds left, rounded down: a tick at 29 400 ms shows "29".
                String sec = String.valueOf(l/1000);
                submitid.setText(sec);
                inputid.setText("");
                submitid.setEnabled(false);
                submitid.setClickable(false);
                isRunning=true;
            }

            @Override
            public void onFinish() {

                // A fresh question appears only now, so the answered question stays shown during
                // the wait.
                nextmath();
                isRunning=false;
                submitid.setText("Submit");
                submitid.setEnabled(true);
                submitid.setClickable(true);
                // Progress and points are saved only here, after the full wait; leaving early
                // through onBackPressed cancels the timer and pays nothing.
                mathcount++;
                point=point+math_point;

                SharedPreferences takeintvalue = getSharedPreferences("DoneCash", MODE_PRIVATE);
                takeintvalue.edit().putInt("mathcount",mathcount).apply();

                //point
                SharedPreferences shpointvalue=getSharedPreferences("DoneCash",MODE_PRIVATE);
                shpointvalue.edit().putInt("point",point).apply();

                MDToast.makeText(MathQuiz.this, "Congratulation \n You Win "+String.valueOf(math_point) + " point",MDToast.LENGTH_LONG).show();
            }
        }.start();
    }

    void countdownforclick(){
        // Same lock as countdown but 120 000 ms long, and it finishes with the dollar bonus
        // instead of points.
        countDownTimer=new CountDownTimer(1000*120,1000) {
            @Override
            public void onTick(long l) {
                String sec = String.valueOf(l/1000);
                submitid.setText(sec);
                inputid.setText("");
                submitid.setEnabled(false);
                submitid.setClickable(false);
                isRunning=true;
            }

            @Override
            public void onFinish() {

                // Records when the break ends, before the count goes from 11 to 12.
                waitformath();
                isRunning=false;
                StartAppAd.showAd(getApplicationContext());
                submitid.setText("Submit");
                submitid.setEnabled(true);
                submitid.setClickable(true);
                mathcount++;

                //int math data
                SharedPreferences takeintvalue = getSharedPreferences("DoneCash", MODE_PRIVATE);
                takeintvalue.edit().putInt("mathcount",mathcount).apply();

                // Float sum saved under "dollarcount"; for example 1.25 plus a 0.5 bonus stores
                // 1.75.
                dollarcount=dollarcount+dollar_for_install;
                SharedPreferences takedollarcode = getSharedPreferences("DoneCash",MODE_PRIVATE);
                takedollarcode.edit().putFloat("dollarcount",dollarcount).apply();
                MDToast.makeText(MathQuiz.this, "Congratulation \n You Win $"+String.valueOf(dollar_for_install) +" as Bonus",MDToast.LENGTH_LONG).show();
            }
        }.start();
    }

    public void waitformath(){
        // break_time is in hours. With break_time 2 this adds 2*60*60*1000 = 7 200 000 ms, and the
        // long math keeps large hour values from wrapping as int would.
        long finaltime = System.currentTimeMillis()+(break_time*60*60*1000);
        SharedPreferences stop = getSharedPreferences("mathtime", MODE_PRIVATE);
        // Saved as a string in the separate "mathtime" file, and commit writes it synchronously.
        stop.edit().putString("mathtime",String.valueOf(finaltime)).commit();
    }

}
