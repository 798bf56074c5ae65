/*
 * Ad-reward screen with two earning paths that share the "DoneCash" preferences with the other
 * screens. Watching ads: a click shows a StartApp ad and a reward dialog, and Collect shows the
 * preloaded AppLovin interstitial and starts a 30-second countdown whose finish adds
 * watch_video_point to the stored points and raises watchadscount. Once the count exceeds 10, a
 * click instead stores watchads_completed, which enables the bonus button. Bonus: a one-time flow
 * runs a two-minute countdown that marks the bonus taken on its first tick, then on finish adds
 * dollar_for_install to the stored balance and records a break end time. Reward sizes and break
 * length come from a Firebase listener on the database root, and both countdowns share one timer
 * field and the isrunning flag.
 */
package com.syveza.donecash;

import android.content.Context;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.adview.AppLovinInterstitialAdDialog;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinSdk;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.startapp.sdk.adsbase.StartAppAd;
import com.valdesekamdem.library.mdtoast.MDToast;

import java.text.DecimalFormat;

public class WatchAds extends AppCompatActivity {
    /**
     * Break length in hours from Firebase, used by waitforwatch; it stays 0 until the first
     * snapshot arrives.
     */
    long break_time;
    private LinearLayout getbonus, watchads;
    /**
     * Set asynchronously by the load started in onCreate and null until adReceived fires; all
     * three display methods reuse this one ad and nothing here loads another.
     */
    private AppLovinAd loadedAd;
    private ImageView backbtn;
    private StartAppAd startAppAd;
    TextView tv_watchads, tv_getbonus, tv_point, tv_dollar, tv_notice, tv_watchcount;
    /**
     * dollar_for_install comes from Firebase; dollarcount is loaded from preferences in onResume
     * and raised when the bonus countdown finishes.
     */
    float point_for_reference,dollar_for_install,dollarcount;
    double pointcount;
    /**
     * watchadscount counts finished 30-second countdowns; with the click gate of 0 to 10 that
     * allows 11 rewards, matching the "/11" shown in onResume.
     */
    int watchads_completed,watchads_install_completed,watchadscount,point;
    /**
     * Holds whichever countdown started last; starting a new one replaces the reference without
     * cancelling the previous timer.
     */
    CountDownTimer countDownTimer;
    /**
     * Set true on every tick and false on finish of either countdown; onBackPressed reads it to
     * decide whether a timer needs cancelling.
     */
    boolean isrunning = false;
    int watch_video_point;
    ValueEventListener databaseListener;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_watch_ads);
        getbonus = findViewById(R.id.getbonus);
        watchads = findViewById(R.id.watchads);
        tv_watchads = findViewById(R.id.tv_watchads);
        tv_getbonus = findViewById(R.id.tv_getbonus);
        tv_point = findViewById(R.id.tv_point);
        tv_dollar = findViewById(R.id.tv_dollar);
        tv_notice = findViewById(R.id.tv_notice);
        tv_watchcount = findViewById(R.id.tv_watchcount);
        // The listener is kept in a field so onDestroy can remove it; because it sits on the root,
        // any change anywhere in the database delivers the whole tree here.
        databaseListener = FirebaseDatabase.getInstance().getReference().addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                String notice = snapshot.child("Notice").getValue() + "";
                tv_notice.setText(notice);
                String dollar = snapshot.child("dollar_for_install").getValue() + "";
                String video = snapshot.child("watch_video_point").getValue() + "";
                // break_time must be stored as a whole number, since Firebase returns whole
                // numbers as Long, which this cast expects.
                break_time = (long) snapshot.child("break_time").getValue();
                // Values are turned into text by concatenation and then parsed: a stored 0.5
                // becomes "0.5" and 0.5f, and watch_video_point must be an integer, so 5 parses
                // while 5.5 would not.
                dollar_for_install = Float.parseFloat(dollar);
                watch_video_point = Integer.parseInt(video);


            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });
        // Preloads one AppLovin interstitial; only adReceived stores it.
        AppLovinSdk.getInstance(this).getAdService().loadNextAd(AppLovinAdSize.INTERSTITIAL, new AppLovinAdLoadListener() {
            @Override
            public void adReceived(AppLovinAd appLovinAd) {
                loadedAd = appLovinAd;

            }

            @Override
            public void failedToReceiveAd(int i) {

            }
        });
        // Loaded once here and shown by both click handlers and by the bonus countdown's finish.
        startAppAd = new StartAppAd(this);
        startAppAd.loadAd();

        backbtn = findViewById(R.id.backbtn);
        backbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        watchads.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Counts 0 through 10 pass (11 views); at 11 the else branch records completion
                // instead of showing another ad.
                if (watchadscount >= 0 && watchadscount <= 10) {
                    startAppAd.showAd(getApplicationContext());
                    AlertDialog.Builder builder = new AlertDialog.Builder(WatchAds.this);

                    ViewGroup viewGroup = findViewById(android.R.id.content);
                    View dialogView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.dialogue_for_point, viewGroup, false);
                    TextView wincointext = dialogView.findViewById(R.id.wincointext);
                    Button collectid = dialogView.findViewById(R.id.collectid);
                    // Shows the current watch_video_point, which is still 0 if the Firebase
                    // snapshot has not arrived yet.
                    wincointext.setText("Congratulation \n You Win " + String.valueOf(watch_video_point) + " point");
                    builder.setView(dialogView);

                    final AlertDialog alertDialog = builder.create();
                    alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    alertDialog.show();
                    // Not cancellable, so Collect is the only way out, and Collect is what starts
                    // the AppLovin ad and the reward countdown.
                    alertDialog.setCancelable(false);
                    collectid.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            alertDialog.dismiss();

                            DisplayInterstitialAd();
                        }
                    });
                } else {
                    // Stores completion so onResume keeps the bonus button enabled on later
                    // visits, then enables it right away.
                    SharedPreferences.Editor belanceperfernce = getSharedPreferences("DoneCash", Context.MODE_PRIVATE).edit();
                    belanceperfernce.putInt("watchads_completed", 1);
                    belanceperfernce.apply();
                    getbonus.setClickable(true);
                    getbonus.setEnabled(true);
                }
            }
        });
        getbonus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag comes from preferences in onResume and is set on the bonus countdown's
                // first tick, so the bonus cannot repeat across visits.
                if (watchads_install_completed == 1) {
                    MDToast mdToast = MDToast.makeText(WatchAds.this, "No more for now", MDToast.LENGTH_LONG);
                    mdToast.show();
                } else {
                    startAppAd.showAd(getApplicationContext());
                    AlertDialog.Builder builder = new AlertDialog.Builder(WatchAds.this);
                    ViewGroup viewGroup = findViewById(android.R.id.content);
                    View dialogView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.dialogue_for_dollar, viewGroup, false);
                    TextView wincointext = dialogView.findViewById(R.id.wincointext);
                    Button collectid = dialogView.findViewById(R.id.collectid);
                    // For example dollar_for_install 0.5 shows "Collect your $ 0.5 Bonus !".
                    wincointext.setText("Collect your $ \n " + String.valueOf(dollar_for_install) + " Bonus !");
                    collectid.setText("Get Bonus");
                    builder.setView(dialogView);

                    final AlertDialog alertDialog = builder.create();
                    alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    alertDialog.show();
                    alertDialog.setCancelable(false);
                    collectid.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            alertDialog.dismiss();
                            DisplayInterstitialforInstall();
                        }
                    });

                }
            }

        });
    }

    /**
     * Shows loadedAd and starts the 30-second reward countdown straight away; the countdown does
     * not depend on the ad being displayed, since both listeners are empty.
     */
    public void DisplayInterstitialAd() {
        final AppLovinInterstitialAdDialog adDialog = AppLovinInterstitialAd.create(AppLovinSdk.getInstance(this), this);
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
        countdown();

    }

    /**
     * Like DisplayInterstitialAd but starts the countdown before showing the ad.
     */
    public void showaplovinads() {
        countdown();
        final AppLovinInterstitialAdDialog adDialog = AppLovinInterstitialAd.create(AppLovinSdk.getInstance(this), this);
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
     * Here the two-minute bonus countdown starts only from adDisplayed, so it runs only once
     * AppLovin reports the ad as shown.
     */
    public void DisplayInterstitialforInstall() {
        final AppLovinInterstitialAdDialog adDialog = AppLovinInterstitialAd.create(AppLovinSdk.getInstance(this), this);
        adDialog.showAndRender(loadedAd);
        adDialog.setAdDisplayListener(new AppLovinAdDisplayListener() {
            @Override
            public void adDisplayed(AppLovinAd appLovinAd) {

                countdownForInstall();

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

    @Override
    protected void onResume() {
        // Counters are re-read on every resume so values saved by the timers while the screen was
        // away are shown.
        watchadscount = getSharedPreferences("DoneCash", Context.MODE_PRIVATE).getInt("watchadscount", 0);
        tv_watchcount.setText(String.valueOf(watchadscount) + "/11");
        point = getSharedPreferences("DoneCash", Context.MODE_PRIVATE).getInt("point", 0);
        tv_point.setText(String.valueOf(point));
        watchads_completed = getSharedPreferences("DoneCash", Context.MODE_PRIVATE).getInt("watchads_completed", 0);
        watchads_install_completed = getSharedPreferences("DoneCash", Context.MODE_PRIVATE).getInt("watchads_install_completed", 0);
        dollarcount = getSharedPreferences("DoneCash", Context.MODE_PRIVATE).getFloat("dollarcount", 0);
        // "##.##" rounds to at most two decimals and drops trailing zeros: 0.1f shows "0.1" and
        // 1.256 shows "1.26".
        tv_dollar.setText(" " + new DecimalFormat("##.##").format(dollarcount));

        // The bonus button is enabled only once the watch-ads track has been completed.
        if (watchads_completed == 1) {
            getbonus.setClickable(true);
            getbonus.setEnabled(true);
        } else {
            getbonus.setClickable(false);
            getbonus.setEnabled(false);
        }
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        // The timer is cancelled only while a countdown runs, since countDownTimer can still be
        // null otherwise; both branches return to MainActivity.
        if (isrunning) {
            countDownTimer.cancel();
            Intent intent = new Intent(getApplicationContext(), MainActivity.class);
            startActivity(intent);
            finish();
        } else {
            Intent intent = new Intent(getApplicationContext(), MainActivity.class);
            startActivity(intent);
            finish();
        }

    }

    @Override
    protected void onDestroy() {
        // The bonus countdown has already marked the bonus taken: it goes on, so that it pays and starts the break.
        if (countDownTimer != null && watchads_install_completed == 0) countDownTimer.cancel();
        // Removing the root listener stops snapshots from reaching this screen's views after it is
        // destroyed.
        FirebaseDatabase.getInstance().getReference().removeEventListener(databaseListener);
        super.onDestroy();
    }

    void countdown() {
        // 30000 ms in 1000 ms steps; each tick shows the whole seconds left and keeps the watch
        // button disabled.
        countDownTimer = new CountDownTimer(30000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                String seconds = String.valueOf(millisUntilFinished / 1000);
                tv_watchads.setText(seconds);
                watchads.setEnabled(false);
                watchads.setClickable(false);
                isrunning = true;
            }

            @Override
            public void onFinish() {
                isrunning = false;
                tv_watchads.setText("WATCH ADS");
                watchads.setEnabled(true);
                watchads.setClickable(true);
                // Points and count are saved only on finish, so a countdown cancelled by going
                // back earns nothing.
                watchadscount++;
                point += watch_video_point;
                SharedPreferences.Editor belanceperfernce = getSharedPreferences("DoneCash", Context.MODE_PRIVATE).edit();
                belanceperfernce.putInt("watchadscount", watchadscount);
                belanceperfernce.apply();
                SharedPreferences.Editor editor = getSharedPreferences("DoneCash", Context.MODE_PRIVATE).edit();
                editor.putInt("point", point);
                editor.apply();
                MDToast mdToast = MDToast.makeText(getApplicationContext(), "Congratulations You have own "+watch_video_point+" Points", Toast.LENGTH_SHORT);
                mdToast.show();
            }
        }.start();
    }

    void countdownForInstall() {
        // 120000 ms is two minutes; each tick shows minutes and seconds, e.g. 75000 ms left is 75
        // s, shown as "1 : 15".
        countDownTimer = new CountDownTimer(120000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                String second = String.valueOf((millisUntilFinished / 1000) % 60);
                String minute = String.valueOf((millisUntilFinished / 1000) / 60);
                tv_getbonus.setText(minute + " : " + second);
                isrunning = true;
                watchads.setEnabled(false);
                watchads.setClickable(false);
                getbonus.setEnabled(false);
                getbonus.setClickable(false);
                // Saved on the first tick, so leaving mid-countdown still counts the bonus as
                // taken; onDestroy then lets this timer run on.
                watchads_install_completed = 1;
                SharedPreferences.Editor belanceperfernce = getSharedPreferences("DoneCash", Context.MODE_PRIVATE).edit();
                belanceperfernce.putInt("watchads_install_completed", 1);
                belanceperfernce.apply();

            }

            @Override
            public void onFinish() {
                watchads.setEnabled(true);
                watchads.setClickable(true);
                getbonus.setEnabled(true);
                getbonus.setClickable(true);
                // Records the break end before the balance is updated.
                waitforwatch();
                isrunning = false;
                tv_getbonus.setText("Get Bonus");
                // Adds to the balance loaded in onResume: 0.10 plus 0.5 stores 0.6 as a float.
                dollarcount = dollarcount + dollar_for_install;
                SharedPreferences.Editor belanceperfernce = getSharedPreferences("DoneCash", Context.MODE_PRIVATE).edit();
                belanceperfernce.putFloat("dollarcount", dollarcount);
                belanceperfernce.apply();

                startAppAd.showAd(getApplicationContext());
                MDToast mdToast = MDToast.makeText(WatchAds.this, "Congratulation \n You Win $" + String.valueOf(dollar_for_install) + " as Bonus"
                        , Toast.LENGTH_LONG);
                mdToast.show();


            }
        }.start();

    }

    public void waitforwatch() {
        // break_time hours become milliseconds: 2 gives 2*60*60*1000 = 7,200,000 ms from now; the
        // end time is stored as text in the separate "watchtime" file, which nothing in this class
        // reads back.
        long endingTimeMillis = System.currentTimeMillis() + (break_time * 60 * 60 * 1000);
        SharedPreferences.Editor editor = getSharedPreferences("watchtime", Context.MODE_PRIVATE).edit();
        editor.putString("watchtime", endingTimeMillis + "");
        editor.apply();
    }
}
