/*
 * Runs a scratch-card reward screen: a card shows a random coin value from 10 to 69, and
 * completing the scratch opens a dialog whose button starts a countdown. When that countdown
 * finishes, the reward is credited. The count is kept as "currentScratch" in the "DoneCash"
 * preferences file, alongside the "point" and "dollarcount" totals that onResume reloads. Cards 0
 * to 10 earn their coin value after 30 seconds. Card 11 earns a database-supplied dollar bonus
 * after two minutes and stores a next-allowed time in the "scratchtime" file. A realtime database
 * listener keeps the bonus and break length current, and StartApp ads are shown at several steps.
 */
package com.syveza.donecash;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import cn.iwgang.countdownview.CountdownView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.startapp.sdk.adsbase.StartAppAd;
import com.valdesekamdem.library.mdtoast.MDToast;

import org.jetbrains.annotations.NotNull;

import dev.skymansandy.scratchcardlayout.listener.ScratchListener;
import dev.skymansandy.scratchcardlayout.ui.ScratchCardLayout;

import java.util.Timer;
import java.util.TimerTask;

public class ScratchCard extends AppCompatActivity implements ScratchListener {
    /**
     * The last card index that still pays. The dollar bonus is paid at exactly this count, and
     * anything above it gets the "No More Card Left" toast.
     */
    int totalCard=11;
    /**
     * Index into SKETCH that setcardImage wraps back to 0 once it reaches the array length.
     */
    int sketch=0;
    ScratchCardLayout scratchCardLayout;
    /**
     * Four entries, all the same drawable; the code here reads only its length.
     */
    private static final Integer[] SKETCH = {
            R.drawable.scratch_card
            , R.drawable.scratch_card
            , R.drawable.scratch_card
            , R.drawable.scratch_card
    };
    /**
     * Coin value of the current card, set by genarateRandom and added to point when the 30-second
     * countdown finishes.
     */
    int Scratch_point=0;
    /**
     * Cards credited so far, reloaded in onResume and raised in each countdown's onFinish.
     */
    int currentScratch;
    float dollarcount;
    TextView tvpoint;
    TextView card_left,tv_point,tv_dollar;
    TextView timer;
    CountDownTimer countDownTimer;
    /**
     * True while a countdown ticks; onBackPressed uses it to decide whether to cancel.
     */
    boolean isRunning=false;
    CountdownView mCountdownView;
    Runnable Update;
    Handler handler;
    Timer swipeTimer;
    TimerTask task;
    int point;
    float dollar_for_install;
    long break_time;
    ValueEventListener databaseListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scratch_card);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null)
        {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
        }

        // Views must be found before initSketch, because it writes to card_left.
        initViews();
        initSketch();
        // Shows a StartApp ad as soon as the screen opens.
        showad();
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        if (item.getItemId() == android.R.id.home)
        {
            startActivity(new Intent(getApplicationContext(), MainActivity.class));
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
    private void initViews() {

        tvpoint=findViewById(R.id.tvpoint);
        card_left=findViewById(R.id.card_left);
        timer=findViewById(R.id.timer);
        tv_point=findViewById(R.id.tv_point);
        tv_dollar=findViewById(R.id.tv_dollar);
        DatabaseReference mDatabase=FirebaseDatabase.getInstance().getReference();
        // Listens at the database root, so the bonus and break length refresh on any change there.
        // The bonus reads the same "dollar_for_install" key as the news screen.
        databaseListener = mDatabase.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NotNull DataSnapshot snapshot) {
                String dollar_for_scratch = "" + snapshot.child("dollar_for_install").getValue();
                dollar_for_install = Float.parseFloat(dollar_for_scratch);
                // The database client returns whole numbers as Long, hence the cast.
                break_time = (Long) snapshot.child("break_time").getValue();
            }

            @Override
            public void onCancelled(@NotNull DatabaseError error) {

            }
        });

    }
    private void initSketch()
    {
        scratchCardLayout = findViewById(R.id.scratchCard);
        scratchCardLayout.setScratchListener(this);
        setcardImage();
        card_left.setVisibility(View.VISIBLE);
        // Shows the default of 0 at first; onResume then overwrites it with the stored count.
        card_left.setText(currentScratch + "/" + totalCard);
    }

    @Override
    public void onScratchStarted() {
    }

    @Override
    public void onScratchProgress(@NotNull ScratchCardLayout scratchCardLayout, int i) {
    }

    @Override
    public void onScratchComplete() {
        scratchCardLayout._$_clearFindViewByIdCache();
        // Scratching stays off until setcardImage runs again, which only the 30-second countdown's
        // onFinish does.
        scratchCardLayout.setScratchEnabled(false);

        // For example, 4 shows the point dialog, 11 (totalCard) shows the bonus dialog, and 12
        // shows the toast. The two inner ifs exclude each other because 11 fails the first.
        if(currentScratch>=0 && currentScratch<=totalCard){
            if (currentScratch>=0 && currentScratch<=10) {
                StartAppAd.showAd(getApplicationContext());
                AlertDialog.Builder builder = new AlertDialog.Builder(ScratchCard.this);
                final ViewGroup viewGroup = findViewById(android.R.id.content);
                final View dialogView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.dialogue_for_point, viewGroup, false);
                final TextView wincoinText = dialogView.findViewById(R.id.wincointext);
                Button collectid = dialogView.findViewById(R.id.collectid);

                wincoinText.setText("Congratulation \n You Win " + String.valueOf(Scratch_point) + " point");

                builder.setView(dialogView);
                final AlertDialog alertDialog = builder.create();
                alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                alertDialog.show();
                // The dialog cannot be dismissed by back or outside touch, so the collect button
                // is the only way forward.
                alertDialog.setCancelable(false);

                collectid.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        alertDialog.dismiss();
                        // Starts the 30-second point countdown and shows an ad.
                        showads();
                    }
                });
                alertDialog.show();

            }
            if (currentScratch==totalCard) {
                StartAppAd.showAd(getApplicationContext());
                AlertDialog.Builder builder = new AlertDialog.Builder(ScratchCard.this);
                final ViewGroup viewGroup = findViewById(android.R.id.content);
                final View dialogView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.dialogue_for_dollar, viewGroup, false);
                final TextView wincoinText = dialogView.findViewById(R.id.wincointext);
                final Button collectid = dialogView.findViewById(R.id.collectid);

                wincoinText.setText("Collect your \n $ " + String.valueOf(dollar_for_install) + "  Bonus ! ");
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
                        // Starts the two-minute bonus countdown and shows an ad.
                        showadsforclick();
                    }
                });
                alertDialog.show();

            }
            }

            else
            {
                Toast.makeText(this,"No More Card Left....",Toast.LENGTH_SHORT).show();
            }

    }

    private void setcardImage()
    {
        // Clears the scratched layer before re-enabling scratching for a fresh card.
        scratchCardLayout.resetScratch();
        if (sketch == SKETCH.length) sketch = 0;
        scratchCardLayout.setScratchEnabled(true);

        // A new coin value is drawn for every card set up here.
        genarateRandom();

        switch (sketch) {
            case 0:
                scratchCardLayout.setScratchDrawable(getResources().getDrawable(R.drawable.scratch_card));
                break;
            case 1:
                scratchCardLayout.setScratchDrawable(getResources().getDrawable(R.drawable.scratch_card));
                break;
            case 2:
                scratchCardLayout.setScratchDrawable(getResources().getDrawable(R.drawable.scratch_card));
                break;
            case 3:
                scratchCardLayout.setScratchDrawable(getResources().getDrawable(R.drawable.scratch_card));
                break;
            default:
                break;
        }
        Log.i("123321", "current:" + sketch);
    }
    private void genarateRandom()
    {
       // Math.random() lies in [0,1), so the result after truncation is 10 to 69. For example, 0.5
       // gives 0.5 × 60 + 10 = 40.
       Scratch_point = (int) (Math.random() * 60 + 10);
        tvpoint.setText("  "+ Scratch_point  +"\nCoins!");
    }

    public void waitforscratch() {
        // break_time is in hours; converted here to milliseconds

        long current_time = System.currentTimeMillis();
        // For example, a break_time of 3 gives 3 × 60 × 60 × 1000 = 10,800,000 ms past now.
        final long milliseconds = break_time*60*60 * 1000;
        long finaltime = current_time + milliseconds;


        SharedPreferences sp = getSharedPreferences("scratchtime", Context.MODE_PRIVATE);
        SharedPreferences.Editor spe = sp.edit();
        // The timestamp is stored as text in its own file, so a reader must parse it. apply writes
        // it asynchronously.
        spe.putString("scratchtime", "" + finaltime);
        spe.apply();


    }
    public void showads()
    {
        countdown();
        StartAppAd.showAd(getApplicationContext());

    }

    public void showadsforclick() {
        countdownforclick();
        StartAppAd.showAd(getApplicationContext());
    }

    void countdown()
    {
        // 30000 ms in steps of 1000 ms. The visible timer shows whole seconds left, for example
        // 12800 ms left shows "12".
        countDownTimer = new CountDownTimer(30000, 1000)
        {
            public void onTick(long millisUntilFinished)
            {
                long second = millisUntilFinished / 1000;
                String time = String.valueOf(second);
                timer.setVisibility(View.VISIBLE);
                timer.setText(time);
                isRunning = true;
            }

            public void onFinish()
            {
                timer.setVisibility(View.GONE);
                isRunning = false;
                // The card count moves only when the countdown completes, so backing out early
                // credits nothing.
                currentScratch++;
                // Adds the card's random value to the total read in onResume; for example, 100
                // plus 37 stores 137.
                point=point+Scratch_point;
                SharedPreferences.Editor editor=getSharedPreferences("DoneCash",Context.MODE_PRIVATE).edit();
                editor.putInt("currentScratch",currentScratch);
                editor.apply();

                SharedPreferences.Editor editor1=getSharedPreferences("DoneCash",Context.MODE_PRIVATE).edit();
                editor1.putInt("point",point);
                editor1.apply();
                MDToast.makeText(ScratchCard.this,"Congratulation \n You Win "+String.valueOf(Scratch_point)+" point",Toast.LENGTH_LONG).show();
                // Draws the next card, which re-enables scratching with a new random value.
                setcardImage();
            }
        }.start();
    }
    void countdownforclick()
    {
        // Two-minute countdown (120000 ms) used only for the bonus card.
        countDownTimer = new CountDownTimer(120000, 1000)
        {

            public void onTick(long millisUntilFinished)
            {
                long second = millisUntilFinished / 1000;
                String time = String.valueOf(second);
                timer.setVisibility(View.VISIBLE);
                timer.setText(time);
                isRunning = true;
            }

            public void onFinish()
            {
                // Records the next allowed time before crediting the bonus.
                waitforscratch();
                timer.setVisibility(View.GONE);
                isRunning = false;
                currentScratch++;

                SharedPreferences.Editor editor=getSharedPreferences("DoneCash",Context.MODE_PRIVATE).edit();
                editor.putInt("currentScratch",currentScratch);
                editor.apply();
                // Adds the database bonus to the dollar total loaded in onResume; no new card is
                // drawn afterwards.
                dollarcount=dollarcount+dollar_for_install;
                SharedPreferences.Editor editor1=getSharedPreferences("DoneCash",Context.MODE_PRIVATE).edit();
                editor1.putFloat("dollarcount",dollarcount);
                editor1.apply();

                MDToast.makeText(ScratchCard.this,"Congratulation \n You Win $"+String.valueOf(dollar_for_install)+" as Bonus",Toast.LENGTH_LONG).show();
            }
        }.start();
    }

    @Override
    public void onBackPressed() {

        if (isRunning) { //if timer is running; then cancel and go back
            startActivity(new Intent(getApplicationContext(), MainActivity.class));
            finish();
            // Cancelling stops onFinish, so the pending reward is not credited.
            countDownTimer.cancel();
        } else {
            startActivity(new Intent(getApplicationContext(), MainActivity.class));
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // The null check covers screens where no countdown started. Removing the listener stops
        // database callbacks after the activity is gone.
        if (countDownTimer != null) countDownTimer.cancel();
        FirebaseDatabase.getInstance().getReference().removeEventListener(databaseListener);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        SharedPreferences sharedPreferences=getSharedPreferences("DoneCash", Context.MODE_PRIVATE);
        // Counts come from the "DoneCash" file that the countdowns write to, so progress survives
        // restarts. The point and dollar totals are shared with ReadNews.
        currentScratch=sharedPreferences.getInt("currentScratch",0);
        card_left.setText(String.valueOf(currentScratch)+"/"+totalCard);
        // for point
        SharedPreferences sharedPreferences1=getSharedPreferences("DoneCash",Context.MODE_PRIVATE);
        point=sharedPreferences1.getInt("point",0);
        tv_point.setText(String.valueOf(point));
        // for dollar
        SharedPreferences sharedPreferences2=getSharedPreferences("DoneCash",Context.MODE_PRIVATE);
        dollarcount=sharedPreferences2.getFloat("dollarcount",0);
        tv_dollar.setText(String.valueOf(dollarcount));
        super.onResume();


    }
    public void showad(){
        StartAppAd.showAd(getApplicationContext());

    }
}
