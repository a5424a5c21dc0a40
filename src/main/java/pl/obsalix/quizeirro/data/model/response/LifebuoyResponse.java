/*
 * Maps a JSON reply whose "data" object lists answer ids to reject together with a current coin
 * count, plus a "state" outcome returned by getRequestResult.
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
public class LifebuoyResponse implements RequestResultHolder {
    @Expose
    @SerializedName(value = "data")
    private Lifebuoy data;

    @Expose
    @SerializedName(value = "state")
    private RequestResult state;

    @Override
    public RequestResult getRequestResult() {
        return state;
    }

    @Getter
    @EqualsAndHashCode
    @ToString
    public static class Lifebuoy {
        @Expose
        @SerializedName(value = "answersToReject")
        private int[] answerIdsToReject;

        /**
         * A primitive int, so when the key is absent from the JSON it stays at 0.
         */
        @Expose
        @SerializedName(value = "currentCoinsCount")
        private int currentCoinsCount;
    }
}
