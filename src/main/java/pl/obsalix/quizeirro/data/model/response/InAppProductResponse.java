/*
 * Maps a JSON reply whose "data" array lists products, each an id and a coin count, plus a "state"
 * outcome. findProduct looks a product up by id, and sumCoins builds on it to total several ids.
 */
package pl.obsalix.quizeirro.data.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;
import pl.obsalix.quizeirro.data.model.RequestResult;
import pl.obsalix.quizeirro.data.model.RequestResultHolder;

@Getter
@EqualsAndHashCode
@ToString
public class InAppProductResponse implements RequestResultHolder {
    @Expose
    @SerializedName(value = "data")
    private InAppProduct[] products;

    @Expose
    @SerializedName(value = "state")
    private RequestResult state;

    @Override
    public RequestResult getRequestResult() {
        return state;
    }

    /**
     * Linear scan that returns the first product whose id equals the argument. A null array, no
     * match, or a null argument yields null, and products with a null id are skipped.
     */
    public InAppProduct findProduct(String id) {
        if (products != null)
            for (InAppProduct product : products)
                if (product.getId() != null && product.getId().equals(id)) {
                    return product;
                }

        return null;
    }

    /**
     * Each id must name a loaded product, because the lookup result is used directly. Repeated ids
     * count again, so "a","a" with coinsCount 50 sums to 100, and passing no ids gives 0.
     */
    public int sumCoins(String... ids) {
        int sum = 0;

        for (String id : ids) {
            sum += findProduct(id).getCoinsCount();
        }

        return sum;
    }

    @Getter
    @EqualsAndHashCode
    @ToString
    public static class InAppProduct {
        @Expose
        @SerializedName(value = "id")
        private String id;

        @Expose
        @SerializedName(value = "coinsCount")
        private int coinsCount;
    }
}
