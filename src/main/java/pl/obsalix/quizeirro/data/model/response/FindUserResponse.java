/*
 * Holds a JSON reply whose "data" key carries a list of User records and whose "state" key carries
 * the request outcome. Lombok generates getters, equality and toString, and getRequestResult hands
 * back state through RequestResultHolder.
 */
package pl.obsalix.quizeirro.data.model.response;

import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;
import pl.obsalix.quizeirro.data.model.RequestResult;
import pl.obsalix.quizeirro.data.model.RequestResultHolder;
import pl.obsalix.quizeirro.data.model.User;

@Getter
@EqualsAndHashCode
@ToString
public class FindUserResponse implements RequestResultHolder {
    @Expose
    @SerializedName(value = "data")
    private List<User> data;

    @Expose
    @SerializedName(value = "state")
    private RequestResult state;

    /**
     * Lets code that handles any RequestResultHolder read the outcome without knowing this
     * concrete response type.
     */
    @Override
    public RequestResult getRequestResult() {
        return state;
    }
}
