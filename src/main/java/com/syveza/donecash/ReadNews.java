/*
 * Runs a "read news" reward screen where each tap on the read button opens a reward dialog, and
 * the dialog's collect button opens a news link and starts a countdown. When that countdown
 * finishes, the reward is credited. Reward amounts, the link and a break length come from a
 * realtime database listener, and the ad networks are prepared in onCreate. Progress is kept in
 * the "DoneCash" preferences file under "readnewscount", "point" and "dollarcount", and onResume
 * reloads all three. Taps 0 to 10 earn points after 30 seconds. Tap 11 earns a dollar bonus after
 * two minutes and also stores a next-allowed time in a separate preferences file.
 */
package com.syveza.donecash;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.adcolony.sdk.AdColony;
import com.adcolony.sdk.AdColonyAdOptions;
import com.adcolony.sdk.AdColonyInterstitial;
import com.adcolony.sdk.AdColonyInterstitialListener;
import com.applovin.sdk.AppLovinAd;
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

public class ReadNews extends AppCompatActivity
{
    /**
     * The tappable area whose click listener drives the whole reward flow; it is disabled while a
     * countdown runs.
     */
    private LinearLayout readnews;
    private TextView tv_point,tv_dollar;
    private TextView tv_readnews,tv_readnewscount;
    /**
     * How many rewards have been credited so far, loaded from preferences in onResume and raised
     * by one in each countdown's onFinish.
     */
    int readnewscount;
    int point;
    float dollarcount;
    /**
     * Holds whichever countdown was started last, so onBackPressed and onDestroy can cancel it.
     */
    CountDownTimer countDownTimer;
    String readnews_link;
    int readnews_point;
    float point_for_reference;
    float dollar_for_install;
    /**
     * Set to true on each tick and false in onFinish; it tells onBackPressed whether a countdown
     * is active.
     */
    boolean isRunning=false;
    /**
     * Break length in hours from the database, turned into a future timestamp by waitforreadnews.
     */
    long break_time;
    /**
     * Kept so onDestroy can detach the same listener that onCreate attached.
     */
    ValueEventListener databaseListener;

