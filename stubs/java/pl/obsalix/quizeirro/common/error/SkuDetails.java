// Stand-in for the app's in-app billing product details (the class is not in the tree and the Play store behind it
// can't be had). Derived from the SKU alone: the number the SKU ends with (its length if it ends with none) is the
// pack's coin count. getPrice() is that count as text, since PurchaseActivity reads the digits of the price text as
// the coins shown; getPriceMicros() is 0.10 (in the store's currency) per coin, in micros (30 coins -> 3000000).
package pl.obsalix.quizeirro.common.error;

public class SkuDetails {

    private static final long MICROS_PER_COIN = 100_000L;

    private final String sku;
    private final String price;
    private final long priceMicros;

    SkuDetails(String sku) {
        this.sku = sku;
        int digitsStart = sku.length();
        while (digitsStart > 0 && Character.isDigit(sku.charAt(digitsStart - 1))) {
            digitsStart--;
        }
        long coins = digitsStart < sku.length() ? Long.parseLong(sku.substring(digitsStart)) : sku.length();
        this.price = String.valueOf(coins);
        this.priceMicros = coins * MICROS_PER_COIN;
    }

    String getSku() {
        return sku;
    }

    public String getPrice() {
        return price;
    }

    public long getPriceMicros() {
        return priceMicros;
    }
}
