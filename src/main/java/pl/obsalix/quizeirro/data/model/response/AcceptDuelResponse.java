/*
 * Gson-mapped reply to accepting a duel: the JSON "data" object becomes a DuelDetails and "state"
 * becomes a RequestResult. getRequestResult exposes state through RequestResultHolder, so shared
 * handling can check the outcome without knowing the payload type.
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
public class AcceptDuelResponse implements RequestResultHolder {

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
