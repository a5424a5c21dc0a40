/*
 * Gson-mapped response whose "data" array fills an ArrayList of StatisticsSinglePlayer, plus a
 * "state" RequestResult. getRequestResult hands state to shared handling. A missing "data" key
 * leaves the list null, so readers must allow for that.
 */
package pl.obsalix.quizeirro.data.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;
import pl.obsalix.quizeirro.data.model.RequestResult;
import pl.obsalix.quizeirro.data.model.RequestResultHolder;
import pl.obsalix.quizeirro.data.model.StatisticsSinglePlayer;

@Getter
@EqualsAndHashCode
@ToString
public class StatisticsSinglePlayerResponse implements RequestResultHolder {

    @SerializedName("data")
    @Expose
    private ArrayList<StatisticsSinglePlayer> data;

    @SerializedName("state")
    @Expose
    private RequestResult state;

    @Override
    public RequestResult getRequestResult() {
        return state;
    }
}
