/*
 * Maps a JSON reply with a DuelDetails object under "data" and a RequestResult under "state".
 * Lombok supplies getters, equals, hashCode and toString, and getRequestResult returns state so
 * generic RequestResultHolder handlers can inspect the outcome.
 */
package pl.obsalix.quizeirro.data.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;
import pl.obsalix.quizeirro.data.model.DuelDetails;
import pl.obsalix.quizeirro.data.model.RequestResult;
import pl.obsalix.quizeirro.data.model.RequestResultHolder;

@Getter
@EqualsAndHashCode
@ToString
public class InviteToDuelResponse implements RequestResultHolder {
    @Expose
    @SerializedName(value = "data")
    private DuelDetails data;

    @Expose
    @SerializedName(value = "state")
    private RequestResult state;

    @Override
    public RequestResult getRequestResult() {
        return state;
    }
}
