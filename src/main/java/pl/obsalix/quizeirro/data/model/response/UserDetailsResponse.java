/*
 * Decodes a user details reply. The "data" key becomes a nested UserDetails object that combines
 * the user with score and count totals, and "state" is the request result returned by
 * getRequestResult.
 */
package pl.obsalix.quizeirro.data.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import lombok.Data;
import pl.obsalix.quizeirro.data.model.RequestResult;
import pl.obsalix.quizeirro.data.model.RequestResultHolder;
import pl.obsalix.quizeirro.data.model.User;

@Data
public class UserDetailsResponse  implements RequestResultHolder {

    @Expose
    @SerializedName("data")
    private UserDetails data;
    @Expose
    @SerializedName("state")
    private RequestResult state;

    @Override
    public RequestResult getRequestResult() {
        return state;
    }

    /**
     * The class is static, so an instance needs no enclosing UserDetailsResponse and Gson can
     * create it directly.
     */
    @Data
    public static class UserDetails {

        @Expose
        @SerializedName("user")
        private User user;
        /**
         * The numeric fields are primitive ints, so a key missing from the JSON leaves 0 rather
         * than null, and that 0 cannot be told apart from a real zero.
         */
        @Expose
        @SerializedName("totalScore")
        private int totalScore;
        @Expose
        @SerializedName("singleplayerScoreSum")
        private int singleplayerScoreSum;
        @Expose
        @SerializedName("singleplayerStagesCount")
        private int singleplayerStagesCount;
        @Expose
        @SerializedName("singleplayerMaxEnabledStage")
        private int singleplayerMaxEnabledStage;
        /**
         * Wins and losses arrive as two separate counts, and no ratio between them is stored.
         */
        @Expose
        @SerializedName("duelsWinCount")
        private int duelsWinCount;
        @Expose
        @SerializedName("duelsLoseCount")
        private int duelsLoseCount;
        @Expose
        @SerializedName("tournamentsPoints")
        private int tournamentsPoints;
        @Expose
        @SerializedName("tournamentRanking")
        private int tournamentRanking;
    }
}
