/*
 * Shows a purchase screen that offers a monthly subscription and a lifetime one-time product, each
 * served by its own billing client. onCreate binds the views and starts both clients. When each
 * client connects, it refreshes the matching AppPreference flag from the purchases that already
 * exist and calls getPriceFromServer to fill in the price labels. Tapping a plan card sets
 * currentSelect, and txtBuyNow uses that value to choose which product to query and buy. Purchase
 * results from both clients arrive in onPurchasesUpdated, which acknowledges new purchases and
 * sets the flags that CheckBuyIAP reads on back press to choose the result code.
 */
package com.eltator.collagelayout.screen.iap;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.eltator.collagelayout.R;
import com.eltator.collagelayout.base.BaseActivity;
import com.eltator.collagelayout.screen.faq.FAQActivity;
import com.eltator.collagelayout.util.AppPreference;
import com.eltator.collagelayout.wiget.CurveLineView;

import java.util.Arrays;
import java.util.List;

/**
 * This activity is the PurchasesUpdatedListener of both billing clients, so a purchase flow
 * started from either client ends in onPurchasesUpdated.
 */
public class IAPActivity extends BaseActivity implements PurchasesUpdatedListener {
    public static final int REQUEST = 9;
    /**
     * Holds 0 when the monthly card is selected and 1 when the lifetime card is selected. It
     * starts at 0, so the buy button targets the subscription until the lifetime card is tapped.
     */
    int currentSelect = 0;
    @BindView(R.id.layout_monthly)
    RelativeLayout layoutMonthly;
    @BindView(R.id.layout_life_time)
    RelativeLayout layoutLifeTime;
    @BindView(R.id.txt_buy_now)
    TextView txtBuyNow;
    @BindView(R.id.txt_price_monthly)
    TextView txtPriceMonthly;
    @BindView(R.id.txt_price_life_time)
    TextView txtPriceLifeTime;
    @BindView(R.id.curveMonthly)
    CurveLineView curveMonthly;
    @BindView(R.id.txt_slogan)
    TextView txtSlogan;
    @BindView(R.id.txt_title)
    TextView txtSlogan1;
    /**
     * There is one client per product type: INAPP for lifetime and SUBS for monthly. Both are
     * created and connected in setUpBillingClient, and each must report isReady before it is
     * queried.
     */
    private BillingClient billingClientAllLifeTime;
    private BillingClient billingClientAllMonthlyPlan;
    private FirebaseAnalytics mFirebaseAnalytics;
    private Runnable runnable;
    /**
     * Formatted prices that the buy button label reuses when a card is tapped. Each stays an empty
     * string until its SKU details query succeeds, so a tap before then shows the label without a
     * price.
     */
    String priceMonthly = "";
    String priceLife = "";

