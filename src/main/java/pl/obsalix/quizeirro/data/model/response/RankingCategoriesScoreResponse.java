/*
 * Maps a JSON object with a "data" key to RankingCategories and a "state" key to RequestResult, so
 * a ranking-by-category reply can be checked like any RequestResultHolder.
 */
package pl.obsalix.quizeirro.data.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;
import pl.obsalix.quizeirro.data.model.RankingCategories;
import pl.obsalix.quizeirro.data.model.RequestResult;
import pl.obsalix.quizeirro.data.model.RequestResultHolder;

@Getter
@EqualsAndHashCode
@ToString
public class RankingCategoriesScoreResponse implements RequestResultHolder {

    @Expose
    @SerializedName("data")
    private RankingCategories data;

    @Expose
    @SerializedName("state")
    private RequestResult state;

    @Override
    public RequestResult getRequestResult() {
        return state;
    }
}
