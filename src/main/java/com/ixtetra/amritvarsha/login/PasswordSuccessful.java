package com.ixtetra.amritvarsha.login;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.ixtetra.amritvarsha.R;

/**
 * Shown when a password has been set, after a reset or a registration, with a way back to login.
 */
public class PasswordSuccessful extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LoginUtilities.changStatusBarImageInActivity(this);
        setContentView(R.layout.activity_password_successful);
        findViewById(R.id.password_successful_login).setOnClickListener(view -> {
            Intent intent = new Intent(PasswordSuccessful.this, LoginActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            finish();
        });
    }
}
