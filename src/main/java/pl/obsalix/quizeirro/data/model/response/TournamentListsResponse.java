/*
 * Decodes a reply holding tournament lists under "data" and the request state under "state".
 * getRequestResult exposes that state through RequestResultHolder.
 */
package pl.obsalix.quizeirro.data.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import lombok.Data;
import pl.obsalix.quizeirro.data.model.RequestResult;
import pl.obsalix.quizeirro.data.model.RequestResultHolder;
import pl.obsalix.quizeirro.data.model.TournamentsLists;

@Data
public class TournamentListsResponse implements RequestResultHolder {

    @Expose
    @SerializedName("data")
    TournamentsLists data;
    @Expose
    @SerializedName("state")
    RequestResult state;

    @Override
    public RequestResult getRequestResult() {
        return state;
    }
}
