/*
 * Pairs one global ranking entry, read from myScore, with a list of entries, read from ranking,
 * and passes both through a Parcel. The single entry is written first and the list second, and the
 * parcel constructor must read them back in that order.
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

@ToString
@EqualsAndHashCode
public class RankingGlobalScoreWrapper implements Parcelable {

    @Expose @SerializedName("myScore") @Getter private RankingGlobalScore myScore;
    @Expose @SerializedName("ranking") @Getter private ArrayList<RankingGlobalScore> ranking;

    protected RankingGlobalScoreWrapper(Parcel in) {
        myScore = in.readParcelable(RankingGlobalScore.class.getClassLoader());
        // createTypedArrayList reads the size and elements that writeTypedList stored and builds
        // each element through RankingGlobalScore.CREATOR. A list written as null comes back as
        // null rather than as an empty list.
        ranking = in.createTypedArrayList(RankingGlobalScore.CREATOR);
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

    public static final Creator<RankingGlobalScoreWrapper> CREATOR = new Creator<RankingGlobalScoreWrapper>() {
        @Override
        public RankingGlobalScoreWrapper createFromParcel(Parcel in) {
            return new RankingGlobalScoreWrapper(in);
        }

        @Override
        public RankingGlobalScoreWrapper[] newArray(int size) {
            return new RankingGlobalScoreWrapper[size];
        }
    };
}
