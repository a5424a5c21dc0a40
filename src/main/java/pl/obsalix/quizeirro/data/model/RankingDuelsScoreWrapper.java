/*
 * Pairs the current user's own duels row with the full ranking list, which Gson reads from the
 * "myScore" and "ranking" JSON keys. Both are parceled in the same order for transfer between
 * Android components.
 */
package pl.obsalix.quizeirro.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;

@Getter
@EqualsAndHashCode
@ToString
public class RankingDuelsScoreWrapper implements Parcelable {

    @SerializedName("myScore")
    @Expose
    private RankingDuelsScore myScore;

    @SerializedName("ranking")
    @Expose
    private ArrayList<RankingDuelsScore> ranking;

    protected RankingDuelsScoreWrapper(Parcel in) {
        myScore = in.readParcelable(RankingDuelsScore.class.getClassLoader());
        // Each element is rebuilt through RankingDuelsScore.CREATOR, and a null list written by
        // writeTypedList is read back as null.
        ranking = in.createTypedArrayList(RankingDuelsScore.CREATOR);
    }

    public static final Creator<RankingDuelsScoreWrapper> CREATOR = new Creator<RankingDuelsScoreWrapper>() {
        @Override
        public RankingDuelsScoreWrapper createFromParcel(Parcel in) {
            return new RankingDuelsScoreWrapper(in);
        }

        @Override
        public RankingDuelsScoreWrapper[] newArray(int size) {
            return new RankingDuelsScoreWrapper[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(myScore, flags);
        dest.writeTypedList(ranking);
    }
}
