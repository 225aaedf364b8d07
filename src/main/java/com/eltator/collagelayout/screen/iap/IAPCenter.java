/*
 * Wraps Google Play Billing for one-time in-app products. A lazily created singleton builds a
 * BillingClient and connects it; when setup finishes, it reads comma-separated product ids from
 * the asset iap_bg.txt, queries their details, and fills two parallel lists in DataExtension plus
 * a JSON file iap_info.txt. buyBgNow finds a product id's index in the first list and launches the
 * flow stored at the same index in the second, so the two lists must stay aligned. Purchase
 * results arrive in the PurchasesUpdatedListener, which acknowledges the first purchased item,
 * saves a true preference keyed by its product id, and notifies the listener from the latest
 * buyBgNow call.
 */
package com.eltator.collagelayout.screen.iap;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;
import android.widget.Toast;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryRecord;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.eltator.collagelayout.task.ReadFile;
import com.eltator.collagelayout.task.WriteFile;
import com.eltator.collagelayout.util.DataExtension;
import com.eltator.collagelayout.util.PrefUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IAPCenter {
    private static final String TAG = "iapCenter";
    /**
     * Shared instance. getInstance creates it only when it is null, while initApplication replaces
     * it every time and opens a new billing connection.
     */
    private static IAPCenter iapCenter = null;
    /**
     * Used for asset reads, the files directory, and the purchase check in checkBgHasBuy.
     */
    private Context context;
    private BillingClient billingClient;

    /**
     * Set by buyBgNow and read only in onPurchasesUpdated, so it belongs to the most recent
     * purchase request.
     */
    private OnPurchaseListener onPurchaseListener;

    /**
     * Connecting here means every new instance starts its own billing connection and, once setup
     * ends, its own price query.
     */
    private IAPCenter(Context context) {
        this.context = context;
        connectBilling();
    }

    /**
     * True if saveStatusBuy stored this item's flag, or if CheckBuyIAP reports a purchase. The
     * second check reads the static instance's context, so getInstance or initApplication must
     * have run first.
     */
    public static boolean checkBgHasBuy(String item) {
        boolean itemBought = PrefUtil.getBoolean(item, false);
        return itemBought || CheckBuyIAP.getInstance().checkBuyPurchased(iapCenter.context);
    }

    /**
     * Consumes every in-app record in the Play purchase history, which lets those products be
     * bought again. A non-OK response or a null list does nothing.
     */
    private void clearHistory() {
        Log.i(TAG, "clearHistory: ");
        try {
            // The query is asynchronous, and consumption starts inside the callback with one
            // consumeAsync call per history record.
            billingClient.queryPurchaseHistoryAsync(BillingClient.SkuType.INAPP, (responseCode, purchasesList) -> {
                if (responseCode.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    if (purchasesList != null) {
                        for (PurchaseHistoryRecord purchase : purchasesList) {
                            consumeAsync(purchase.getPurchaseToken());
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void connectBilling() {
        // The billing library requires enablePendingPurchases before build. Pending purchases then
        // arrive here in PENDING state and the PURCHASED check below skips them.
        billingClient = BillingClient.newBuilder(context).enablePendingPurchases().setListener(new PurchasesUpdatedListener() {
            @Override
            public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list) {
                // Called for any update, including a cancelled flow. A null or empty list records
                // nothing, and the billing result code is not examined.
                if (list != null && list.size() > 0) {
                    Log.i(TAG, "onPurchasesUpdated: " + list.size());
                    for(int i = 0; i<list.size(); i++){
                        Log.i(TAG, "onPurchasesUpdated: "+list.get(i).getSkus()+" | "+list.get(i).getPurchaseState());
                        // Only the first product id of each purchase is recorded. For example, a
                        // purchase with skus [a, b] marks only a.
                        String packageBg = list.get(i).getSkus().get(0);
                        if (list.get(i).getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                            // Play refunds purchases that stay unacknowledged, so a newly
                            // completed purchase is acknowledged here.
                            if(!list.get(i).isAcknowledged()) {
                                AcknowledgePurchaseParams acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder()
                                        .setPurchaseToken(list.get(i).getPurchaseToken())
                                        .build();
                                billingClient.acknowledgePurchase(acknowledgePurchaseParams,  billingResult1 -> {
                                    int responseCode = billingResult1.getResponseCode();
                                });
                            }

                            // The flag is saved at once, without waiting for the acknowledgement
                            // to complete.
                            saveStatusBuy(packageBg);
                            if(onPurchaseListener != null){
                                onPurchaseListener.onFinish();
                            }
                            // Stops at the first purchased entry. For example, [PENDING x,
                            // PURCHASED y, PURCHASED z] saves and reports only y.
                            return;
                        }
                    }
                }
            }
        }).build();

        // The connection is asynchronous, and this callback is the only path in this class that
        // starts the price query.
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                Log.i(TAG, "onBillingSetupFinished: "+billingResult.getDebugMessage());
                // Runs whatever the setup result code is, so the query is issued even after a
                // failed setup.
                getPricesDev();
            }

            @Override
            public void onBillingServiceDisconnected() {
                // No reconnect is attempted here.
                Log.i(TAG, "onBillingServiceDisconnected: ");
            }
        });
    }

    /**
     * Consumes a purchase token so the product can be bought again. The response is ignored, and
     * nothing is sent while the client is null.
     */
    private void consumeAsync(String purchaseToken) {
        try {
            ConsumeResponseListener consumeResponseListener = (billingResult1, s) -> {
            };
            ConsumeParams consumeParams = ConsumeParams.newBuilder()
                    .setPurchaseToken(purchaseToken)
                    .build();
            if(billingClient != null){
                billingClient.consumeAsync(consumeParams, consumeResponseListener);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates the instance only when none exists. After that, the context argument is ignored and
     * the first caller's context is kept.
     */
    public static IAPCenter getInstance(Context context) {
        if (iapCenter == null) {
            IAPCenter.initApplication(context);
        }
        return iapCenter;
    }

    /**
     * Always builds a new instance and billing connection, replacing any earlier one.
     */
    public static void initApplication(Context context) {
        iapCenter = new IAPCenter(context);
    }

    /**
     * Uses the product id as the preference key, which is the same key checkBgHasBuy reads.
     */
    public static void saveStatusBuy(String itemItAppTypeStr) {
        PrefUtil.saveBoolean(itemItAppTypeStr, true);
    }

    public interface OnPurchaseListener {
        void onFinish();
    }

    /**
     * Looks up currentKeyBuy in the product list and launches the flow at the same index in the
     * flow list. If the id is absent, for example before prices have loaded, nothing is launched
     * and no message is shown. The listener is stored before any check, so it replaces the earlier
     * one even when no flow starts.
     */
    public void buyBgNow(Activity activity, String currentKeyBuy, OnPurchaseListener onPurchaseListener) {
        this.onPurchaseListener = onPurchaseListener;
        Log.i(TAG, "buyBgNow: "+currentKeyBuy);
        if (billingClient.isReady()) {
            for (int i = 0; i < DataExtension.getProductIapBgList().size(); i++) {
                if (DataExtension.getProductIapBgList().get(i).item.equals(currentKeyBuy)) {
                    billingClient.launchBillingFlow(activity, DataExtension.getBillingFlowParamsList().get(i));
                    return;
                }
            }
        } else {
            Toast.makeText(activity, "Billing not ready", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Reads product ids from the asset, queries their details, then appends one ProductIapModel
     * and one BillingFlowParams per returned product and writes every product to the JSON file.
     */
    public void getPricesDev() {
        List<String> skuList = new ArrayList<>();
        try {
            AssetManager assetManager = context.getAssets();
            InputStream inputStream = assetManager.open("iap_bg.txt");
            String str = ReadFile.readString(inputStream);
            // Ids are split on commas and trimmed, so "bg_1, bg_2" gives [bg_1, bg_2]. A trailing
            // comma adds nothing, but ",," in the middle adds an empty id.
            String[] strings = str.split(",");
            for (int i = 0; i < strings.length; i++) {
                skuList.add(strings[i].trim());
            }
            Log.i(TAG, "getPricesDev: "+skuList.size()+" \n "+str);
        } catch (IOException e) {
            // If the asset cannot be read, the id list stays empty and the query below still runs.
            e.printStackTrace();
        }

        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();

        params.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);

        // Results are appended rather than replacing earlier entries, so each successful query
        // adds another set of entries to both lists.
        billingClient.querySkuDetailsAsync(params.build(),
                new SkuDetailsResponseListener() {
                    @Override
                    public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                        // A non-OK result, or a null or empty list, leaves both lists and the JSON
                        // file untouched.
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && skuDetailsList != null && skuDetailsList.size() > 0) {
                            JSONArray resultJArr  = new JSONArray();
                            for(int i = 0; i < skuDetailsList.size(); i++) {
                                String item = skuDetailsList.get(i).getSku();
                                String price = skuDetailsList.get(i).getPrice();
                                String des = skuDetailsList.get(i).getDescription();
                                String code = skuDetailsList.get(i).getPriceCurrencyCode();
                                String title = skuDetailsList.get(i).getTitle();

                                try {
                                    JSONObject eachItem = new JSONObject();
                                    eachItem.put("item", item);
                                    eachItem.put("price", price);
                                    eachItem.put("des", des);
                                    eachItem.put("code", code);
                                    eachItem.put("title", title);
                                    resultJArr.put(eachItem);
                                } catch (JSONException e) {
                                    // A JSON failure drops the item from the saved file only; it
                                    // is still added to both lists below.
                                    e.printStackTrace();
                                }

                                ProductIapModel productIapModel = new ProductIapModel(item, price, des, code, title);

                                BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                                        .setSkuDetails(skuDetailsList.get(i)).build();

                                // Adding to both lists in the same iteration keeps index i of the
                                // product list matched with index i of the flow list, which
                                // buyBgNow relies on.
                                DataExtension.getProductIapBgList().add(productIapModel);
                                DataExtension.getBillingFlowParamsList().add(billingFlowParams);
                            }
                            // Saves one JSON array covering all products from this query result.
                            WriteFile.saveString(resultJArr.toString(), context.getFilesDir().getAbsolutePath() + "/iap_info.txt");
                        }
                    }

                });
    }




}
