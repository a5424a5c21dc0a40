/*
 * Gson-mapped response for starting a level: "data" maps to StartLevelData and "state" to
 * RequestResult. getRequestResult returns the same object as the Lombok getter getState, for
 * callers typed as RequestResultHolder.
 */
package pl.obsalix.quizeirro.data.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;
import pl.obsalix.quizeirro.data.model.RequestResult;
import pl.obsalix.quizeirro.data.model.RequestResultHolder;
import pl.obsalix.quizeirro.data.model.StartLevelData;

@Getter
@EqualsAndHashCode
@ToString
public class StartLevelResponse implements RequestResultHolder {

    @SerializedName("data")
    @Expose
    private StartLevelData data;

    @SerializedName("state")
    @Expose
    private RequestResult state;

    @Override
    public RequestResult getRequestResult() {
        return state;
    }
}
