/*
 * Shows a full-screen, untitled help screen with three question-and-answer pairs in a vertical
 * list, plus a feedback button that opens a pre-filled mail message. onCreate sets up the window,
 * binds the click handler, logs an open event and fills the list from string resources. The
 * analytics instance it stores is used again when the feedback button is tapped.
 */
package com.eltator.collagelayout.screen.faq;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.eltator.collagelayout.Constants;
import com.eltator.collagelayout.R;

import java.util.ArrayList;
import java.util.List;

public class FAQActivity extends AppCompatActivity {

    private FirebaseAnalytics mFirebaseAnalytics;

    /**
     * Builds a new list on each call, in fixed order from question 1 to 3, each paired with its
     * matching answer resource.
     */
    private List<FAQModel> getFAQ() {
        List<FAQModel> list = new ArrayList<>();
        FAQModel faqModel1 = new FAQModel(getString(R.string.question_1), getString(R.string.answer_1));
        FAQModel faqModel2 = new FAQModel(getString(R.string.question_2), getString(R.string.answer_2));
        FAQModel faqModel3 = new FAQModel(getString(R.string.question_3), getString(R.string.answer_3));
        list.add(faqModel1);
        list.add(faqModel2);
        list.add(faqModel3);
        return list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title feature and full-screen flag come before setContentView, because window
        // features must be requested before content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_f_a_q);
        // Wires layout_feedback to onViewClicked, so it must run after setContentView, once that
        // view exists.
        ButterKnife.bind(this);

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        mFirebaseAnalytics.logEvent("scr_FAQ_open", new Bundle());
        findViewById(R.id.img_back).setOnClickListener(view -> onBackPressed());
        RecyclerView reFAQ = findViewById(R.id.reFAQ);
        FAQAdapter faqAdapter = new FAQAdapter();
        reFAQ.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        reFAQ.setAdapter(faqAdapter);
        // The data is handed over after the adapter is attached. FAQAdapter.setData does not
        // notify, so this relies on the list not having been laid out yet.
        faqAdapter.setData(getFAQ());
    }

    @OnClick(R.id.layout_feedback)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.layout_feedback:
                mFirebaseAnalytics.logEvent("scr_FAQ_click_btn_Help", new Bundle());
                try {
                    // The message goes to the recipients in Constants.MAIL_LIST, with a subject
                    // line and a body of two strings separated by a blank line.
                    Intent emailIntent = new Intent(Intent.ACTION_SEND);
                    emailIntent.putExtra(Intent.EXTRA_EMAIL, Constants.MAIL_LIST);
                    emailIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.ask_for_help_faq));
                    emailIntent.setType("message/rfc822");
                    // Limiting the intent to one package makes startActivity throw when that app
                    // is absent, which lands in the catch below and shows the retry toast.
                    emailIntent.setPackage("com.google.android.gm");
                    String strContent = getString(R.string.hi_thank_you) + "\n\n";
                    strContent += getString(R.string.problem_suggestions);
                    emailIntent.putExtra(Intent.EXTRA_TEXT, strContent);
                    startActivity(emailIntent);
                } catch (Exception e) {
                    Toast.makeText(this, getString(R.string.error_try_again), Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

}
