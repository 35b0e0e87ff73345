/*
 * Gates entry to MainActivity behind a typed code. onCreate binds the layout's text field and
 * button. The button's listener trims the entered text and compares it with a fixed literal. On a
 * match it opens MainActivity and closes this screen; otherwise it flags the field with an error.
 */
package com.obnotix.reader;

import adrt.ADRTLogCatReader;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

public class LoginActivity extends Activity {

    EditText etUserId;
    Button btnLogin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ADRTLogCatReader.onContext(this, "com.aide.ui");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        etUserId = findViewById(R.id.etUserId);
        btnLogin = findViewById(R.id.btnLogin);

        btnLogin.setOnClickListener(new LoginClickListener());
    }

    class LoginClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            String value = etUserId.getText().toString().trim();

            if (value.equals("YOUR_ACCESS_CODE")) {
                Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                startActivity(intent);
                // Finishing keeps this screen from staying under MainActivity in the back stack.
                finish();
            } else {
                etUserId.setError("Wrong Password");
            }
        }
    }
}
