/*
 * Shows the wallet balance and a list of coin packs and subscriptions, and runs three purchase
 * paths: store billing for coin packs, a backend call for remote subscriptions paid in coins, and
 * a rewarded video ad for local items. onCreate starts the wallet and product requests side by
 * side. The product response starts billing setup, which queries the store inventory and then
 * builds the rows. One progress dialog stays up until the wallet, products and billing flags are
 * all set. Later steps reuse the progressDialog field, so each dismissal closes whichever dialog
 * was shown last.
 */
package pl.obsalix.quizeirro.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;

import butterknife.BindColor;
import butterknife.BindDimen;
import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pl.obsalix.quizeirro.R;
import pl.obsalix.quizeirro.common.ApiHelper;
import pl.obsalix.quizeirro.common.AppHelper;
import pl.obsalix.quizeirro.common.error.ApiErrorInfo;
import pl.obsalix.quizeirro.common.error.BillingClient;
import pl.obsalix.quizeirro.common.error.Inventory;
import pl.obsalix.quizeirro.common.error.Purchase;
import pl.obsalix.quizeirro.common.error.SkuDetails;
import pl.obsalix.quizeirro.data.event.ApiEvent;
import pl.obsalix.quizeirro.data.event.GenericEvent;
import pl.obsalix.quizeirro.data.event.ProductsEvent;
import pl.obsalix.quizeirro.data.event.WalletStateEvent;
import pl.obsalix.quizeirro.data.model.response.InAppProductResponse;
import pl.obsalix.quizeirro.data.model.response.WalletResponse;
import pl.obsalix.quizeirro.data.preferences.AppPreferences;
import pl.obsalix.quizeirro.data.provider.api.QuizeirroApi;
import pl.obsalix.quizeirro.data.provider.api.callback.BaseApiCallback;
import pl.obsalix.quizeirro.data.wallet.WalletManager;
import pl.obsalix.quizeirro.traffic.QuizTraffic;
import pl.obsalix.quizeirro.view.dialog.IoExceptionDialog;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Implements RewardedVideoAdListener so the rewardedAd instance created in onCreate can call back into this activity
 * through the a..f overrides below.
 */
public class PurchaseActivity extends BaseToolbarActivity implements RewardedVideoAdListener {

    private final static String TAG = "PurchaseActivity";
    /**
     * Request code given to launchPurchaseFlow; onActivityResult passes every result to
     * billingClient.handleActivityResult first, and only results it does not handle reach super.
     */
    private final static int REQUEST_BILLING_PURCHASE = 10001;

    @BindView(R.id.accountBalance)
    TextView accountBalance;
    @BindView(R.id.productList)
    ViewGroup productList;

    @BindDimen(R.dimen.purchaseItemHBarHeight)
    int purchaseItemHBarHeight;
    @BindColor(R.color.purchaseProductHBarColor)
    int purchaseProductHBarColor;
    @BindString(R.string.purchaseItemPrice)
    String itemPricePattern;

    private QuizeirroApi apiProvider;
    private AppPreferences userSession;

    private WalletManager purchaseService;
    /**
     * Created in onCreate; onResume, onPause and onDestroy pass the activity lifecycle on to it.
     */
    private com.google.android.gms.ads.reward.RewardedVideoAd rewardedAd;
    /**
     * Null until initBilling runs after the product response; onActivityResult returns early while
     * it is null, and onDestroy disposes it only when billingConnected is set.
     */
    private BillingClient billingClient;
    /**
     * Set only by onWalletStateUpdateEvent; while it is null, updateProductVisibility does
     * nothing.
     */
    private WalletResponse.WalletData balance;

    private ProgressDialog progressDialog;
    /**
     * Subscription rows keyed by subscription id; coin pack rows are not stored here, so
     * visibility updates never touch them.
     */
    private final Map<String, View> productViews = new HashMap<>();
    private FragmentManager fragmentManager;
    private int fragmentContainerId;

