/*
 * Maps a JSON object with a "data" key to RankingTournamentScoreWrapper and a "state" key to
 * RequestResult; the generated equals and hashCode use both fields.
 */
package pl.obsalix.quizeirro.data.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;
import pl.obsalix.quizeirro.data.model.RankingTournamentScoreWrapper;
import pl.obsalix.quizeirro.data.model.RequestResult;
import pl.obsalix.quizeirro.data.model.RequestResultHolder;

@Getter
@EqualsAndHashCode
@ToString
public class RankingTournamentScoreResponse implements RequestResultHolder {

    @Expose
    @SerializedName("data")
    private RankingTournamentScoreWrapper data;

    @Expose
    @SerializedName("state")
    private RequestResult state;

    @Override
    public RequestResult getRequestResult() {
        return state;
    }
}
