/*
 * Wraps the outcome of an answer submission: an AnswerResult parsed from "data" and a
 * RequestResult parsed from "state". getRequestResult exposes the latter for generic status
 * checks.
 */
package pl.obsalix.quizeirro.data.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import lombok.Data;
import pl.obsalix.quizeirro.data.model.AnswerResult;
import pl.obsalix.quizeirro.data.model.RequestResult;
import pl.obsalix.quizeirro.data.model.RequestResultHolder;

@Data
public class AnswerResponse implements RequestResultHolder {

    @SerializedName("data")
    @Expose
    private AnswerResult data;

    @SerializedName("state")
    @Expose
    private RequestResult state;

    @Override
    public RequestResult getRequestResult() {
        return state;
    }
}
