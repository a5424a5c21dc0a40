/*
 * Maps a JSON object with a "data" key to RankingGlobalScoreWrapper and a "state" key to
 * RequestResult; the generated toString prints both fields.
 */
package pl.obsalix.quizeirro.data.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;
import pl.obsalix.quizeirro.data.model.RankingGlobalScoreWrapper;
import pl.obsalix.quizeirro.data.model.RequestResult;
import pl.obsalix.quizeirro.data.model.RequestResultHolder;

@Getter
@EqualsAndHashCode
@ToString
public class RankingGlobalScoreResponse implements RequestResultHolder {

    @Expose
    @SerializedName("data")
    private RankingGlobalScoreWrapper data;

    /**
     * Left null by Gson when the JSON has no "state" key, and getRequestResult() then returns null
     * as well.
     */
    @Expose
    @SerializedName("state")
    private RequestResult state;

    @Override
    public RequestResult getRequestResult() {
        return state;
    }
}
