// Stand-in for the app's in-app billing purchase (the class is not in the tree and the Play store behind it can't be
// had): an owned, unconsumed coin pack. The store stand-in never makes one; only a test puts one in
// (BillingClient.addTestPurchase).
package pl.obsalix.quizeirro.common.error;

public class Purchase {

    private final String packageName;
    private final String sku;
    private final String purchaseToken;

    public Purchase(String packageName, String sku, String purchaseToken) {
        this.packageName = packageName;
        this.sku = sku;
        this.purchaseToken = purchaseToken;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getSku() {
        return sku;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    @Override
    public String toString() {
        return "Purchase(sku=" + sku + ", purchaseToken=" + purchaseToken + ")";
    }
}
