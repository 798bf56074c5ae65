/*
 * Registration screen that validates the form and stores the account entirely in the "DoneCash"
 * preferences file that SignIn reads later. A valid submit first runs payrefferer, which may set a
 * starting dollar balance, then writes the name, email, password, islogin=false and
 * isregistered=true, and opens a fresh SignIn screen. The login link and the back button both open
 * SignIn and finish this activity. A new registration overwrites any earlier stored account
 * because the same keys are reused.
 */
package com.syveza.donecash;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.kaopiz.kprogresshud.KProgressHUD;

public class SignUp extends AppCompatActivity {
    private EditText et_username,et_email,et_password,et_cnfpassword,et_refercode;
    private Button btn_signup;
    private CheckBox checkbox;
    private ImageView backbtn;
    private TextView tv_login;
    /**
     * refercode is refreshed from the form on each signup click and passed to payrefferer.
     */
    String key,refercode;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up);

        et_username = findViewById(R.id.et_username);
        et_email = findViewById(R.id.et_email);
        et_password = findViewById(R.id.et_password);
        et_cnfpassword = findViewById(R.id.et_cnfpassword);
        et_refercode = findViewById(R.id.et_refercode);
        btn_signup = findViewById(R.id.btn_signup);
        checkbox = findViewById(R.id.checkbox);
        backbtn = findViewById(R.id.backbtn);
        tv_login = findViewById(R.id.tv_login);
        final KProgressHUD progressDialog= KProgressHUD.create(SignUp.this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("Please wait")
                .setCancellable(true)
                .setAnimationSpeed(2)
                .setDimAmount(0.5f);

        tv_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), SignIn.class);
                startActivity(intent);
                finish();
            }
        });
        backbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(),SignIn.class);
                startActivity(intent);
                finish();
            }
        });
        btn_signup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String username = et_username.getText().toString();
                String email = et_email.getText().toString();
                String password = et_password.getText().toString();
                String cnfpassword = et_cnfpassword.getText().toString();
                refercode = et_refercode.getText().toString();
                if (TextUtils.isEmpty(username) ||
                        (TextUtils.isEmpty(email) &&
                        TextUtils.isEmpty(password) &&
                        TextUtils.isEmpty(cnfpassword)&&
                        TextUtils.isEmpty(refercode))){
                    Toast.makeText(getApplicationContext(),"Please input all the fields",Toast.LENGTH_SHORT).show();
                }else if (!isEmailValid(email)||
                        !password.equals(cnfpassword) || (password.length() < 6 )){
                    Toast.makeText(getApplicationContext(),"Please Enter A Valid Email And Password",Toast.LENGTH_LONG).show();

                }else {
                    progressDialog.show();
                   // Runs before the account is written; it only touches dollarcount, which the
                   // editor below does not write, so a code that does not match leaves any
                   // existing balance as it was.
                   payrefferer(refercode);

                    SharedPreferences.Editor belanceperfernce = getSharedPreferences("DoneCash", Context.MODE_PRIVATE).edit();
                    belanceperfernce.putString("name", username);
                    belanceperfernce.putString("email", email);
                    belanceperfernce.putString("password", password);
                    // islogin is stored as false so the user must still sign in through SignIn
                    // after registering.
                    belanceperfernce.putBoolean("islogin", false);
                    belanceperfernce.putBoolean("isregistered", true);
                    belanceperfernce.apply();
                    Intent intent = new Intent(getApplicationContext(), SignIn.class);
                    startActivity(intent);
                    finish();
                    // All work before this is synchronous, so the progress HUD is visible only
                    // briefly.
                    progressDialog.dismiss();
                }

            }
        });
    }
    /**
     * True only when the whole text matches Android's Patterns.EMAIL_ADDRESS; an empty string
     * fails, so this also rejects an empty email, and "a@b" fails for lack of a dotted domain
     * part.
     */
    boolean isEmailValid(CharSequence email) {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }
    /**
     * On an exact, case-sensitive match with the fixed code, dollarcount is set to 0.10 with put
     * rather than added, replacing any balance already stored.
     */
    public void payrefferer(String refercode){
        if (refercode.equals("12345")){
            SharedPreferences.Editor belanceperfernce = getSharedPreferences("DoneCash", Context.MODE_PRIVATE).edit();
            belanceperfernce.putFloat("dollarcount", 0.10f);
            belanceperfernce.apply();
        }
    }
}
