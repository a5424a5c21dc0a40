/*
 * Fetches and caches the user's wallet and the in-app product list from the server, and each
 * wallet it caches is also posted as a sticky WalletStateEvent so subscribers see the latest
 * state. Coin-pack purchases go from a billing client to the server through verifyPurchase, and
 * the background pass consumes them on the billing side afterwards. That pass, started on
 * construction and requeued 30 seconds after failures, sets up billing, queries the coin-pack
 * SKUs, verifies each owned purchase and consumes it when the server answers Ok or one of two
 * already-used codes. A single flag keeps at most one refresh pending on the main looper.
 */
package pl.obsalix.quizeirro.data.wallet;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.crashlytics.android.Crashlytics;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import pl.obsalix.quizeirro.R;
import pl.obsalix.quizeirro.common.ApiHelper;
import pl.obsalix.quizeirro.common.error.ApiErrorInfo;
import pl.obsalix.quizeirro.common.error.BillingClient;
import pl.obsalix.quizeirro.common.error.Inventory;
import pl.obsalix.quizeirro.common.error.Purchase;
import pl.obsalix.quizeirro.data.event.InAppProductsUpdateEvent;
import pl.obsalix.quizeirro.data.event.WalletStateEvent;
import pl.obsalix.quizeirro.data.model.response.InAppProductResponse;
import pl.obsalix.quizeirro.data.model.response.WalletResponse;
import pl.obsalix.quizeirro.data.preferences.AppPreferences;
import pl.obsalix.quizeirro.data.provider.api.QuizeirroApi;
import pl.obsalix.quizeirro.data.provider.api.callback.AuthRetryCallback;
import pl.obsalix.quizeirro.data.provider.api.callback.BaseApiCallback;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WalletManager {

    private static volatile WalletManager instance;
    /**
     * 30 seconds in milliseconds (30000), the delay used for every retry queued after a failure.
     */
    private static final long retryDelayMs = TimeUnit.MILLISECONDS.convert(30, TimeUnit.SECONDS);

    private final AppPreferences preferences;
    private final QuizeirroApi apiClient;
    /**
     * Bound to the main looper, so scheduled refreshes run on the main thread.
     */
    private final Handler mainHandler;

    /**
     * Last wallet body that carried data; null until the first such response and again after
     * clearWallet.
     */
    private WalletResponse cachedWallet;
    private InAppProductResponse cachedSubscription;

    /**
     * True from posting a refresh runnable until it has run; scheduleBackgroundRefresh uses it to
     * drop extra requests.
     */
    private boolean refreshScheduled = false;

    private WalletManager(Context context) {
        preferences = AppPreferences.getInstance(context);
        apiClient = QuizeirroApi.getInstance();
        mainHandler = new Handler(Looper.getMainLooper());

        // A zero delay still posts to the main looper, so the first refresh runs later on the main
        // thread rather than inside the constructor.
        scheduleBackgroundRefresh(context, 0);
    }

    /**
     * The context given on the first call is captured by the initial background refresh.
     */
    public static WalletManager getInstance(Context context) {
        if (instance == null) {
            synchronized (WalletManager.class) {
                if (instance == null) {
                    instance = new WalletManager(context);
                }
            }
        }

        return instance;
    }

    /**
     * Sent as the inventory query and then walked one by one in refreshInventoryInBackground.
     */
    private static final String[] coinPackSkus = new String[] {
            "quizeirro_coins_pack_30",
            "quizeirro_coins_pack_50",
            "quizeirro_coins_pack_100",
            "quizeirro_coins_pack_200",
            "quizeirro_coins_pack_300",
            "quizeirro_coins_pack_500",
    };

    /**
     * Returns the shared array itself, so changes made by a caller alter every later inventory
     * query.
     */
    public static String[] getCoinPackSkus() {
        return coinPackSkus;
    }

    /**
     * Holds two Subscription entries: an ad-watch reward marked Local with the Recharge operation
     * and a month-without-ads item marked Remote with the Purchase operation.
     */
    private static final Subscription[] coinPacks = new Subscription[] {
            new Subscription(R.string.rechargeActionWatchAd, R.drawable.icon_watch_ad, "reward_for_seeing_ads", Subscription.ItemType.Local, Subscription.Operation.Recharge),
            new Subscription(R.string.subscriptionOneMonthWithoutAds, R.drawable.icon_month_without_ads, "month_without_ads", Subscription.ItemType.Remote, Subscription.Operation.Purchase)
    };

    public static Subscription[] getCoinPacks() {
        return coinPacks;
    }

    public WalletResponse getWallet(Callback<WalletResponse> callback, Context context) {
        // Cache-first: served from cachedWallet when present, otherwise fetched.
        return loadWallet(callback, false, context);
    }

    /**
     * Returns the cached wallet synchronously when not forced and a cache exists, otherwise null
     * while the fetch runs; the result then arrives only through the callback and the sticky
     * event.
     */
    public WalletResponse loadWallet(Callback<WalletResponse> callback, boolean forceRefreshCache, Context context) {
        // Created even on the cached path so the callback gets a Call object; on that path it is
        // never enqueued.
        Call<WalletResponse> call = apiClient.getWallet();

        if (!forceRefreshCache && cachedWallet != null) {
            if (callback != null)
                callback.onResponse(call, Response.success(cachedWallet));

            return cachedWallet;
        }

        call.enqueue(new AuthRetryCallback<>(new BaseApiCallback<WalletResponse>() {
            @Override
            public void onResponse(Call<WalletResponse> call, Response<WalletResponse> response) {
                // A missing body or missing data leaves the previous cache in place, but the
                // callback still gets the raw response below.
                if(response.body() != null && response.body().getData() != null) {
                    cachedWallet = response.body();

                    EventBus.getDefault().postSticky(new WalletStateEvent(cachedWallet.getData()));
                }

                if (callback != null)
                    callback.onResponse(call, response);
            }

            @Override
            public void onFailure(Call<WalletResponse> call, Throwable throwable) {
                if (callback != null)
                    callback.onFailure(call, throwable);
            }
        }, context));

        return null;
    }

    /**
     * The callback is required: both paths call it without a null check. A non-Ok result code or a
     * network failure schedules a background retry. The callback is still notified and a body with
     * data still updates the cache. The server gets the SKU as the product, the purchase token as
     * the token, and the package name in the order id's place.
     */
    public void verifyPurchase(BaseApiCallback<WalletResponse> callback, Purchase purchase, Context context) {
        QuizeirroApi.getInstance().addCoinsPackToWallet(purchase.getSku(), purchase.getPurchaseToken(), purchase.getPackageName()).enqueue(new BaseApiCallback<WalletResponse>() {
            @Override
            public void onResponse(Call<WalletResponse> call, Response<WalletResponse> response) {
                // On false this returns without notifying the caller's callback itself.
                if(!ApiHelper.handleResponse(call, response, this))
                    return;

                if (response.body().getRequestResult().getCode() != ApiHelper.ResultCode.Ok.getCode()) {
                    scheduleBackgroundRefresh(context, retryDelayMs);
                }

                if (response.body().getData() != null) {
                    cachedWallet = response.body();
                    EventBus.getDefault().postSticky(new WalletStateEvent(response.body().getData()));
                }

                callback.onResponse(call, response);
            }

            @Override
            public void onFailure(Call<WalletResponse> call, Throwable throwable) {
                scheduleBackgroundRefresh(context, retryDelayMs);

                callback.onFailure(call, throwable);
            }
        });
    }

    public void sendPurchaseToken(BaseApiCallback<WalletResponse> callback, String productId) {
        QuizeirroApi.getInstance().rechargeWalletByProductId(productId).enqueue(new BaseApiCallback<WalletResponse>() {
            @Override
            public void onResponse(Call<WalletResponse> call, Response<WalletResponse> response) {
                // Short-circuit order matters: the body is dereferenced only after handleResponse
                // passes. Here the data is not checked for null before caching and posting.
                if (ApiHelper.handleResponse(call, response, this) &&
                        response.body().getRequestResult().getCode() == ApiHelper.ResultCode.Ok.getCode()) {
                    cachedWallet = response.body();

                    EventBus.getDefault().postSticky(new WalletStateEvent(response.body().getData()));
                }

                // Unlike verifyPurchase and purchaseItem, the callback is notified even when
                // handleResponse fails.
                callback.onResponse(call, response);
            }

            @Override
            public void onFailure(Call<WalletResponse> call, Throwable throwable) {
                callback.onFailure(call, throwable);
            }
        });
    }

    public void purchaseItem(BaseApiCallback<WalletResponse> callback, Subscription subscription) {
        QuizeirroApi.getInstance().addSubscriptionToWallet(subscription.getId()).enqueue(new BaseApiCallback<WalletResponse>() {
            @Override
            public void onResponse(Call<WalletResponse> call, Response<WalletResponse> response) {
                if(!ApiHelper.handleResponse(call, response, this))
                    return;

                // Both an Ok code and non-null data are required before the cache changes; any
                // other result keeps the old wallet.
                if (response.body().getRequestResult().getCode() == ApiHelper.ResultCode.Ok.getCode() && response.body().getData() != null) {
                    cachedWallet = response.body();

                    EventBus.getDefault().postSticky(new WalletStateEvent(response.body().getData()));
                }

                callback.onResponse(call, response);
            }

            @Override
            public void onFailure(Call<WalletResponse> call, Throwable throwable) {
                callback.onFailure(call, throwable);
            }
        });
    }

    /**
     * Same as consumePurchaseWithDialog with no dialog to dismiss.
     */
    private void consumePurchase(Purchase purchase, BillingClient billingClient, final BillingClient.ConsumeListener consumeListener, Context context) {
        consumePurchaseWithDialog(purchase, null, billingClient, consumeListener, context);
    }

    /**
     * consumeListener hears back only if consume starts without throwing; on a BillingException
     * the dialog is dismissed instead and the listener is never called. On the normal path,
     * dismissing the dialog is left to the listener.
     */
    public void consumePurchaseWithDialog(Purchase purchase, final ProgressDialog progressDialog, BillingClient billingClient, final BillingClient.ConsumeListener consumeListener, Context context) {
        try {
            billingClient.consume(purchase, new BillingClient.ConsumeListener() {
                @Override
                public void onConsumeFinished(Purchase purchase, ApiErrorInfo result) {

                    if (!result.isSuccess()) {
                        // A failed consume queues another background pass in 30 seconds, before
                        // the listener is told.
                        scheduleBackgroundRefresh(context, retryDelayMs);
                    }

                    consumeListener.onConsumeFinished(purchase, result);
                }
            });
        }
        catch (BillingClient.BillingException e) {
            e.printStackTrace();
            Crashlytics.logException(new IOException("In-app Billing consuming error", e));

            if(progressDialog != null)
                progressDialog.dismiss();
        }
    }

    /**
     * Invoked only after a successful setup; failures never reach it.
     */
    private interface BillingCallback {
        void onSetupFinished(ApiErrorInfo result, BillingClient billingClient);
    }

    /**
     * Each call builds a new client, and the callers in this class dispose it once their query or
     * consume finishes. On setup failure the details go to Crashlytics and no retry is queued.
     */
    private void initBilling(Context context, BillingCallback callback) {
        final BillingClient billingClient = new BillingClient(context, "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEA/wcI5bkxrcqL6L8xhcXcYt2qDh5UFXO7b0BkDf+yYtQzr55XCjvfX55RuYNMKRyyUbT5wB3TA4zcda8hjctsw+nFtNvK6a86GwiL9qjbVkpOPyPmOr0jUASZVaEsQOURW/YH3HCIegc+5kbfmMFVjGKL3TlQBQyUr8DKe/7QSrt20mp3gt3W/ZUUUhS7DYOiZw8V6uoErpDX4ZwekIC7BhygugCPfFikC2VEsQVMrUisLCMALNtvW81pa/HnY68DpnDensOpustN7yjJuh2cZoMDibcKgeIGjILbKOu9ItxEhG/oxrKxvRRqTS8QM6a8Jy2i7Zf9WUUnKAJfYjOGLQIDAQAB");
        billingClient.startSetup(new BillingClient.SetupListener() {
            @Override
            public void onSetupFinished(ApiErrorInfo billingResult) {
                if (!billingResult.isSuccess()) {
                    Crashlytics.setString("message", billingResult.getMessage());
                    Crashlytics.setInt("code", billingResult.getCode());
                    Crashlytics.logException(new Exception("In-app Billing background initialization error"));
                    return;
                }

                callback.onSetupFinished(billingResult, billingClient);
            }
        });
    }

    /**
     * Value type whose equality, hash and string form use name and sku.
     */
    public static class CoinsPack {
        private String name;
        private String sku;

        /**
         * Lets a subclass refuse equality with plain instances, which keeps equals symmetric.
         */
        protected boolean canEqual(Object other) {
            return other instanceof CoinsPack;
        }

        @Override
        public boolean equals(Object o) {
            if (o == this) return true;
            if (!(o instanceof CoinsPack)) return false;
            final CoinsPack other = (CoinsPack) o;
            // Asks the other object too, so a subclass overriding canEqual is not equal to a plain
            // CoinsPack.
            if (!other.canEqual((Object) this)) return false;
            final Object this$name = this.getName();
            final Object other$name = other.getName();
            if (this$name == null ? other$name != null : !this$name.equals(other$name)) return false;
            final Object this$sku = this.getSku();
            final Object other$sku = other.getSku();
            if (this$sku == null ? other$sku != null : !this$sku.equals(other$sku)) return false;
            return true;
        }

        @Override
        public int hashCode() {
            // Example: with both fields null, the result is (1 * 59 + 43) * 59 + 43 = 6061.
            final int PRIME = 59;
            int result = 1;
            final Object $name = this.getName();
            result = result * PRIME + ($name == null ? 43 : $name.hashCode());
            final Object $sku = this.getSku();
            result = result * PRIME + ($sku == null ? 43 : $sku.hashCode());
            return result;
        }

        @Override
        public String toString() {
            return "Wallet.CoinsPack(name=" + this.getName() + ", sku=" + this.getSku() + ")";
        }

        public String getName() {
            return this.name;
        }

        public String getSku() {
            return this.sku;
        }

        /**
         * Copies into an ArrayList because Arrays.asList alone returns a fixed-size view backed by
         * the array.
         */
        public static List<String> toList(String[] array) {
            return new ArrayList<>(Arrays.asList(array));
        }
    }

    /**
     * Immutable description of an item; equality and hash use all five fields, with nulls allowed
     * for the object fields.
     */
    public static class Subscription {
        private final int nameResourceId;
        private final int iconResourceId;
        private final String id;
        private final ItemType type;
        private final Operation operation;

        protected boolean canEqual(Object other) {
            return other instanceof Subscription;
        }

        @Override
        public boolean equals(Object o) {
            if (o == this) return true;
            if (!(o instanceof Subscription)) return false;
            final Subscription other = (Subscription) o;
            if (!other.canEqual((Object) this)) return false;
            if (this.getNameResourceId() != other.getNameResourceId()) return false;
            if (this.getIconResourceId() != other.getIconResourceId()) return false;
            final Object this$operation = this.getOperation();
            final Object other$operation = other.getOperation();
            if (this$operation == null ? other$operation != null : !this$operation.equals(other$operation))
                return false;
            final Object this$id = this.getId();
            final Object other$id = other.getId();
            if (this$id == null ? other$id != null : !this$id.equals(other$id)) return false;
            final Object this$type = this.getType();
            final Object other$type = other.getType();
            if (this$type == null ? other$type != null : !this$type.equals(other$type)) return false;
            return true;
        }

        @Override
        public int hashCode() {
            final int PRIME = 59;
            int result = 1;
            result = result * PRIME + this.getNameResourceId();
            result = result * PRIME + this.getIconResourceId();
            final Object $operation = this.getOperation();
            result = result * PRIME + ($operation == null ? 43 : $operation.hashCode());
            final Object $id = this.getId();
            result = result * PRIME + ($id == null ? 43 : $id.hashCode());
            final Object $type = this.getType();
            result = result * PRIME + ($type == null ? 43 : $type.hashCode());
            return result;
        }

        @Override
        public String toString() {
            return "Wallet.Subscription(nameResourceId=" + this.getNameResourceId() + ", iconResourceId=" + this.getIconResourceId() + ", operation=" + this.getOperation() + ", id=" + this.getId() + ", type=" + this.getType() + ")";
        }

        public int getNameResourceId() {
            return this.nameResourceId;
        }

        public int getIconResourceId() {
            return this.iconResourceId;
        }

        public Operation getOperation() {
            return this.operation;
        }

        public String getId() {
            return this.id;
        }

        public ItemType getType() {
            return this.type;
        }

        public Subscription(int nameResourceId, int iconResourceId, String id, ItemType type, Operation operation) {
            this.nameResourceId = nameResourceId;
            this.iconResourceId = iconResourceId;
            this.id = id;
            this.type = type;
            this.operation = operation;
        }

        /**
         * The ad reward entry is tagged Local and the monthly entry Remote.
         */
        public enum ItemType {
            Local, Remote
        }

        public enum Operation {
            Recharge,
            Purchase
        }
    }

    /**
     * While a run is pending, further calls return at once, even with a different delay.
     */
    public void scheduleBackgroundRefresh(Context context, long delayMs) {
        if (refreshScheduled) return;
        refreshScheduled = true;

        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    refreshInventoryInBackground(context);
                } finally {
                    // Cleared in finally so an exception while starting the refresh still allows
                    // later scheduling. Because refreshInventoryInBackground only starts
                    // asynchronous work, the flag clears before that work ends, so retries
                    // requested by its callbacks are accepted.
                    refreshScheduled = false;
                }
            }
        }, delayMs);
    }

    /**
     * Only starts billing setup; the inventory query, server checks and consumes all follow
     * asynchronously.
     */
    private void refreshInventoryInBackground(Context context) {
        initBilling(context, new BillingCallback() {
            @Override
            public void onSetupFinished(ApiErrorInfo billingResult, final BillingClient billingClient) {
                try {
                    billingClient.queryInventoryAsync(true, CoinsPack.toList(getCoinPackSkus()), null, new BillingClient.InventoryListener() {
                        @Override
                        public void onQueryInventoryFinished(ApiErrorInfo billingResult, Inventory inventory) {
                            // Disposed before the result is checked, since this client is not used
                            // again; consuming uses a fresh one.
                            billingClient.dispose();

                            if (!billingResult.isSuccess()) {
                                Crashlytics.setString("message", billingResult.getMessage());
                                Crashlytics.setInt("code", billingResult.getCode());
                                Crashlytics.logException(new Exception("In-app Billing background inventory error"));

                                // After logging, another pass is queued 30 seconds later.
                                scheduleBackgroundRefresh(context, retryDelayMs);

                                return;
                            }

                            for (String id : getCoinPackSkus()) {
                                final Purchase purchase = inventory.getPurchase(id);

                                // Skips SKUs the inventory reports no purchase for.
                                if (purchase == null) continue;

                                // verifyPurchase itself queues a retry for any non-Ok code or
                                // network failure, on top of the handling here.
                                verifyPurchase(new BaseApiCallback<WalletResponse>() {
                                    @Override
                                    public void onResponse(Call<WalletResponse> call, Response<WalletResponse> response) {
                                        if(!ApiHelper.handleResponse(call, response, this))
                                            return;

                                        int resultCode = response.body().getRequestResult().getCode();
                                        // Any of these three codes leads to consuming the purchase
                                        // with a second, fresh billing client; other codes fall to
                                        // the base callback's default handling.
                                        if (resultCode == ApiHelper.ResultCode.Ok.getCode() ||
                                                resultCode == ApiHelper.ResultCode.PurchaseAlreadyConsumed.getCode() ||
                                                resultCode == ApiHelper.ResultCode.PurchaseTokenAlreadyUsed.getCode()) {
                                            // consume purchase
                                            initBilling(context, new BillingCallback() {
                                                @Override
                                                public void onSetupFinished(ApiErrorInfo billingResult, final BillingClient billingClient) {
                                                    // Through consumePurchaseWithDialog, a failed
                                                    // consume also queues a 30-second retry before this
                                                    // listener logs it.
                                                    consumePurchase(purchase, billingClient, new BillingClient.ConsumeListener() {
                                                        @Override
                                                        public void onConsumeFinished(Purchase purchase, ApiErrorInfo result) {
                                                            // Disposed before the result is checked, so the
                                                            // client is released on success and failure alike.
                                                            billingClient.dispose();

                                                            if (!result.isSuccess()) {
                                                                Crashlytics.setString("message", result.getMessage());
                                                                Crashlytics.setInt("code", result.getCode());
                                                                Crashlytics.logException(new Exception("In-app Billing background consuming error"));

                                                                Log.d("TAG", "Can't consume item on background because " + result.getMessage() + " " + result.getCode());

                                                                return;
                                                            }

                                                            Log.d("Wallet", "Successful consume " + purchase.getPackageName());
                                                        }
                                                    }, context);
                                                }
                                            });
                                        }
                                        else {
                                            super.onResponse(call, response);
                                        }
                                    }

                                    @Override
                                    public void onFailure(Call<WalletResponse> call, Throwable throwable) {
                                        super.onFailure(call, throwable);
                                        // Logged after the base callback's own failure handling;
                                        // verifyPurchase has already queued a retry.
                                        Crashlytics.logException(new IOException("Api purchasing background error", throwable));
                                    }
                                }, purchase, context);
                            }
                        }
                    });
                }
                catch (BillingClient.BillingException e) {
                    e.printStackTrace();

                    Crashlytics.logException(new IOException("In-app Billing background inventory error", e));
                }
            }
        });
    }

    /**
     * Has no force-refresh option: once a valid product list is cached it is served for the rest
     * of the process, since clearWallet leaves it alone.
     */
    public void getSubscription(Callback<InAppProductResponse> callback) {
        // Created on both paths; only the fetch path enqueues it.
        Call<InAppProductResponse> call = apiClient.getInAppProducts();

        if(cachedSubscription == null) {
            call.enqueue(new Callback<InAppProductResponse>() {
                @Override
                public void onResponse(Call<InAppProductResponse> call, Response<InAppProductResponse> response) {
                    // Requires handleResponse to pass, an Ok state code and a non-null product
                    // list; anything else leaves the cache empty so the next call fetches again.
                    if(ApiHelper.handleResponse(call, response, this)
                            && response.body().getState().getCode() == ApiHelper.ResultCode.Ok.getCode()
                            && response.body().getProducts() != null) {
                        cachedSubscription = response.body();

                        EventBus.getDefault().postSticky(new InAppProductsUpdateEvent(cachedSubscription));
                    }

                    if (callback != null)
                        callback.onResponse(call, response);
                }

                @Override
                public void onFailure(Call<InAppProductResponse> call, Throwable t) {
                    if (callback != null)
                        callback.onFailure(call, t);
                }
            });
        }
        else if(callback != null) {
            // The cached path answers synchronously with a synthetic success response.
            callback.onResponse(call, Response.success(cachedSubscription));
        }
    }

    /**
     * Removes the sticky event so new subscribers get no stale wallet, and empties the cache so
     * the next getWallet goes to the server.
     */
    public void clearWallet() {
        EventBus.getDefault().removeStickyEvent(WalletStateEvent.class);
        cachedWallet = null;
    }
}
