/*
 * Full-screen screen that lists promoted apps through CrossAdapter and logs an analytics event
 * when it opens. onCreate sets the window flags, inflates the layout, binds the views with
 * ButterKnife, then builds the list and loads the two ad-choice animations. A single click handler
 * covers three views: back closes the screen, the ad-choice icon briefly shows an info label, and
 * the label opens an information web page.
 */
package com.eltator.collagelayout.screen.crossads;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.eltator.collagelayout.R;
import com.eltator.collagelayout.util.ListAdsCross;

public class CrossNewActivity extends AppCompatActivity {

    @BindView(R.id.recycler_cross)
    RecyclerView recyclerViewCross;
    private FirebaseAnalytics mFirebaseAnalytics;
    private Animation animation;
    private Animation animationHiden;
    @BindView(R.id.img_adchoice)
    ImageView imgAdchoice;
    @BindView(R.id.txt_adchoice)
    TextView txtAdchoice;

    private CrossAdapter crossAdapter;

    private void initAnimation() {
        animation = AnimationUtils.loadAnimation(this, R.anim.anim_adchoice);
        animationHiden = AnimationUtils.loadAnimation(this, R.anim.anim_adchoice_hiden);
    }

    private void initComponent() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        crossAdapter = new CrossAdapter(this, ListAdsCross.getListCrossAds());
        recyclerViewCross.setAdapter(crossAdapter);
        recyclerViewCross.setLayoutManager(linearLayoutManager);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title feature must be requested before setContentView, which is why this comes
        // first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_cross_new);
        // Binding must follow setContentView, because it looks up views in the inflated layout.
        ButterKnife.bind(this);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        mFirebaseAnalytics.logEvent("scr_list_cross_ads_open", new Bundle());
        initComponent();
        initAnimation();
    }

    @OnClick({R.id.img_back, R.id.img_adchoice, R.id.txt_adchoice})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            // Shows the label with the entry animation, then hides it six seconds later. Each tap
            // starts its own timer, and the 1000 ms ticks do nothing.
            case R.id.img_adchoice:
                txtAdchoice.startAnimation(animation);
                txtAdchoice.setVisibility(View.VISIBLE);
                new CountDownTimer(6000, 1000) {
                    public void onTick(long millisUntilFinished) {
                    }

                    public void onFinish() {
                        txtAdchoice.startAnimation(animationHiden);
                        // Visibility is set right after the exit animation starts, so the
                        // animation mostly runs on a view that is already gone.
                        txtAdchoice.setVisibility(View.GONE);
                    }
                }.start();
                break;
            case R.id.txt_adchoice:
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://developer.example/inhouse-ads.html"));
                startActivity(intent);
                break;
        }
    }
}
