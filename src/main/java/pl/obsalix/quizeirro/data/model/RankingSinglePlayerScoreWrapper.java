/*
 * Gson-filled holder for a single-player ranking response: the caller's own score plus the full
 * ranking list, both read through Lombok getters. It implements Parcelable so the whole response
 * can pass between Android components. writeToParcel and the Parcel constructor must handle the
 * fields in the same order, myScore first and then the typed list.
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
public class RankingSinglePlayerScoreWrapper implements Parcelable {

    @Getter
    @SerializedName(value = "myScore")
    @Expose
    private RankingSinglePlayerScore myScore;

    @Getter
    @SerializedName(value = "ranking")
    @Expose
    private ArrayList<RankingSinglePlayerScore> ranking;


    protected RankingSinglePlayerScoreWrapper(Parcel in) {
        myScore = in.readParcelable(RankingSinglePlayerScore.class.getClassLoader());
        // createTypedArrayList rebuilds each element with RankingSinglePlayerScore.CREATOR,
        // matching what writeTypedList wrote. A list written as null comes back as null rather
        // than empty.
        ranking = in.createTypedArrayList(RankingSinglePlayerScore.CREATOR);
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

    public static final Creator<RankingSinglePlayerScoreWrapper> CREATOR = new Creator<RankingSinglePlayerScoreWrapper>() {
        @Override
        public RankingSinglePlayerScoreWrapper createFromParcel(Parcel in) {
            return new RankingSinglePlayerScoreWrapper(in);
        }

        @Override
        public RankingSinglePlayerScoreWrapper[] newArray(int size) {
            return new RankingSinglePlayerScoreWrapper[size];
        }
    };
}
