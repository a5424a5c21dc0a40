/*
 * Envelope for duel details: DuelDetails comes from the JSON key "data" and a RequestResult from
 * "state". getRequestResult returns that state so common handling can inspect success before
 * touching the payload.
 */
package pl.obsalix.quizeirro.data.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import lombok.Data;
import pl.obsalix.quizeirro.data.model.DuelDetails;
import pl.obsalix.quizeirro.data.model.RequestResult;
import pl.obsalix.quizeirro.data.model.RequestResultHolder;

@Data
public class DuelDetailsResponse implements RequestResultHolder {

    @SerializedName("data")
    @Expose
    private DuelDetails data;

    @SerializedName("state")
    @Expose
    private RequestResult state;

    @Override
    public RequestResult getRequestResult() {
        return state;
    }
}
