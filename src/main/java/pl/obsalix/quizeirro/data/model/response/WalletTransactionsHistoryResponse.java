/*
 * Envelope for a wallet history reply: "data" wraps an array of WalletTransaction entries and
 * "state" the RequestResult exposed through getRequestResult. Each entry records a description, a
 * coin amount and the balance after it.
 */
package pl.obsalix.quizeirro.data.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import lombok.Data;
import lombok.Getter;
import pl.obsalix.quizeirro.data.model.RequestResult;
import pl.obsalix.quizeirro.data.model.RequestResultHolder;

@Data
public class WalletTransactionsHistoryResponse implements RequestResultHolder {

    @SerializedName("data")
    @Expose
    private TransactionsHistory data;

    @SerializedName("state")
    @Expose
    private RequestResult state;

    @Override
    public RequestResult getRequestResult() {
        return state;
    }

    /**
     * Only getters are generated here. Gson still fills the field by reflection.
     */
    @Getter
    public static class TransactionsHistory {
        @SerializedName("transactions")
        @Expose
        private WalletTransaction[] transactions;
    }

    @Data
    public static class WalletTransaction {
        @SerializedName("description")
        @Expose
        private String description;

        @SerializedName("coinsCount")
        @Expose
        private int coinsCount;

        /**
         * Balance resulting from this transaction, as sent by the server.
         */
        @SerializedName("coinsCountAfter")
        @Expose
        private int coinsCountAfter;

        @SerializedName("timestamp")
        @Expose
        private long timestamp;
    }
}
