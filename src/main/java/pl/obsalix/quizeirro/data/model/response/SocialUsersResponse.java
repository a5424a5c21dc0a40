/*
 * Gson-mapped response whose "data" object becomes a Friends payload and whose "state" becomes a
 * RequestResult. Through RequestResultHolder, common code reads the outcome from state without
 * touching the payload.
 */
package pl.obsalix.quizeirro.data.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;
import pl.obsalix.quizeirro.data.model.Friends;
import pl.obsalix.quizeirro.data.model.RequestResult;
import pl.obsalix.quizeirro.data.model.RequestResultHolder;

@Getter
@EqualsAndHashCode
@ToString
public class SocialUsersResponse implements RequestResultHolder {

    @SerializedName("data")
    @Expose
    private Friends data;

    @SerializedName("state")
    @Expose
    private RequestResult state;

    @Override
    public RequestResult getRequestResult() {
        return state;
    }
}