    /**
     * billingReady, walletLoaded and productsLoaded are the three conditions tryDismissProgress
     * waits for; none of them is ever reset to false.
     */
    private boolean billingReady = false;
    private boolean walletLoaded = false;
    private boolean productsLoaded = false;
    /**
     * Set once billing setup succeeds, and checked in onDestroy before dispose.
     */
    private boolean billingConnected = false;
    /**
     * Set in onPause and cleared at the end of onResume, so sendAccountBalanceCode runs on the
     * first resume after creation but not on resumes that follow a pause.
     */
    private boolean wasPaused = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_purchase);

        ButterKnife.bind(this);
        refreshToolbar();

        apiProvider = QuizeirroApi.getInstance();
        userSession = AppPreferences.getInstance(this);
        // Shown before any request starts, so progressDialog is already non-null when a callback
        // reaches tryDismissProgress.
        progressDialog = ProgressDialog.show(this, null, getString(R.string.purchaseActivityInitialization), true);
        fragmentContainerId = R.id.fragmentContainer;
        fragmentManager = getSupportFragmentManager();
        // initiates purchase service instance
        purchaseService = WalletManager.getInstance(this);
        userSession = AppPreferences.getInstance(this);
        // The wallet and product requests run at the same time and may finish in either order;
        // each callback sets only its own flag.
        purchaseService.loadWallet(new WalletCallback(), true, this);
        purchaseService.getSubscription(new ProductsCallback());
        rewardedAd = com.google.android.gms.ads.MobileAds.getRewardedVideoAdInstance(this);
        // Registered before loadRewardedAd can call loadAd, so every ad event reaches the
        // overrides below.
        rewardedAd.setRewardedVideoAdListener((RewardedVideoAdListener) this);
        setActivity(this);
    }


    /**
     * Builds rows in two passes: coin packs priced from store SKU details, then subscriptions
     * priced from the backend product list. A SKU missing from the inventory, or a subscription
     * missing from the products, gets no row at all.
     */
    private void populateProducts(Inventory inventory, InAppProductResponse products) {
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        for (int i = 0; i < WalletManager.getCoinPackSkus().length; i++) {
            String sku = WalletManager.getCoinPackSkus()[i];
            View row = inflater.inflate(R.layout.purchase_product_row, productList, false);
            TextView nameView = row.findViewById(R.id.name);
            TextView priceView = row.findViewById(R.id.productPrice);
            SkuDetails skuDetails = inventory.getSkuDetails(sku);
            if (skuDetails != null) {
                // Every non-digit character is stripped from the store price text and the rest is
                // parsed, e.g. "1,000" becomes 1000.
                int coins = Integer.valueOf(skuDetails.getPrice().replaceAll("[^0-9]", ""));
                nameView.setText(coins + " quizeirro");
                // Micros are scaled to whole units before formatting, e.g. 4990000 / 1e6 gives
                // 4.99.
                priceView.setText(String.format(itemPricePattern, skuDetails.getPriceMicros() / 1.0e6f));
                row.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        purchaseProduct(sku, coins);
                    }
                });
                productList.addView(row);
                // Adds a divider after each added row except the one at the last SKU array index.
                addDivider(i, WalletManager.getCoinPackSkus().length);
            }
        }

        for (int i = 0; i < WalletManager.getCoinPacks().length; i++) {
            final WalletManager.Subscription subscription = WalletManager.getCoinPacks()[i];
            View row = inflater.inflate(R.layout.purchase_subscription_row, productList, false);
            TextView nameView = row.findViewById(R.id.name);
            nameView.setText(subscription.getNameResourceId());
            ImageView imageView = row.findViewById(R.id.subscriptionIcon);
            imageView.setImageResource(subscription.getIconResourceId());

            TextView priceView = row.findViewById(R.id.subscriptionPrice);
            InAppProductResponse.InAppProduct product = products.findProduct(subscription.getId());
            if (product != null) {
                // Example: a Recharge item with 50 coins shows "+50"; any other operation shows
                // "-50".
                priceView.setText((subscription.getOperation() == WalletManager.Subscription.Operation.Recharge ? "+" : "-") + product.getCoinsCount());
                row.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Remote items are paid from the wallet through the backend; Local items
                        // go through the rewarded ad flow.
                        if (subscription.getType() == WalletManager.Subscription.ItemType.Remote) {
                            if (subscription.getId().equals("month_without_ads")) {
                                QuizTraffic.getInstance(PurchaseActivity.this).trackAccountMonthNoAds();
                            }
                            // Compared against the last known wallet balance before calling the
                            // backend; the response handler below also covers the backend's
                            // insufficient-coins code.
                            if (products.findProduct(subscription.getId()).getCoinsCount() > balance.getCoinsCount()) {
                                AppHelper.showInsufficientCoinsToast(PurchaseActivity.this);
                            } else {
                                final ProgressDialog dialog = ProgressDialog.show(PurchaseActivity.this, null, getString(R.string.purchaseSubscriptionLoader), true);
                                // ask backend to process transaction
                                purchaseService.purchaseItem(new BaseApiCallback<WalletResponse>() {
                                    @Override
                                    public void onResponse(Call<WalletResponse> call, Response<WalletResponse> response) {
                                        // A missing body or state falls back to the base callback
                                        // handling.
                                        if (response.body() == null || response.body().getState() == null) {
                                            super.onResponse(call, response);
                                        } else {
                                            if (response.body().getState().getCode() == ApiHelper.ResultCode.PurchaseSubscribtionAlreadtActive.getCode()) {
                                                Toast.makeText(PurchaseActivity.this, R.string.purchaseSubscriptionAlreadyActive, Toast.LENGTH_SHORT).show();
                                            } else if (response.body().getState().getCode() == ApiHelper.ResultCode.PurchaseInsufficientAmountOfCoins.getCode()) {
                                                AppHelper.showInsufficientCoinsToast(PurchaseActivity.this);
                                            } else {
                                                super.onResponse(call, response);
                                            }
                                        }
                                        // Reached on every response branch, so the subscription
                                        // loader always closes after a response.
                                        dialog.dismiss();
                                    }

                                    @Override
                                    public void onFailure(Call<WalletResponse> call, Throwable t) {
                                        /** Api failure ordering subscription */
                                        super.onFailure(call, t);
                                        dialog.dismiss();
                                        Crashlytics.logException(new Exception("Api purchasing subscription error", t));
                                        Toast.makeText(PurchaseActivity.this, R.string.purchaseError, Toast.LENGTH_SHORT).show();
                                    }
                                }, subscription);
                            }
                        } else if (subscription.getType() == WalletManager.Subscription.ItemType.Local) {
                            startAdPurchase();
                        }
                    }
                });
                productList.addView(row);
                // Only subscription rows are registered, so updateProductVisibility can hide them
                // later.
                productViews.put(subscription.getId(), row);
                addDivider(i, WalletManager.getCoinPacks().length);
                // Runs after each row is added, so a balance that arrived before billing finished
                // hides the row at once.
                updateProductVisibility();
            }
        }
    }

    /**
     * Appends a horizontal bar only between items: for quantity 3, bars follow indices 0 and 1 but
     * not index 2.
     */
    private void addDivider(int index, int quantity) {
        if (index < quantity - 1) {
            View view = new View(PurchaseActivity.this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, purchaseItemHBarHeight);
            view.setLayoutParams(params);
            view.setBackgroundColor(purchaseProductHBarColor);
            productList.addView(view);
        }
    }

    private void loadRewardedAd() {
        // Replaces progressDialog with the ad-loading dialog; onRewardedVideoAdLoaded() or onRewardedVideoAdFailedToLoad(int) dismisses it.
        progressDialog = ProgressDialog.show(this, null, getString(R.string.purchaseAdLoading), true);
        rewardedAd.loadAd("YOUR_REWARDED_AD_UNIT_ID",
                new com.google.android.gms.ads.AdRequest.Builder().build());
    }

    /**
     * Left empty; the data is requested in onCreate and loaded through the callbacks.
     */
    @Override
    protected void loadContent() {

    }

    @Override
    protected void onGameUpdate(ApiEvent event) {
        addAndShowDuelNotification(event.getNotificationData(), this);
    }

    @Override
    protected void onUserUpdate(ProductsEvent event) {
        addAndShowTournamentNotification(event.getNotificationData(), this);
    }

    /**
     * Tracks the coin amount, then starts the store purchase flow with the user id as the final
     * argument. Success hands the purchase to verifyPurchase; failure is reported by error code.
     */
    public void purchaseProduct(final String skuId, final int coins) {
        QuizTraffic.getInstance(this).trackAccountPurchase(coins);
        try {
            billingClient.launchPurchaseFlow(this, skuId, REQUEST_BILLING_PURCHASE, new BillingClient.PurchaseListener() {
                @Override
                public void onPurchaseFinished(ApiErrorInfo result, Purchase info) {
                    if (result.isSuccess()) {
                        // Replaces progressDialog; the same dialog stays open through
                        // verifyPurchase and the consume step, which dismiss it.
                        progressDialog = ProgressDialog.show(PurchaseActivity.this, null, getString(R.string.purchaseFinalization), true);
                        verifyPurchase(info, skuId);
                    } else {
                        // -1005: purchase flow cancelled, nothing to report
                        if (result.getCode() != -1005) {
                            Crashlytics.setString("message", result.getMessage());
                            Crashlytics.setInt("code", result.getCode());
                            // For code 7, a wallet refresh is scheduled with zero delay and
                            // purchaseNotConsumedYetError is shown instead of the generic error.
                            if (result.getCode() == 7) {
                                WalletManager.getInstance(PurchaseActivity.this).scheduleBackgroundRefresh(PurchaseActivity.this, 0L);
                                Toast.makeText(PurchaseActivity.this, R.string.purchaseNotConsumedYetError, Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(PurchaseActivity.this, R.string.purchaseError, Toast.LENGTH_SHORT).show();
                            }
                            Crashlytics.logException(new Exception("In-app Billing purchase error"));
                        }
                    }
                }
            }, String.valueOf(userSession.getUserId()));
        } catch (BillingClient.BillingException e) {
            // A launch exception only shows a toast; no purchase dialog is open at this point.
            Toast.makeText(this, R.string.purchaseAsyncError, Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    @OnClick(R.id.backButton)
    public void backClick() {
        onBackPressed();
    }

    @OnClick(R.id.transactionHistory)
    void onTransactionHistoryClick() {
        QuizTraffic.getInstance(this).trackAccountHistory();
        TransactionHistoryActivity.start(this, 1);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWalletStateUpdateEvent(WalletStateEvent walletStateEvent) {
        // Runs on the main thread; the coin count is formatted with thousands separators before
        // display.
        accountBalance.setText(String.valueOf(AppHelper.formatThousands(String.valueOf(walletStateEvent.getWalletData().getCoinsCount()))));
        balance = walletStateEvent.getWalletData();
        // Updating visibility here keeps subscription rows in step with each new wallet state.
        updateProductVisibility();
        // The wallet flag itself is set by WalletCallback, not by this event.
        tryDismissProgress();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginFragmentShowEvent(GenericEvent genericEvent) {
        // Any GenericEvent dismisses the current progressDialog, whatever the loading flags say.
        progressDialog.dismiss();
    }

    private void updateProductVisibility() {
        if (balance != null) {
            for (Map.Entry<String, View> entry : productViews.entrySet()) {
                // A row is hidden when its subscription is already active or its purchase limit is
                // reached; both checks use the subscription id.
                entry.getValue().setVisibility(balance.hasActiveSubscription(entry.getKey()) || balance.hasReachedPurchaseLimit(entry.getKey()) ? View.GONE : View.VISIBLE);
            }
        }
    }

    public void startAdPurchase() {
        QuizTraffic.getInstance(this).trackAccountWatchAd();
        loadRewardedAd();
    }

    /**
     * Chains billing setup, an inventory query for the coin pack SKUs, and row building. A setup
     * failure closes the activity. An inventory failure is only logged and leaves billingReady
     * false, so the initialization dialog is not closed by tryDismissProgress.
     */
    private void initBilling(final InAppProductResponse products) {
        billingClient = new BillingClient(this, "YOUR_BASE64_ENCODED_PUBLIC_KEY");
        billingClient.startSetup(new BillingClient.SetupListener() {
            @Override
            public void onSetupFinished(ApiErrorInfo result) {
                if (!result.isSuccess()) {
                    Crashlytics.setString("message", result.getMessage());
                    Crashlytics.setInt("code", result.getCode());
                    Toast.makeText(PurchaseActivity.this, R.string.initPurchaseApiError, Toast.LENGTH_SHORT).show();
                    Crashlytics.logException(new Exception("In-app Billing initialization error"));
                    PurchaseActivity.this.finish();
                } else {
                    try {
                        // Set before the query, so onDestroy disposes the client even when the
                        // query throws.
                        billingConnected = true;
                        billingClient.queryInventoryAsync(true, WalletManager.CoinsPack.toList(WalletManager.getCoinPackSkus()), null, new BillingClient.InventoryListener() {
                            @Override
                            public void onQueryInventoryFinished(ApiErrorInfo result, Inventory inventory) {
                                if (!result.isSuccess()) {
                                    Crashlytics.setString("message", result.getMessage());
                                    Crashlytics.setInt("code", result.getCode());
                                    Crashlytics.logException(new Exception("In-app Billing initialization inventory error"));
                                } else {
                                    // The products from ProductsCallback are passed through here
                                    // to price the subscription rows.
                                    populateProducts(inventory, products);
                                    billingReady = true;
                                    tryDismissProgress();
                                }
                            }
                        });
                    } catch (BillingClient.BillingException ex) {
                        ex.printStackTrace();
                        Crashlytics.logException(new IOException("In-app Billing initialization inventory error", ex));
                    }
                }
            }
        });
    }

    /**
     * Shows IoExceptionDialog with the retry as its OK action and finishRunnable as the other
     * action; each failure callback below uses it.
     */
    private void runWithAdLoader(Runnable onOkListener) {
        IoExceptionDialog noDataDialog = new IoExceptionDialog();
        noDataDialog.showDialog(onOkListener, finishRunnable, this);
    }

    /** Checks purchases against our backend */
    private void verifyPurchase(Purchase info, String skuDetails) {
        // Sends the store purchase to the backend and consumes it in the store only after an Ok
        // result, so a rejected or failed verification leaves the purchase unconsumed.
        WalletManager.getInstance(this).verifyPurchase(new BaseApiCallback<WalletResponse>() {
            @Override
            public void onResponse(Call<WalletResponse> call, Response<WalletResponse> response) {
                // Only a response accepted by handleResponse is inspected for its result code.
                if (ApiHelper.handleResponse(call, response, this)) {
                    int result = response.body().getRequestResult().getCode();
                    if (result != ApiHelper.ResultCode.Ok.getCode()) {
                        // The numeric result code is inserted into the purchaseObsalixBackendError
                        // message.
                        Toast.makeText(PurchaseActivity.this, String.format(getString(R.string.purchaseObsalixBackendError), result), Toast.LENGTH_LONG).show();
                        Crashlytics.setInt("code", result);
                        Crashlytics.logException(new Exception("Api purchasing error"));
                        progressDialog.dismiss();
                        super.onResponse(call, response);
                    } else {
                        // our backend accepted the purchase, consume it in the billing service
                        WalletManager.getInstance(PurchaseActivity.this).consumePurchaseWithDialog(info, progressDialog, billingClient, new BillingClient.ConsumeListener() {
                            @Override
                            public void onConsumeFinished(Purchase info, ApiErrorInfo result) {
                                if (progressDialog != null) {
                                    progressDialog.dismiss();
                                }
                                if (!result.isSuccess()) {
                                    Crashlytics.setString("message", result.getMessage());
                                    Crashlytics.setInt("code", result.getCode());
                                    Crashlytics.logException(new Exception("In-app Billing consuming error"));
                                } else {
                                    Log.d(TAG, "Successful consume " + info.getSku());
                                }
                            }
                        }, PurchaseActivity.this);
                    }
                }
            }

            @Override
            public void onFailure(Call<WalletResponse> call, Throwable t) {
                super.onFailure(call, t);
                // failed to process purchase by our backend
                if (t instanceof IOException) {
                    // An IOException gets the backend IO message; any other throwable gets the
                    // unknown-error message.
                    Toast.makeText(PurchaseActivity.this, R.string.purchaseObsalixBackendIOError, Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(PurchaseActivity.this, R.string.purchaseObsalixBackendUnknownError, Toast.LENGTH_LONG).show();
                }
                Crashlytics.logException(new Exception("Api purchasing error", t));
                progressDialog.dismiss();
            }
        }, info, this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (billingClient == null) {
            // Before billing setup, the result is neither given to billing nor forwarded to super.
            return;
        }
        // Pass on the activity result to the helper for handling
        if (!billingClient.handleActivityResult(requestCode, resultCode, data)) {
            // not handled by the billing helper
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onDestroy() {

        // The ad is released first, then billing is disposed, then the dialog is dismissed, and
        // only then super.onDestroy runs.
        rewardedAd.destroy(this);

        if (billingClient != null && billingConnected) {
            billingClient.dispose();
            billingClient = null;
            billingConnected = false;
        }
        if (progressDialog != null) {
            // Dismisses whichever dialog progressDialog currently holds, so it is not left
            // attached to the destroyed window.
            progressDialog.dismiss();
        }

        super.onDestroy();
    }

    @Override
    public void onRewardedVideoAdOpened() {

    }

    @Override
    public void onRewardedVideoStarted() {

    }

    @Override
    public void onRewardedVideoAdClosed() {

    }

    @Override
    public void onRewardedVideoAdLoaded() {
        // Dismisses the ad-loading dialog from loadRewardedAd before calling rewardedAd.show().
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        rewardedAd.show();
    }

    @Override
    public void onRewarded(com.google.android.gms.ads.reward.RewardItem rewardItem) {
        // claim the reward for watching the ad
        WalletManager.getInstance(this).sendPurchaseToken(new RewardCallback(), "reward_for_seeing_ads");
    }

    @Override
    public void onRewardedVideoAdLeftApplication() {

    }

    @Override
    public void onRewardedVideoCompleted() {

    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int errorCode) {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        // Code 2 gets the IO error message; any other code is inserted into
        // purchaseAdLoadingError.
        if (errorCode == 2) {
            Toast.makeText(this, R.string.purchaseAdLoadingIOError, Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(this, String.format(getString(R.string.purchaseAdLoadingError), errorCode), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onResume() {
        // The ad is resumed before super.onResume, matching onPause, which pauses it before
        // super.onPause.
        rewardedAd.resume(this);
        super.onResume();
        QuizTraffic.getInstance(this).trackAccountBalance(this);
        if (!wasPaused) {
            QuizTraffic.getInstance(this).sendAccountBalanceCode(this);
        }
        wasPaused = false;
    }

    @Override
    public void onResultOk() {
        // Sends the balance code on every OK result, regardless of wasPaused.
        QuizTraffic.getInstance(this).sendAccountBalanceCode(this);
    }

    @Override
    public void onPause() {
        rewardedAd.pause((Context) this);
        super.onPause();
        // Traffic state is reset on every pause.
        QuizTraffic.getInstance(this).resetTraffic();
        wasPaused = true;
    }

    private void tryDismissProgress() {
        // All three flags must be set and the dialog still showing. Because the flags stay true,
        // later calls, such as from wallet events, close whichever dialog progressDialog then
        // holds.
        if (!isFinishing() && billingReady && walletLoaded && productsLoaded && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /** Loads the wallet state, retrying after the IO error dialog on failure */
    private class WalletCallback extends BaseApiCallback<WalletResponse> {

        @Override
        public void onResponse(Call<WalletResponse> call, Response<WalletResponse> response) {
            // Base handling runs before the flag is set, so tryDismissProgress sees the wallet
            // already processed.
            super.onResponse(call, response);
            walletLoaded = true;
            tryDismissProgress();
        }

        @Override
        public void onFailure(Call<WalletResponse> call, Throwable t) {
            super.onFailure(call, t);
            // The retry builds a fresh WalletCallback, so a failed retry shows the dialog again.
            runWithAdLoader(new Runnable() {
                @Override
                public void run() {
                    purchaseService.loadWallet(new WalletCallback(),true, PurchaseActivity.this);
                }
            });
        }
    }

    /** Loads the products and starts billing setup, retrying after the IO error dialog on failure */
    private class ProductsCallback extends BaseApiCallback<InAppProductResponse> {

        @Override
        public void onResponse(Call<InAppProductResponse> call, Response<InAppProductResponse> response) {
            super.onResponse(call, response);
            // Set before billing setup starts; the initialization dialog still waits for
            // billingReady.
            productsLoaded = true;
            // The body goes straight to initBilling, which later passes it to populateProducts.
            initBilling(response.body());
        }

        @Override
        public void onFailure(Call<InAppProductResponse> call, Throwable t) {
            super.onFailure(call, t);
            runWithAdLoader(new Runnable() {
                @Override
                public void run() {
                    purchaseService.getSubscription(new ProductsCallback());
                }
            });
        }
    }

    private class RewardCallback extends BaseApiCallback<WalletResponse> {

        @Override
        public void onResponse(Call<WalletResponse> call, Response<WalletResponse> response) {
            // Only a handled response carrying PurchaseProductLimitReached shows the limit toast;
            // every other outcome, including a response handleResponse rejects, goes to the base
            // onResponse.
            if (ApiHelper.handleResponse(call, response, this)
                    && response.body().getRequestResult().getCode() == ApiHelper.ResultCode.PurchaseProductLimitReached.getCode()) {
                Toast.makeText(PurchaseActivity.this, R.string.purchaseAdWatchRewardLimitReached, Toast.LENGTH_LONG).show();
            } else  {
                super.onResponse(call, response);
            }
        }

        @Override
        public void onFailure(Call<WalletResponse> call, Throwable t) {
            super.onFailure(call, t);
            runWithAdLoader(new Runnable() {
                @Override
                public void run() {
                    // Re-sends the same reward token with a new callback.
                    WalletManager.getInstance(PurchaseActivity.this).sendPurchaseToken(new RewardCallback(), "reward_for_seeing_ads");
                }
            });
            // Logged after the retry dialog has been shown.
            Crashlytics.logException(new Exception("Api reward for seeing ads error", t));
        }
    }
}
