/*
 * Maps a JSON object with a "data" key to RankingSinglePlayerScoreWrapper and a "state" key to
 * RequestResult, and shares the RequestResultHolder accessor with the other responses.
 */
package pl.obsalix.quizeirro.data.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;
import pl.obsalix.quizeirro.data.model.RankingSinglePlayerScoreWrapper;
import pl.obsalix.quizeirro.data.model.RequestResult;
import pl.obsalix.quizeirro.data.model.RequestResultHolder;

@Getter
@EqualsAndHashCode
@ToString
public class RankingSinglePlayerScoreResponse implements RequestResultHolder {

    @Expose
    @SerializedName("data")
    private RankingSinglePlayerScoreWrapper data;

    @Expose
    @SerializedName("state")
    private RequestResult state;

    @Override
    public RequestResult getRequestResult() {
        return state;
    }
}
