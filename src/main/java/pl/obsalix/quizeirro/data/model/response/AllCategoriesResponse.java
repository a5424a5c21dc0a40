/*
 * Envelope for a reply that carries AllCategoriesData under the JSON key "data". Through
 * RequestResultHolder the "state" object is readable by code that handles every response type in
 * the same way.
 */
package pl.obsalix.quizeirro.data.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import lombok.Data;
import pl.obsalix.quizeirro.data.model.AllCategoriesData;
import pl.obsalix.quizeirro.data.model.RequestResult;
import pl.obsalix.quizeirro.data.model.RequestResultHolder;

@Data
public class AllCategoriesResponse implements RequestResultHolder {

    @SerializedName("data")
    @Expose
    private AllCategoriesData data;

    @SerializedName("state")
    @Expose
    private RequestResult state;

    @Override
    public RequestResult getRequestResult() {
        return state;
    }
}
