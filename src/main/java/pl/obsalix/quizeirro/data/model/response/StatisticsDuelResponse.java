/*
 * Gson-mapped response whose "data" array fills an ArrayList of StatisticsDuel and whose "state"
 * holds the RequestResult. The RequestResultHolder method returns state, so generic result
 * handling needs no knowledge of duel statistics.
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
import pl.obsalix.quizeirro.data.model.StatisticsDuel;

@Getter
@EqualsAndHashCode
@ToString
public class StatisticsDuelResponse implements RequestResultHolder {

    @SerializedName("data")
    @Expose
    private ArrayList<StatisticsDuel> data;

    @SerializedName("state")
    @Expose
    private RequestResult state;

    @Override
    public RequestResult getRequestResult() {
        return state;
    }
}
