package com.syveza.donecash;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.text.DecimalFormat;

public class MainActivity extends AppCompatActivity {
    private TextView tv_point, tv_dollar;
    int point;
    float dollarcount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // SignUp stores islogin false and SignIn stores it true: nobody signed in goes to SignIn.
        if (!getSharedPreferences("DoneCash", MODE_PRIVATE).getBoolean("islogin", false)) {
            startActivity(new Intent(getApplicationContext(), SignIn.class));
            finish();
            // finish() does not end onCreate, so the return keeps this screen from inflating its
            // layout. An activity finished in onCreate is not resumed, so onResume never reaches
            // the views left null here.
            return;
        }
        setContentView(R.layout.activity_main);
        tv_point = findViewById(R.id.tv_point);
        tv_dollar = findViewById(R.id.tv_dollar);

        open(R.id.btn_mathquiz, MathQuiz.class);
        open(R.id.btn_readnews, ReadNews.class);
        open(R.id.btn_scratchcard, ScratchCard.class);
        open(R.id.btn_watchads, WatchAds.class);
        open(R.id.btn_withdraw, Withdraw.class);
        open(R.id.btn_invite, Invite.class);
    }

    // Every screen goes back by opening a fresh MainActivity, so this one finishes when it opens one.
    void open(int button, final Class<?> screen) {
        findViewById(button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (new InternetCheck().isInternetOn(MainActivity.this)) {
                    startActivity(new Intent(getApplicationContext(), screen));
                    finish();
                } else {
                    Toast.makeText(getApplicationContext(), "No internet connection", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        // Breaks are checked on every return to this screen, not only on creation, so a break that
        // ended while another screen was open is closed here.
        endbreak("mathtime", "mathcount");
        endbreak("readnewstime", "readnewscount");
        endbreak("scratchtime", "currentScratch");
        // The watch task resets four counters at once.
        endbreak("watchtime", "watchadscount", "watchads_completed", "watchads_install_completed");

        SharedPreferences sharedPreferences = getSharedPreferences("DoneCash", MODE_PRIVATE);
        point = sharedPreferences.getInt("point", 0);
        tv_point.setText(String.valueOf(point));
        dollarcount = sharedPreferences.getFloat("dollarcount", 0);
        // "##.##" keeps at most two decimals and drops trailing zeros after a leading space: 3.456
        // shows " 3.46" and 2 shows " 2".
        tv_dollar.setText(" " + new DecimalFormat("##.##").format(dollarcount));
        super.onResume();
    }

    // A task stores when its break ends, in milliseconds, in preferences and under a key of the
    // same name. Once that time has passed, the task's counters go back to 0 for a new round.
    void endbreak(String time, String... counters) {
        SharedPreferences stop = getSharedPreferences(time, MODE_PRIVATE);
        String ends = stop.getString(time, null);
        // No stored end means no break. The end is compared with >=, so a time 1 ms in the past
        // counts as over.
        if (ends != null && System.currentTimeMillis() >= Long.parseLong(ends)) {
            SharedPreferences.Editor editor = getSharedPreferences("DoneCash", MODE_PRIVATE).edit();
            for (String counter : counters) {
                editor.putInt(counter, 0);
            }
            editor.apply();
            // Dropping the key makes later calls do nothing until the task stores a new end.
            stop.edit().remove(time).apply();
        }
    }
}
