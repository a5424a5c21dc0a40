/*
 * Gson-mapped response whose "data" array becomes a list of Stage objects, alongside a "state"
 * RequestResult. Common code reaches state through getRequestResult. A missing key leaves its
 * field null rather than empty.
 */
package pl.obsalix.quizeirro.data.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;
import pl.obsalix.quizeirro.data.model.RequestResult;
import pl.obsalix.quizeirro.data.model.RequestResultHolder;
import pl.obsalix.quizeirro.data.model.Stage;

@Getter
@EqualsAndHashCode
@ToString
public class StagesResponse implements RequestResultHolder {

    @SerializedName("data")
    @Expose
    private List<Stage> data;
    @SerializedName("state")
    @Expose
    private RequestResult state;

    @Override
    public RequestResult getRequestResult() {
        return state;
    }
}