    private String APP_ID="YOUR_ADCOLONY_APP_ID";
    private String ZONE_ID="YOUR_ADCOLONY_ZONE_ID";
    private AppLovinAd loadedAd;
    private String TAG="AdColonyDemo";
    /**
     * Last filled AdColony interstitial; it stays null until onRequestFilled delivers one, and
     * showads checks for that.
     */
    private AdColonyInterstitial ad;
    private AdColonyAdOptions adOptions;
    private AdColonyInterstitialListener listener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_read_news);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null)
        {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
        }

        tv_readnews=findViewById(R.id.tv_readnews);
        readnews=findViewById(R.id.readnews);
        tv_readnewscount=findViewById(R.id.tv_readnewscount);
        tv_point=findViewById(R.id.tv_point);
        tv_dollar=findViewById(R.id.tv_dollar);
        DatabaseReference mDatabase=FirebaseDatabase.getInstance().getReference();
        // Listens at the database root, so the fields below are refreshed whenever any value there
        // changes, not just once. Until the first callback, readnews_point and dollar_for_install
        // keep their default of 0.
        databaseListener = mDatabase.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                // The dollar bonus is read from the "dollar_for_install" key. Prefixing "" turns
                // whatever object the database returns into text for Float.parseFloat.
                String dollar_for_readnews = "" + dataSnapshot.child("dollar_for_install").getValue();
                String readnews_point = "" + dataSnapshot.child("readnews_point").getValue();
                readnews_link = "" + dataSnapshot.child("readnews_link").getValue();
                // The database client returns whole numbers as Long, hence the cast.
                break_time = (Long) dataSnapshot.child("break_time").getValue();
                dollar_for_install = Float.parseFloat(dollar_for_readnews);
                // The qualified name is needed because a local String named readnews_point shadows
                // the int field inside this callback.
                ReadNews.this.readnews_point = Integer.parseInt(readnews_point);
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });
        // Shows a StartApp ad as soon as the screen opens, independent of any tap.
        StartAppAd.showAd(getApplicationContext());

        // Preloads an AppLovin interstitial into loadedAd; a failed load is ignored.
        AppLovinSdk.getInstance(this).getAdService().loadNextAd(AppLovinAdSize.INTERSTITIAL, new AppLovinAdLoadListener() {
            @Override
            public void adReceived(AppLovinAd ad) {
                loadedAd=ad;
            }

            @Override
            public void failedToReceiveAd(int errorCode) {

            }
        });
        AdColony.configure(ReadNews.this, APP_ID, ZONE_ID);
        // Only onRequestFilled is handled, storing the ad for showads; onResume issues the
        // requests that this listener answers.
        listener = new AdColonyInterstitialListener()
        {
            @Override
            public void onRequestFilled(AdColonyInterstitial adColonyInterstitial) {
                ad = adColonyInterstitial;
            }
        };

        readnews.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Accepts counts 0 to 11. For example, 5 shows the point dialog, 11 shows the
                // dollar dialog, and 12 falls to the "No More for Now" toast. The two inner ifs
                // cannot both match, because 11 fails the first.
                if(readnewscount>=0 && readnewscount<=11){
                    if (readnewscount>=0 && readnewscount<=10) {
                        showads(); //shows ad
                        AlertDialog.Builder builder = new AlertDialog.Builder(ReadNews.this);
                        final ViewGroup viewGroup = findViewById(android.R.id.content);
                        // The dialog layout is inflated against the content view only for layout
                        // parameters; false keeps it unattached until the dialog takes it.
                        final View dialogView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.dialogue_for_point, viewGroup, false);
                        final TextView wincoinText = dialogView.findViewById(R.id.wincointext);
                        Button collectid = dialogView.findViewById(R.id.collectid);

                        wincoinText.setText("Congratulation \n You Win " + String.valueOf(readnews_point) + " point");

                        builder.setView(dialogView);
                        final AlertDialog alertDialog = builder.create();
                        // The transparent window background lets the inflated layout's own shape
                        // show instead of the default dialog frame.
                        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        alertDialog.show();
                        // The dialog cannot be dismissed by back or outside touch, so the collect
                        // button is the only way forward.
                        alertDialog.setCancelable(false);

                        collectid.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                alertDialog.dismiss();
                                // Despite its name, showad starts the 30-second point countdown;
                                // the reward is only credited when that countdown finishes.
                                showad();
                                if (readnews_link != null) { // null until the database answers
                                    Uri newsUri = Uri.parse(readnews_link);
                                    Intent intent = new Intent(Intent.ACTION_VIEW, newsUri);
                                    startActivity(intent);
                                }
                                MDToast.makeText(getApplicationContext(), "Please Wait...", Toast.LENGTH_SHORT).show();

                            }
                        });

                    }

                    if (readnewscount == 11) {

                        showads(); //shows ad
                        AlertDialog.Builder builder = new AlertDialog.Builder(ReadNews.this);
                        final ViewGroup viewGroup = findViewById(android.R.id.content);
                        // The dollar layout is used for the last tap, and the button is relabelled
                        // "Get Bonus" below.
                        final View dialogView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.dialogue_for_dollar, viewGroup, false);
                        final TextView wincoinText = dialogView.findViewById(R.id.wincointext);
                        final Button collectid = dialogView.findViewById(R.id.collectid);

                        wincoinText.setText("Collect your $ \n " + String.valueOf(dollar_for_install) + " Bonus !");
                        collectid.setText("Get Bonus");
                        builder.setView(dialogView);
                        final AlertDialog alertDialog = builder.create();
                        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        alertDialog.show();
                        alertDialog.setCancelable(false);

                        collectid.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                alertDialog.dismiss();
                                // Starts the two-minute bonus countdown instead of the 30-second
                                // point one.
                                showadsforclick();// shows ad
                                if (readnews_link != null) { // null until the database answers
                                    Uri newsUri = Uri.parse(readnews_link);
                                    Intent intent = new Intent(Intent.ACTION_VIEW, newsUri);
                                    startActivity(intent);
                                }
                                MDToast.makeText(getApplicationContext(), "Please Wait...", Toast.LENGTH_SHORT).show();

                            }
                        });

                    }

                }
                else
                    MDToast.makeText(ReadNews.this,"No More for Now" , MDToast.LENGTH_SHORT).show();

            }
        });

    }
    public void showad()
    {
        countdown();

    }
    /**
     * Shows the AdColony interstitial only if one has already been filled; otherwise the call does
     * nothing.
     */
    public void showads() {if (ad != null) ad.show();}
    public void showadsforclick()
    {
        countdownforclick();

    }
    @Override
    protected void onResume() {
        // All three values come from the same "DoneCash" file that the countdowns write to, so
        // counts survive restarts. The point and dollar keys are also written by ScratchCard, so
        // both screens add to one total.
        SharedPreferences sharedPreferences=getSharedPreferences("DoneCash", Context.MODE_PRIVATE);
        readnewscount=sharedPreferences.getInt("readnewscount",0);
        // Displays progress out of the 11 allowed taps, for example "3/11".
        tv_readnewscount.setText(String.valueOf(readnewscount)+"/11");
// for point
        SharedPreferences sharedPreferences1=getSharedPreferences("DoneCash",Context.MODE_PRIVATE);
        point=sharedPreferences1.getInt("point",0);
        tv_point.setText(String.valueOf(point));
// for dollar
        SharedPreferences sharedPreferences2=getSharedPreferences("DoneCash",Context.MODE_PRIVATE);
        dollarcount=sharedPreferences2.getFloat("dollarcount",0);
        tv_dollar.setText(String.valueOf(dollarcount));
        super.onResume();
        // Requests a fresh interstitial on every resume when none is held or the held one has
        // expired, so showads usually has one ready.
        if(ad == null || ad.isExpired())
            AdColony.requestInterstitial(ZONE_ID, listener,adOptions);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) //Toolbar back button menu
        {
            // The Up button always returns to MainActivity and finishes this screen, rather than
            // relying on the back stack.
            startActivity(new Intent(getApplicationContext(), MainActivity.class));
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed()
    {
        if (isRunning) { //if timer is running; then cancel and go back
            startActivity(new Intent(getApplicationContext(), MainActivity.class));
            finish();
            // Cancelling stops onFinish from running, so leaving during a countdown credits
            // nothing for that tap.
            countDownTimer.cancel();
        }

        else {
            startActivity(new Intent(getApplicationContext(), MainActivity.class));
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // The null check covers the case where no countdown was ever started. Removing the
        // listener stops database callbacks after the activity is gone.
        if (countDownTimer != null) countDownTimer.cancel();
        FirebaseDatabase.getInstance().getReference().removeEventListener(databaseListener);
        super.onDestroy();
    }
    void countdown()
    {
        // 30000 ms in steps of 1000 ms. The label shows whole seconds left, for example 29400 ms
        // left displays "29".
        countDownTimer = new CountDownTimer(30000, 1000)
        {

            public void onTick(long millisUntilFinished) {
                long second = millisUntilFinished / 1000;
                String time = String.valueOf(second);
                tv_readnews.setText(time);
                // Disabling on every tick keeps the button from starting a second overlapping
                // countdown.
                readnews.setEnabled(false);
                readnews.setClickable(false);
                isRunning = true;

            }

            public void onFinish() {
                isRunning = false;

                tv_readnews.setText("Read News");
                readnews.setEnabled(true);
                readnews.setClickable(true);
                // The counter moves only when a countdown completes, not when the dialog is
                // collected.
                readnewscount++;

                // Adds the database point value to the running total; for example, 40 plus a
                // readnews_point of 5 stores 45.
                point=point+readnews_point;
                SharedPreferences.Editor editor1=getSharedPreferences("DoneCash",Context.MODE_PRIVATE).edit();
                editor1.putInt("readnewscount",readnewscount);
                editor1.apply();
                SharedPreferences.Editor editor=getSharedPreferences("DoneCash",Context.MODE_PRIVATE).edit();
                editor.putInt("point",point);
                editor.apply();
                MDToast.makeText(ReadNews.this,"Congratulation \n You Win "+String.valueOf(readnews_point)+" point",Toast.LENGTH_LONG).show();

            }
        }.start();
    }

    void countdownforclick()
    {
        // Two-minute countdown (120000 ms) used only for the bonus on tap 11.
        countDownTimer = new CountDownTimer(120000, 1000)
        {

            public void onTick(long millisUntilFinished) {
                long second = millisUntilFinished / 1000;
                String time = String.valueOf(second);
                tv_readnews.setText(time);
                readnews.setEnabled(false);
                readnews.setClickable(false);
                isRunning = true;

            }

            public void onFinish() {
                // Records the next allowed time before the counter and dollar total are updated.
                waitforreadnews();
                isRunning = false;
                StartAppAd.showAd(getApplicationContext());
                tv_readnews.setText("Read News");
                readnews.setEnabled(true);
                readnews.setClickable(true);
                readnewscount++;

                SharedPreferences.Editor editor=getSharedPreferences("DoneCash",Context.MODE_PRIVATE).edit();
                editor.putInt("readnewscount",readnewscount);
                editor.apply();
                // Adds the database bonus to the dollar total loaded in onResume; for example, 1.5
                // plus 0.25 stores 1.75.
                dollarcount=dollarcount+dollar_for_install;
                SharedPreferences.Editor editor1=getSharedPreferences("DoneCash",Context.MODE_PRIVATE).edit();
                editor1.putFloat("dollarcount",dollarcount);
                editor1.apply();


                MDToast.makeText(ReadNews.this,"Congratulation \n You Win $"+String.valueOf(dollar_for_install)+" as Bonus",Toast.LENGTH_LONG).show();

            }
        }.start();
    }
    public void waitforreadnews() {
        // break_time is in hours; converted here to milliseconds

        long current_time = System.currentTimeMillis();
        // For example, a break_time of 2 gives 2 × 60 × 60 × 1000 = 7,200,000 ms added to the
        // current time.
        final long milliseconds = break_time*60*60 * 1000;
        long finaltime = current_time + milliseconds;
        // Now get this long ( finaltime) into sharedPreference

        SharedPreferences sp=getSharedPreferences("readnewstime", Context.MODE_PRIVATE);
        SharedPreferences.Editor spe=sp.edit();
        // The timestamp is stored as text, so a reader must parse it back to a long. commit writes
        // it synchronously.
        spe.putString("readnewstime",""+ finaltime);
        spe.commit();


    }
}
