/*
 * Holds a JSON reply with a list of tournament statistics and a request state. Gson fills each
 * field from its serialized key, and getRequestResult exposes the state to code that handles any
 * RequestResultHolder.
 */
package pl.obsalix.quizeirro.data.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.util.ArrayList;
import lombok.Data;
import pl.obsalix.quizeirro.data.model.RequestResult;
import pl.obsalix.quizeirro.data.model.RequestResultHolder;
import pl.obsalix.quizeirro.data.model.StatisticsTournament;

@Data
public class StatisticsTournamentResponse implements RequestResultHolder {

    @Expose
    @SerializedName("data")
    private ArrayList<StatisticsTournament> data;
    @Expose
    @SerializedName("state")
    private RequestResult state;

    @Override
    public pl.obsalix.quizeirro.data.model.RequestResult getRequestResult() {
        return state;
    }
}
