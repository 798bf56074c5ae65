/*
 * Local sign-in screen that checks typed credentials against the account SignUp stored in the
 * "DoneCash" preferences file, with no network step. onResume reloads the stored email, password
 * and registration flag each time the screen returns to the foreground, so the click handler
 * always compares against current values. On a match it sets "islogin" to true, opens MainActivity
 * and closes this screen; otherwise it shows a toast. Choosing to create an account opens SignUp
 * and finishes this activity, so the two screens replace each other rather than stacking.
 */
package com.syveza.donecash;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.kaopiz.kprogresshud.KProgressHUD;

public class SignIn extends AppCompatActivity {
    private EditText email,password;
    private Button btn_login;
    private TextView create_account,forgotpassword,privacy;
    /**
     * Copies of the stored credentials, filled in onResume; they default to "" rather than null,
     * so the equals calls in the login handler always have a receiver.
     */
    private String demail,dpassword;
    /**
     * isregistered mirrors the stored "isregistered" flag and stays false until SignUp has saved
     * an account.
     */
    private boolean isregistered,islogin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_in);

        email = findViewById(R.id.email);
        password = findViewById(R.id.password);
        btn_login = findViewById(R.id.btn_login);
        create_account = findViewById(R.id.create_account);
        forgotpassword = findViewById(R.id.forgotpassword);
        // Built once and shared by the login handler; it is shown only after all fields pass the
        // empty checks, and every path after that dismisses it.
        final KProgressHUD progressDialog= KProgressHUD.create(SignIn.this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("Please wait")
                .setCancellable(true)
                .setAnimationSpeed(2)
                .setDimAmount(0.5f);
        create_account.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(getApplicationContext(),SignUp.class);
                startActivity(intent);
                finish();
            }
        });
        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String inputemail = email.getText().toString();
                String inputpassword = password.getText().toString();
                // The both-empty case is tested first so its combined message wins: email "" and
                // password "" gives the first toast, not the email-only one.
                if(inputemail.isEmpty() && inputpassword.isEmpty())
                {
                    Toast.makeText(getApplicationContext(), "Please Enter your Login Email and Password", Toast.LENGTH_SHORT).show();

                }else if(inputemail.isEmpty())
                {
                    Toast.makeText(getApplicationContext(), "Please Enter your Login Email", Toast.LENGTH_SHORT).show();
                }else if(inputpassword.isEmpty())
                {
                    Toast.makeText(getApplicationContext(), "Please Enter your Login Password", Toast.LENGTH_SHORT).show();
                }else {
                    progressDialog.show();
                    // Without a stored registration the typed credentials are not compared at all.
                    if (isregistered){
                        if (demail.equals(inputemail) && dpassword.equals(inputpassword)) {
                            SharedPreferences.Editor belanceperfernce = getSharedPreferences("DoneCash", Context.MODE_PRIVATE).edit();
                            belanceperfernce.putBoolean("islogin", true);
                            // apply updates the in-memory preferences at once and writes to disk
                            // in the background, so MainActivity reading the same file already
                            // sees islogin as true.
                            belanceperfernce.apply();
                            Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                            startActivity(intent);
                            finish();
                            progressDialog.dismiss();

                        } else {
                            progressDialog.dismiss();
                            Toast.makeText(getApplicationContext(), "Phone and Password Not Matched", Toast.LENGTH_LONG).show();
                        }
                    }else {
                        progressDialog.dismiss();
                        Toast.makeText(SignIn.this, "Please SignUp First", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    @Override
    protected void onResume() {
         // Read here rather than in onCreate so values are fresh before any click can be handled
         // after the screen comes back.
         demail = getSharedPreferences("DoneCash", Context.MODE_PRIVATE).getString("email", "");
        dpassword = getSharedPreferences("DoneCash", Context.MODE_PRIVATE).getString("password", "");
        isregistered = getSharedPreferences("DoneCash", Context.MODE_PRIVATE).getBoolean("isregistered", false);

        super.onResume();
    }
}
