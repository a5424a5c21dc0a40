/*
 * Maps a duels-list reply. DuelsList is read from "data", and the request status from "state" is
 * handed out through RequestResultHolder for generic result handling.
 */
package pl.obsalix.quizeirro.data.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import lombok.Data;
import pl.obsalix.quizeirro.data.model.DuelsList;
import pl.obsalix.quizeirro.data.model.RequestResult;
import pl.obsalix.quizeirro.data.model.RequestResultHolder;

@Data
public class DuelsListResponse implements RequestResultHolder {

    @SerializedName("data")
    @Expose
    private DuelsList data;

    @SerializedName("state")
    @Expose
    private RequestResult state;

    @Override
    public RequestResult getRequestResult() {
        return state;
    }
}
