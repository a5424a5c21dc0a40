/*
 * Parses a wallet reply in which "data" holds the coin balance, the set of active subscriptions
 * and per-item purchase counters, while "state" carries the RequestResult. The two query methods
 * on WalletData scan those sets so callers can ask whether a subscription is active or a purchase
 * is capped.
 */
package pl.obsalix.quizeirro.data.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.util.Set;
import lombok.Data;
import pl.obsalix.quizeirro.data.model.RequestResult;
import pl.obsalix.quizeirro.data.model.RequestResultHolder;

@Data
public class WalletResponse implements RequestResultHolder {

    @SerializedName("data")
    @Expose
    private WalletData data;

    @SerializedName("state")
    @Expose
    private RequestResult state;

    @Override
    public RequestResult getRequestResult() {
        return state;
    }

    @Data
    public static class WalletData {

        public void setCoinsCount(int coinsCount) {
            this.coinsCount = coinsCount;
        }

        @SerializedName("coinsCount")
        @Expose
        private int coinsCount;

        @SerializedName("activeSubscriptions")
        @Expose
        private Set<Subscription> activeSubscriptions;

        /**
         * The Java name differs from the JSON key "limitedPurchases"; Gson matches on the
         * annotation.
         */
        @SerializedName("limitedPurchases")
        @Expose
        private Set<PurchaseLimit> purchasesLimits;

        /**
         * Compares each subscription id with the argument by equals and stops at the first match.
         * A set that was never filled (null) gives false.
         */
        public boolean hasActiveSubscription(String subscriptionId) {

            if (activeSubscriptions != null) {
                for (Subscription sub : activeSubscriptions) {
                    if (sub.getId().equals(subscriptionId)) {
                        return true;
                    }
                }
            }
            return false;
        }

        public boolean hasReachedPurchaseLimit(String purchaseId) {

            if (purchasesLimits != null) {

                for (PurchaseLimit limit : purchasesLimits) {
                    // The limit counts as reached once current is equal to or above limit. For
                    // example, current 3 with limit 3 gives true, and current 2 with limit 3 keeps
                    // scanning. A null set, or no entry with this id, gives false.
                    if (limit.getId().equals(purchaseId) && limit.current >= limit.limit) {
                        return true;
                    }
                }
            }

            return false;
        }
    }

    @Data
    public static class Subscription {
        @SerializedName("subscriptionId")
        @Expose
        private String id;
    }

    @Data
    public static class PurchaseLimit {
        @SerializedName("id")
        @Expose
        private String id;
        @SerializedName("current")
        @Expose
        private int current;
        @SerializedName("limit")
        @Expose
        private int limit;
    }
}
