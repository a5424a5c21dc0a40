/*
 * Holds a reply with a tournament id payload under "data" and the request state under "state".
 */
package pl.obsalix.quizeirro.data.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import lombok.Data;
import pl.obsalix.quizeirro.data.model.RequestResult;
import pl.obsalix.quizeirro.data.model.RequestResultHolder;
import pl.obsalix.quizeirro.data.model.TournamentIdData;

@Data
public class TournamentCreatePrivateResponse implements RequestResultHolder {

    @Expose
    @SerializedName("data")
    TournamentIdData data;
    @Expose
    @SerializedName("state")
    RequestResult state;

    @Override
    public RequestResult getRequestResult() {
        return state;
    }
}
