/*
 * Holds a categories reply: Gson puts CategoriesData from "data" and the request status from
 * "state". Implementing RequestResultHolder lets callers read that status uniformly across
 * responses.
 */
package pl.obsalix.quizeirro.data.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import lombok.Data;
import pl.obsalix.quizeirro.data.model.CategoriesData;
import pl.obsalix.quizeirro.data.model.RequestResult;
import pl.obsalix.quizeirro.data.model.RequestResultHolder;

@Data
public class CategoriesResponse implements RequestResultHolder {

    @SerializedName("data")
    @Expose
    private CategoriesData data;

    @SerializedName("state")
    @Expose
    private RequestResult state;

    @Override
    public RequestResult getRequestResult() {
        return state;
    }
}
