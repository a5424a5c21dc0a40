/*
 * Wraps tokens and a request state read from the "data" and "state" JSON keys.
 */
package pl.obsalix.quizeirro.data.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import lombok.Data;
import pl.obsalix.quizeirro.data.model.RequestResult;
import pl.obsalix.quizeirro.data.model.RequestResultHolder;
import pl.obsalix.quizeirro.data.model.Tokens;

@Data
public class TokensResponse  implements RequestResultHolder {

    @Expose
    @SerializedName("data")
    private Tokens tokens;

    /**
     * Lombok's generated getRequestResult() for this field is what satisfies the
     * RequestResultHolder method, so renaming the field breaks that interface contract.
     */
    @Expose
    @SerializedName("state")
    private RequestResult requestResult;
}
