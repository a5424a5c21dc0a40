/*
 * Gson-filled holder for a tournament ranking response, pairing the caller's own
 * RankingTournamentScore with the list of ranking rows. It is Parcelable so the response can
 * travel inside an Intent or Bundle. Reading and writing must stay in step: myScore as a single
 * Parcelable, then the rows as a typed list.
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

@EqualsAndHashCode
@ToString
public class RankingTournamentScoreWrapper implements Parcelable {

    @Getter
    @SerializedName(value = "myScore")
    @Expose
    private RankingTournamentScore myScore;

    @Getter
    @SerializedName(value = "ranking")
    @Expose
    private ArrayList<RankingTournamentScore> ranking;

    protected RankingTournamentScoreWrapper(Parcel in) {
        myScore = in.readParcelable(RankingTournamentScore.class.getClassLoader());
        // Each row is rebuilt through RankingTournamentScore.CREATOR, the counterpart of
        // writeTypedList. A null list written out is read back as null, not as an empty list.
        ranking = in.createTypedArrayList(RankingTournamentScore.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(myScore, flags);
        dest.writeTypedList(ranking);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<RankingTournamentScoreWrapper> CREATOR = new Creator<RankingTournamentScoreWrapper>() {
        @Override
        public RankingTournamentScoreWrapper createFromParcel(Parcel in) {
            return new RankingTournamentScoreWrapper(in);
        }

        @Override
        public RankingTournamentScoreWrapper[] newArray(int size) {
            return new RankingTournamentScoreWrapper[size];
        }
    };
}
