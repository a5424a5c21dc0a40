/*
 * Wraps unfinished tournament data and a request state read from the "data" and "state" JSON keys.
 * getRequestResult returns the state, which Gson leaves null when the reply has no "state" entry.
 */
package pl.obsalix.quizeirro.data.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import lombok.Data;
import pl.obsalix.quizeirro.data.model.RequestResult;
import pl.obsalix.quizeirro.data.model.RequestResultHolder;
import pl.obsalix.quizeirro.data.model.UnfinishedTournamentData;

@Data
public class UnfinishedTournamentResponse implements RequestResultHolder {

    @Expose
    @SerializedName("data")
    private UnfinishedTournamentData data;

    @Expose
    @SerializedName("state")
    private RequestResult state;

    @Override
    public RequestResult getRequestResult() {
        return state;
    }

}
