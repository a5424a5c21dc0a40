/*
 * Holds a tournament's result as Gson reads it and passes it between screens as a Parcelable. The
 * category is kept in the field tournamentStats but read from the "category" key. The Parcel
 * constructor and writeToParcel walk the five fields in one shared order.
 */
package pl.obsalix.quizeirro.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;

/**
 * A tournament's result: state ("S" started, "F" finished, "C" cancelled), seconds left, founder
 * (null for public tournaments), the participants' scores and the tournament's category.
 */
@Getter
@EqualsAndHashCode
@ToString
public class TournamentDetails implements Parcelable {

    @Expose
    @SerializedName("state")
    private String state;

    @Expose
    @SerializedName("timeLeft")
    private int timeLeft;

    @Expose
    @SerializedName("founder")
    private User founder;

    @Expose
    @SerializedName("scores")
    private List<UserWithScore> scores;

    /**
     * The tournament's category, under the same key as in the arena details.
     */
    @Expose
    @SerializedName("category")
    private Category tournamentStats;

    protected TournamentDetails(Parcel in) {
        state = in.readString();
        timeLeft = in.readInt();
        founder = in.readParcelable(User.class.getClassLoader());
        // Scores use UserWithScore.CREATOR, which reads all six participant fields, so each
        // position and state survives the round trip.
        scores = in.createTypedArrayList(UserWithScore.CREATOR);
        tournamentStats = in.readParcelable(Category.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(state);
        dest.writeInt(timeLeft);
        dest.writeParcelable(founder, flags);
        dest.writeTypedList(scores);
        // The category is written last here and read last in the constructor, and both ends must
        // keep that order.
        dest.writeParcelable(tournamentStats, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<TournamentDetails> CREATOR = new Creator<TournamentDetails>() {
        @Override
        public TournamentDetails createFromParcel(Parcel in) {
            return new TournamentDetails(in);
        }

        @Override
        public TournamentDetails[] newArray(int size) {
            return new TournamentDetails[size];
        }
    };
}
