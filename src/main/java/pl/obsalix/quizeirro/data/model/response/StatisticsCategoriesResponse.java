/*
 * Gson-mapped response whose "data" array fills an ArrayList of StatisticsCategories, with "state"
 * as RequestResult. Callers check getRequestResult before reading data. A missing "data" key
 * leaves the list null rather than empty.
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
import pl.obsalix.quizeirro.data.model.StatisticsCategories;

@Getter
@EqualsAndHashCode
@ToString
public class StatisticsCategoriesResponse implements RequestResultHolder {

    @SerializedName("data")
    @Expose
    private ArrayList<StatisticsCategories> data;

    @SerializedName("state")
    @Expose
    private RequestResult state;

    @Override
    public RequestResult getRequestResult() {
        return state;
    }
}
