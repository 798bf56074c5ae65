/*
 * Shows the user's stored point and dollar balances, loads an AppLovin interstitial ad in the
 * background, and shares a promotional message that carries the referral code shown on screen. The
 * balances come from the "DoneCash" shared preferences. They are read in onCreate and again in
 * onResume, so values changed by other screens appear when the user returns. Both the on-screen
 * back button and the system back key open MainActivity and finish this screen.
 */
package com.syveza.donecash;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinSdk;

import java.text.DecimalFormat;

public class Invite extends AppCompatActivity {
    float dollarcount;
    float dollar_for_install;
    int point;
    TextView tv_dollar, tv_point, tv_refercode;
    ImageView btn_refernow, backbtn;
    String refercode;
    /**
     * Set by the load listener when an ad arrives; stays null until then, or if loading fails.
     */
    private AppLovinAd loadedAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite);
        tv_dollar = findViewById(R.id.tv_dollar);
        tv_point = findViewById(R.id.tv_point);
        tv_refercode = findViewById(R.id.tv_refercode);
        btn_refernow = findViewById(R.id.btn_refernow);
        backbtn = findViewById(R.id.backbtn);

        // A missing key gives 0, so a fresh install shows zero points.
        point = getSharedPreferences("DoneCash", Context.MODE_PRIVATE).getInt("point", 0);
        tv_point.setText(String.valueOf(point));

        dollarcount = getSharedPreferences("DoneCash", Context.MODE_PRIVATE).getFloat("dollarcount", 0);
        // Shows the raw float text here, such as "1.5". onResume runs right after onCreate and
        // replaces it with the formatted value.
        tv_dollar.setText(String.valueOf(dollarcount));

        // Loading is asynchronous; the listener is called later, when the SDK finishes.
        AppLovinSdk.getInstance(this).getAdService()
                .loadNextAd(AppLovinAdSize.INTERSTITIAL, new AppLovinAdLoadListener() {
                    @Override
                    public void adReceived(AppLovinAd appLovinAd) {
                        loadedAd = appLovinAd;
                    }

                    // Failure is ignored and loadedAd stays null; the int is the SDK's error code.
                    @Override
                    public void failedToReceiveAd(int i) {
                    }
                });

        backbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starts MainActivity explicitly and finishes this screen, so it is not left on
                // the back stack.
                startActivity(new Intent(getApplicationContext(), MainActivity.class));
                finish();
            }
        });

        btn_refernow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The code is read from the TextView at click time; this activity never sets that
                // text itself.
                refercode = tv_refercode.getText().toString();
                Intent share = new Intent();
                share.setAction(Intent.ACTION_SEND);
                // The store link is built from getPackageName(), so it follows the installed
                // package id. The referral code goes at the very end of the text.
                share.putExtra(Intent.EXTRA_TEXT, "\uD83D\uDD25\uD83D\uDD25The best mobile app for online income. \n" +
                        "\uD83D\uDD25\uD83D\uDD25Earn $100-$200 per month by play spin.\n\n" +
                        "\uD83D\uDC49Every day payment every day.\n" +
                        "\uD83D\uDC49Earn money by play spin.\n" +
                        "\uD83D\uDC49Earn money by watching video\n" +
                        "\uD83D\uDC49Refer and earn daily 10$\n" +
                        "\uD83D\uDC49Daily payment \n" +
                        "\uD83D\uDC49Payment Method Paypal,Paytm,BKash,Coinbase\n\n" +
                        "\uD83C\uDFAFDownload Now: https://play.google.com/store/apps/details?id=" + getPackageName() + "\n\n" +
                        "\uD83D\uDEA8Important Notice: Don’t Break any rules. Give 5 star rating otherwise you will not get payment\n\n\n" +
                        "Used My Refer Code:" + refercode);
                // ACTION_SEND with a text/plain type lets the system offer any app that accepts
                // shared text.
                share.setType("text/plain");
                startActivity(share);
            }
        });
    }

    @Override
    protected void onResume() {
        point = getSharedPreferences("DoneCash", Context.MODE_PRIVATE).getInt("point", 0);
        tv_point.setText(String.valueOf(point));

        dollarcount = getSharedPreferences("DoneCash", Context.MODE_PRIVATE).getFloat("dollarcount", 0);
        // The pattern ##.## rounds to at most two decimals and drops trailing zeros: 12.5f shows
        // "12.5", 3.456f shows "3.46" and 0f shows "0". The leading space is added before the
        // number.
        DecimalFormat decimalFormat = new DecimalFormat("##.##");
        tv_dollar.setText(" " + decimalFormat.format(dollarcount));
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        // Same as the back button: opens MainActivity instead of the default back behaviour.
        startActivity(new Intent(getApplicationContext(), MainActivity.class));
        finish();
    }
}
