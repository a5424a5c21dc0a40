// Stand-in for the app's in-app billing client (IabHelper-style; the class is not in the tree and the Google Play store
// behind it can't be had): a plain store that answers unpaid.
// - startSetup succeeds.
// - queryInventoryAsync gives the details (SkuDetails) of every SKU asked and the store's owned purchases: none, unless
//   a test put one in with addTestPurchase.
// - launchPurchaseFlow takes no payment: the flow ends with the store's "user canceled" response (code 1) and no
//   purchase; a SKU already owned gets "item already owned" (code 7).
// - consume removes an owned purchase from the store (code 8 "item not owned" if it is not there).
// Each answer reaches its listener through a main-thread Handler, and none after dispose(). Starting an operation
// while another one's answer is pending throws BillingException.
package pl.obsalix.quizeirro.common.error;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class BillingClient {

    private static final String TAG = "BillingClient";

    /** Play billing response codes. */
    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;
    public static final int BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED = 7;
    public static final int BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED = 8;

    /** The store's owned, unconsumed purchases by SKU, shared by every client as the real store is. */
    private static final Map<String, Purchase> ownedPurchases = new LinkedHashMap<>();

    public interface SetupListener {

        void onSetupFinished(ApiErrorInfo result);
    }

    public interface InventoryListener {

        void onQueryInventoryFinished(ApiErrorInfo result, Inventory inventory);
    }

    public interface PurchaseListener {

        void onPurchaseFinished(ApiErrorInfo result, Purchase info);
    }

    public interface ConsumeListener {

        void onConsumeFinished(Purchase purchase, ApiErrorInfo result);
    }

    /**
     * Thrown when an operation is started while another one's answer is still pending.
     */
    public static class BillingException extends Exception {

        public BillingException(String message) {
            super(message);
        }
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean disposed;
    private String asyncOperation;

    public BillingClient(Context context, String base64PublicKey) {
    }

    /**
     * For tests only: puts an owned, unconsumed purchase into the store, as if it had been paid for. App code never
     * calls this.
     */
    public static void addTestPurchase(Purchase purchase) {
        synchronized (ownedPurchases) {
            ownedPurchases.put(purchase.getSku(), purchase);
        }
    }

    public void startSetup(final SetupListener listener) {
        post(new Runnable() {
            @Override
            public void run() {
                listener.onSetupFinished(new ApiErrorInfo(BILLING_RESPONSE_RESULT_OK, "Setup successful."));
            }
        });
    }

    public void queryInventoryAsync(boolean querySkuDetails, List<String> itemSkus, List<String> subsSkus,
                                    final InventoryListener listener) throws BillingException {
        flagStartAsync("refresh inventory");
        final Inventory inventory = new Inventory();
        synchronized (ownedPurchases) {
            for (Purchase purchase : ownedPurchases.values()) {
                inventory.addPurchase(purchase);
            }
        }
        if (querySkuDetails) {
            addSkuDetails(inventory, itemSkus);
            addSkuDetails(inventory, subsSkus);
        }
        postEndingAsync(new Runnable() {
            @Override
            public void run() {
                listener.onQueryInventoryFinished(new ApiErrorInfo(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful."), inventory);
            }
        });
    }

    public void launchPurchaseFlow(Activity activity, final String sku, int requestCode,
                                   final PurchaseListener listener, String extraData) throws BillingException {
        flagStartAsync("launchPurchaseFlow");
        final boolean owned;
        synchronized (ownedPurchases) {
            owned = ownedPurchases.containsKey(sku);
        }
        Log.d(TAG, "launchPurchaseFlow " + sku + ": no payment taken");
        postEndingAsync(new Runnable() {
            @Override
            public void run() {
                listener.onPurchaseFinished(owned
                        ? new ApiErrorInfo(BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED, "Item already owned.")
                        : new ApiErrorInfo(BILLING_RESPONSE_RESULT_USER_CANCELED, "User canceled."), null);
            }
        });
    }

    public void consume(final Purchase purchase, final ConsumeListener listener) throws BillingException {
        flagStartAsync("consume");
        final boolean consumed;
        synchronized (ownedPurchases) {
            Purchase owned = ownedPurchases.get(purchase.getSku());
            consumed = owned != null && owned.getPurchaseToken().equals(purchase.getPurchaseToken());
            if (consumed) {
                ownedPurchases.remove(purchase.getSku());
            }
        }
        postEndingAsync(new Runnable() {
            @Override
            public void run() {
                listener.onConsumeFinished(purchase, consumed
                        ? new ApiErrorInfo(BILLING_RESPONSE_RESULT_OK, "Successful consume of sku " + purchase.getSku())
                        : new ApiErrorInfo(BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED, "Error consuming sku " + purchase.getSku()));
            }
        });
    }

    /**
     * No flow of this client waits for an activity result, so none is handled here.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public void dispose() {
        disposed = true;
    }

    private void addSkuDetails(Inventory inventory, List<String> skus) {
        if (skus != null) {
            for (String sku : skus) {
                inventory.addSkuDetails(new SkuDetails(sku));
            }
        }
    }

    private void flagStartAsync(String operation) throws BillingException {
        if (asyncOperation != null) {
            throw new BillingException("Can't start async operation (" + operation
                    + ") because another async operation (" + asyncOperation + ") is in progress.");
        }
        asyncOperation = operation;
    }

    private void postEndingAsync(final Runnable answer) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                asyncOperation = null;
                if (!disposed) {
                    answer.run();
                }
            }
        });
    }

    private void post(final Runnable answer) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!disposed) {
                    answer.run();
                }
            }
        });
    }
}
