/*
 * Shows a fixed privacy-policy text on a screen whose only control is a back image that closes it.
 * The text is assigned in code when the activity is created, and the activity keeps no other
 * state.
 */
package com.eltator.collagelayout.screen.appopen;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.eltator.collagelayout.R;

public class PolicyActivity extends AppCompatActivity {

    private ImageView imgBack;
    private TextView txtPolicy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_policy);

        imgBack = findViewById(R.id.img_back);
        txtPolicy = findViewById(R.id.txt_policy);

        // Finishing returns to the screen that opened this one. In the shown code that is the
        // splash screen's policy link, which leaves the splash activity stopped underneath, so the
        // splash cannot show its interstitial ad while this page is open.
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The whole policy is one concatenated string literal, so changing the wording means
        // editing this call. Each embedded blank-line pair separates paragraphs, and this text
        // replaces whatever the layout's text view held.
        txtPolicy.setText("Protecting your privacy is important to us. We hope the following statement will help you understand how Example Studio deals with the personal identifiable information ('PII') you may occasionally provide to us via Internet (the'Google Play'Platform).\n" +
                "\n" +
                "Please read this privacy policy carefully by installing and/or using the application and/or service, you agree to be bound by the terms and conditions described herein and all terms and conditions incorporated by reference. If you do not agree to all the terms and conditions set forth below, you may not use the call me applications and/or services.\n" +
                "\n" +
                "1. android.permission.ACCESS_NETWORK_STATE\n" +
                "\n" +
                "Share pictures on social networks.\n" +
                "\n" +
                "2. android.permission.INTERNET\n" +
                "\n" +
                "Download images, background, templates from the server to the app.\n" +
                "\n" +
                "3. android.permission.READ_EXTERNAL_STORAGE\n" +
                "\n" +
                "To read your photos so that we can edit and save photos. We do not use this permission for any other purpose.\n" +
                "\n" +
                "4. android.permission.WRITE_EXTERNAL_STORAGE\n" +
                "\n" +
                "To read your photos so that we can edit and save photos. We do not use this permission for any other purpose.\n" +
                "\n" +
                "It should be noted that whether or not to send us your feedback or bug report is a completely voluntary initiative upon your own decision. If you have concern about your PII being misused, or if you want further information about our privacy policy and what it means, please feel free to email us at privacy@mail.example, we will endeavor to provide clear answers to your questions in a timely manner.");
    }
}
