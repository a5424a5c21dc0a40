/*
 * Gson-mapped envelope for an achievements reply. The JSON key "data" fills a list of Achievement
 * and "state" fills a RequestResult, which getRequestResult returns so shared code can check the
 * outcome without knowing the payload type.
 */
package pl.obsalix.quizeirro.data.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.util.List;
import lombok.Data;
import pl.obsalix.quizeirro.data.model.Achievement;
import pl.obsalix.quizeirro.data.model.RequestResult;
import pl.obsalix.quizeirro.data.model.RequestResultHolder;

@Data
public class AchievementsResponse implements RequestResultHolder {
    @SerializedName("data")
    @Expose
    private List<Achievement> data;

    @SerializedName("state")
    @Expose
    private RequestResult state;

    @Override
    public RequestResult getRequestResult() {
        return state;
    }
}
