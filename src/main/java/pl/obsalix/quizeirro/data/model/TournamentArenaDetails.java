/*
 * Carries the arena state that Gson reads from the server and passes it between screens as a
 * Parcelable. Nested objects (category, configuration, founder) are written with writeParcelable
 * and the three player lists with writeTypedList, and the Parcel constructor reads them back in
 * exactly the same order. Each nested type must itself be Parcelable with a CREATOR, and a null
 * list or object comes back as null rather than empty.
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
 * A tournament's arena before the start: its state ("P" pending, "S" started, "C" cancelled, ...),
 * seconds left to the start, category, rules, founder (null for public tournaments) and the players
 * by their answer to the invitation. Equality covers every field, so the arena screen can tell
 * whether anything changed.
 */
@Getter
@EqualsAndHashCode
@ToString
public class TournamentArenaDetails implements Parcelable {

    @Expose
    @SerializedName("state")
    private String state;

    @Expose
    @SerializedName("timeLeftToStart")
    private int timeLeftToStart;

    @Expose
    @SerializedName("category")
    private Category category;

    @Expose
    @SerializedName("configuration")
    private LevelConfiguration configuration;

    @Expose
    @SerializedName("founder")
    private User founder;

    @Expose
    @SerializedName("joined")
    private List<User> joined;

    @Expose
    @SerializedName("notJoinedYet")
    private List<User> notJoinedYet;

    @Expose
    @SerializedName("rejected")
    private List<User> rejected;

    protected TournamentArenaDetails(Parcel in) {
        // The read order mirrors writeToParcel field by field: state, time, category,
        // configuration, founder, then joined, notJoinedYet and rejected, so a new field has to go
        // at the same place in both methods.
        state = in.readString();
        timeLeftToStart = in.readInt();
        category = in.readParcelable(Category.class.getClassLoader());
        configuration = in.readParcelable(LevelConfiguration.class.getClassLoader());
        founder = in.readParcelable(User.class.getClassLoader());
        // createTypedArrayList must use the same CREATOR type that the elements were written for,
        // and a list written as null reads back as null.
        joined = in.createTypedArrayList(User.CREATOR);
        notJoinedYet = in.createTypedArrayList(User.CREATOR);
        rejected = in.createTypedArrayList(User.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(state);
        dest.writeInt(timeLeftToStart);
        dest.writeParcelable(category, flags);
        dest.writeParcelable(configuration, flags);
        dest.writeParcelable(founder, flags);
        dest.writeTypedList(joined);
        dest.writeTypedList(notJoinedYet);
        dest.writeTypedList(rejected);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<TournamentArenaDetails> CREATOR = new Creator<TournamentArenaDetails>() {
        @Override
        public TournamentArenaDetails createFromParcel(Parcel in) {
            return new TournamentArenaDetails(in);
        }

        @Override
        public TournamentArenaDetails[] newArray(int size) {
            return new TournamentArenaDetails[size];
        }
    };
}
