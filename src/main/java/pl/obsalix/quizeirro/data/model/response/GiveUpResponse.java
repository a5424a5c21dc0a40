/*
 * Maps a JSON reply whose "data" object holds a single coin count and whose "state" holds the
 * request outcome. getRequestResult returns state for code working through RequestResultHolder.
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
public class GiveUpResponse implements RequestResultHolder {
    @Expose
    @SerializedName(value = "data")
    private GiveUp data;

    @Expose
    @SerializedName(value = "state")
    private RequestResult state;

    @Override
    public RequestResult getRequestResult() {
        return state;
    }

    /**
     * Static nested type for the "data" object, so it can be created on its own without an
     * enclosing GiveUpResponse.
     */
    @Getter
    @EqualsAndHashCode
    @ToString
    public static class GiveUp {
        /**
         * A primitive int, so when the key is absent from the JSON it stays at 0 rather than null.
         */
        @Expose
        @SerializedName(value = "currentCoinsCount")
        private int currentCoinsCount;
    }
}