    /**
     * Buys the lifetime product. It queries details for the INAPP SKU and then starts the billing
     * flow with the first entry returned; the outcome is delivered to onPurchasesUpdated. If the
     * client is not connected yet, it only shows a toast.
     */
    private void buyIAPNow() {
        if (billingClientAllLifeTime.isReady()) {
            SkuDetailsParams params = SkuDetailsParams.newBuilder()
                    .setSkusList(Arrays.asList("buy_life_time"))
                    .setType(BillingClient.SkuType.INAPP)
                    .build();
            billingClientAllLifeTime.querySkuDetailsAsync(params, new SkuDetailsResponseListener() {
                @Override
                public void onSkuDetailsResponse(@NonNull BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                    // If the query fails or returns a null or empty list, no flow is launched and
                    // the user is not told.
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && skuDetailsList != null && skuDetailsList.size() > 0) {
                        BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                                .setSkuDetails(skuDetailsList.get(0))
                                .build();
                        billingClientAllLifeTime.launchBillingFlow(IAPActivity.this, flowParams);
                    }
                }
            });
        } else {
            Toast.makeText(IAPActivity.this, "Billing not ready", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Follows the same steps as buyIAPNow, but for the monthly SUBS SKU on the monthly client.
     */
    private void buyIAPNowMonthlyPlan() {
        if (billingClientAllMonthlyPlan.isReady()) {
            SkuDetailsParams params = SkuDetailsParams.newBuilder()
                    .setSkusList(Arrays.asList("buy_monthly_plan"))
                    .setType(BillingClient.SkuType.SUBS)
                    .build();
            billingClientAllMonthlyPlan.querySkuDetailsAsync(params, new SkuDetailsResponseListener() {
                @Override
                public void onSkuDetailsResponse(@NonNull BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && skuDetailsList != null && skuDetailsList.size() > 0) {
                        BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                                .setSkuDetails(skuDetailsList.get(0))
                                .build();
                        billingClientAllMonthlyPlan.launchBillingFlow(IAPActivity.this, flowParams);
                    }
                }
            });
        } else {
            Toast.makeText(IAPActivity.this, "Billing not ready", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Fetches the display price of each product whose client exists and is ready. Both setup
     * callbacks call this method, so an early call may fill only one price; the later call fills
     * the other and repeats the query that was already possible. View and field updates are posted
     * through runOnUiThread so that views are only touched on the UI thread.
     */
    private void getPriceFromServer() {
        if (billingClientAllLifeTime != null && billingClientAllLifeTime.isReady()) {
            SkuDetailsParams params = SkuDetailsParams.newBuilder()
                    .setSkusList(Arrays.asList("buy_life_time"))
                    .setType(BillingClient.SkuType.INAPP)
                    .build();
            billingClientAllLifeTime.querySkuDetailsAsync(params, new SkuDetailsResponseListener() {
                @Override
                public void onSkuDetailsResponse(@NonNull BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && skuDetailsList != null && skuDetailsList.size() > 0) {
                        runOnUiThread(() -> {
                            priceLife = skuDetailsList.get(0).getPrice();
                            txtPriceLifeTime.setText(priceLife);
                        });
                    }
                }
            });
        }
        if (billingClientAllMonthlyPlan != null && billingClientAllMonthlyPlan.isReady()) {
            SkuDetailsParams params = SkuDetailsParams.newBuilder()
                    .setSkusList(Arrays.asList("buy_monthly_plan"))
                    .setType(BillingClient.SkuType.SUBS)
                    .build();
            billingClientAllMonthlyPlan.querySkuDetailsAsync(params, new SkuDetailsResponseListener() {
                @Override
                public void onSkuDetailsResponse(@NonNull BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && skuDetailsList != null && skuDetailsList.size() > 0) {
                        runOnUiThread(() -> {
                            priceMonthly = skuDetailsList.get(0).getPrice();
                            txtPriceMonthly.setText(priceMonthly);
                            // Sets the buy label to the monthly price, which matches the default
                            // currentSelect of 0. The lifetime query above never writes this
                            // label.
                            txtBuyNow.setText(getString(R.string.current_price) + " : " + priceMonthly);
                        });
                    }
                }
            });
        }
    }

    /**
     * Opens the link in any app that handles ACTION_VIEW. If resolveActivity returns null, no app
     * can handle it, so a toast is shown and startActivity is not called, because it would throw
     * ActivityNotFoundException.
     */
    private void openPolicy(String link) {
        PackageManager packageManager = getPackageManager();
        Uri uri = Uri.parse(link);
        Intent intentBrowser = new Intent(Intent.ACTION_VIEW, uri);
        if (intentBrowser.resolveActivity(packageManager) != null) {
            startActivity(intentBrowser);
        } else {
            Toast.makeText(this, "Device not supported!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Fills the text with a two-color linear gradient from the origin to the point (measured text
     * width, text size). CLAMP repeats the end colors outside that box. The shader is set on the
     * view's Paint, so it applies to any text the view draws from then on.
     */
    private void setGradientColor(TextView textView, String text) {
        float width = textView.getPaint().measureText(text);
        Shader textShader = new LinearGradient(0f, 0f, width, textView.getTextSize(), new int[]{
                Color.parseColor("#fc794d"),
                Color.parseColor("#ff7acd")
        }, null, Shader.TileMode.CLAMP);
        textView.getPaint().setShader(textShader);
    }

    /**
     * Builds and connects both clients. Each has pending purchases enabled and uses this activity
     * as its purchase listener.
     */
    private void setUpBillingClient() {
        billingClientAllLifeTime = BillingClient.newBuilder(this)
                .enablePendingPurchases()
                .setListener(this)
                .build();
        billingClientAllLifeTime.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
                // After setup, existing INAPP purchases are scanned. A purchase whose first SKU is
                // the lifetime SKU sets the lifetime flag to true. A null or empty list sets it to
                // false, and a non-empty list without that SKU leaves the stored value unchanged.
                billingClientAllLifeTime.queryPurchasesAsync(BillingClient.SkuType.INAPP, new PurchasesResponseListener() {
                    @Override
                    public void onQueryPurchasesResponse(@NonNull BillingResult billingResult, List<Purchase> list) {

                        if (list != null && list.size() > 0) {
                            for (int i = 0; i < list.size(); i++) {
                                if (list.get(i).getSkus().get(0).equals("buy_life_time")) {
                                    AppPreference.getInstance(IAPActivity.this).setKeyRate("PRE_BUY_LIFE_TIME", true);
                                }
                            }
                        } else {
                            AppPreference.getInstance(IAPActivity.this).setKeyRate("PRE_BUY_LIFE_TIME", false);
                        }
                    }
                });
                // This runs whatever the setup result was; getPriceFromServer checks isReady for
                // each client itself.
                getPriceFromServer();
            }

            @Override
            public void onBillingServiceDisconnected() {

            }
        });
        billingClientAllMonthlyPlan = BillingClient.newBuilder(this)
                .enablePendingPurchases()
                .setListener(this)
                .build();
        billingClientAllMonthlyPlan.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
                // Does the same scan for SUBS purchases. For example, a list holding one
                // buy_monthly_plan purchase sets PRE_BUY_MONTHLY_PLAN to true, and an empty list
                // sets it to false.
                billingClientAllMonthlyPlan.queryPurchasesAsync(BillingClient.SkuType.SUBS, new PurchasesResponseListener() {
                    @Override
                    public void onQueryPurchasesResponse(@NonNull BillingResult billingResult, List<Purchase> list) {

                        if (list != null && list.size() > 0) {
                            for (int i = 0; i < list.size(); i++) {
                                if (list.get(i).getSkus().get(0).equals("buy_monthly_plan")) {
                                    AppPreference.getInstance(IAPActivity.this).setKeyRate("PRE_BUY_MONTHLY_PLAN", true);
                                }
                            }
                        } else {
                            AppPreference.getInstance(IAPActivity.this).setKeyRate("PRE_BUY_MONTHLY_PLAN", false);
                        }
                    }
                });
                getPriceFromServer();
            }

            @Override
            public void onBillingServiceDisconnected() {

            }
        });
    }

    /**
     * Returns RESULT_OK when CheckBuyIAP finds any of its three flags set, including the
     * free-trial key that this activity never writes; otherwise it returns RESULT_CANCELED. The
     * activity finishes in both cases.
     */
    @Override
    public void onBackPressed() {
        if(CheckBuyIAP.getInstance().checkBuyPurchased(this)){
            setResult(RESULT_OK, new Intent());
            finish();
        } else {
            setResult(RESULT_CANCELED, new Intent());
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_i_a_p);
        ButterKnife.bind(this);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        Bundle bundle = new Bundle();
        mFirebaseAnalytics.logEvent("scr_iap_open", bundle);
        curveMonthly.setColorLine(getResources().getColor(R.color.color_app));
        curveMonthly.setPaddingBottom((int) getResources().getDimension(R.dimen._10sdp));
        curveMonthly.setSizeLine((int) getResources().getDimension(R.dimen._2sdp));
        // Billing setup has to happen here, before the click listeners are attached. buyIAPNow and
        // buyIAPNowMonthlyPlan call isReady on the clients without a null check.
        setUpBillingClient();
        // Selecting a card swaps the selected and unselected borders and recolors the curve (app
        // color for monthly, gray for lifetime). It then records currentSelect and shows that
        // plan's cached price on the buy button.
        layoutMonthly.setOnClickListener(view -> {
            layoutMonthly.setBackgroundResource(R.drawable.bg_border_select_iap);
            layoutLifeTime.setBackgroundResource(R.drawable.bg_border_iap);
            curveMonthly.setColorLine(getResources().getColor(R.color.color_app));
            currentSelect = 0;
            txtBuyNow.setText(getString(R.string.current_price)+" : " + priceMonthly);
        });
        layoutLifeTime.setOnClickListener(view -> {
            layoutLifeTime.setBackgroundResource(R.drawable.bg_border_select_iap);
            layoutMonthly.setBackgroundResource(R.drawable.bg_border_iap);
            curveMonthly.setColorLine(getResources().getColor(R.color.gray));
            currentSelect = 1;
            txtBuyNow.setText(getString(R.string.current_price)+" : " + priceLife);
        });
        // A value of 0 buys the monthly subscription; any other value buys the lifetime product.
        txtBuyNow.setOnClickListener(view -> {
            if (currentSelect == 0) {
                buyIAPNowMonthlyPlan();
            } else {
                buyIAPNow();
            }
        });
    }

    /**
     * The response code is not read; any non-empty list logs the first analytics event. The loop
     * stops at the first entry whose first SKU matches a product and whose state is PURCHASED. It
     * acknowledges that purchase on the matching client if needed, logs an event, sets the flag
     * and breaks, so one callback sets at most one flag. Entries in any other state, such as
     * pending, are passed over without setting a flag.
     */
    @Override
    public void onPurchasesUpdated(@androidx.annotation.NonNull BillingResult billingResult, @Nullable List<Purchase> list) {
        if (list != null && list.size() > 0) {
            mFirebaseAnalytics.logEvent("scr_iap_buy_successful_ok", new Bundle());
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getSkus().get(0).equals("buy_life_time")) {
                    if (list.get(i).getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                        // Only purchases that are not yet acknowledged get acknowledged. Purchases
                        // already acknowledged go straight to the event and the flag.
                        if (!list.get(i).isAcknowledged()) {
                            AcknowledgePurchaseParams params = AcknowledgePurchaseParams.newBuilder()
                                    .setPurchaseToken(list.get(i).getPurchaseToken())
                                    .build();
                            billingClientAllLifeTime.acknowledgePurchase(params, new AcknowledgePurchaseResponseListener() {
                                @Override
                                public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                                    billingResult.getResponseCode();
                                }
                            });
                        }
                        mFirebaseAnalytics.logEvent("scr_iap_buy_successful", new Bundle());
                        AppPreference.getInstance(this).setKeyRate("PRE_BUY_LIFE_TIME", true);
                        break;
                    }
                } else if (list.get(i).getSkus().get(0).equals("buy_monthly_plan")) {
                    if (list.get(i).getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                        if (!list.get(i).isAcknowledged()) {
                            AcknowledgePurchaseParams params = AcknowledgePurchaseParams.newBuilder()
                                    .setPurchaseToken(list.get(i).getPurchaseToken())
                                    .build();
                            billingClientAllMonthlyPlan.acknowledgePurchase(params, new AcknowledgePurchaseResponseListener() {
                                @Override
                                public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                                    billingResult.getResponseCode();
                                }
                            });
                        }
                        mFirebaseAnalytics.logEvent("scr_iap_buy_monthly_successful", new Bundle());
                        AppPreference.getInstance(this).setKeyRate("PRE_BUY_MONTHLY_PLAN", true);
                        break;
                    }
                }
            }
        }
    }

    /**
     * One handler serves four views. Cancel finishes without calling setResult, unlike a back
     * press, so the caller gets the platform default RESULT_CANCELED. The two policy texts open
     * their pages through openPolicy, and help starts FAQActivity.
     */
    @OnClick({R.id.img_cancel, R.id.txt_term_of_use, R.id.txt_privacy_policy, R.id.txt_help})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_cancel:
                finish();
                break;
            case R.id.txt_term_of_use:
                openPolicy("https://apps.example/terms-of-use.html");
                break;
            case R.id.txt_privacy_policy:
                openPolicy("https://apps.example/privacy-policy.html");
                break;
            case R.id.txt_help:
                startActivity(new Intent(this, FAQActivity.class));
                break;
        }
    }
}
