/*
 * Models a tournament participant as Gson reads it from a scores list, and passes it between
 * screens as a Parcelable. copyFrom lets an existing instance take a newer entry's values, and
 * setScore changes only the score. Three nested comparators order participants by position, by
 * descending score and by finished state, and stable sorts can apply them one after another.
 * Equality covers all six fields, so a changed score makes two entries unequal.
 */
package pl.obsalix.quizeirro.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Comparator;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

/**
 * One participant of a tournament with the score so far. State "F" means finished and "J" joined
 * but still playing. A position of 0 means no place yet.
 */
@Getter
@NoArgsConstructor
@EqualsAndHashCode
@ToString
public class UserWithScore implements Parcelable {

    @Expose
    @SerializedName("id")
    private int id;

    @Expose
    @SerializedName("name")
    private String name;

    @Expose
    @SerializedName("avatarId")
    private String avatarId;

    @Setter
    @Expose
    @SerializedName("score")
    private int score;

    @Expose
    @SerializedName("state")
    private String state;

    @Expose
    @SerializedName("position")
    private int position;

    public UserWithScore(String name, int userId, int score, String avatarId, String state) {
        this.name = name;
        this.id = userId;
        this.score = score;
        this.avatarId = avatarId;
        this.state = state;
    }

    /**
     * Takes every field but the id from the other participant.
     */
    public void copyFrom(UserWithScore other) {
        // Because the id stays, the object still stands for the same participant after the copy,
        // and afterwards it equals other only if their ids already matched.
        this.name = other.name;
        this.avatarId = other.avatarId;
        this.score = other.score;
        this.state = other.state;
        this.position = other.position;
    }

    protected UserWithScore(Parcel in) {
        // The first three reads match User's parcel layout and the last three belong to this class
        // only, so a parcel written by UserWithScore must be read back with this CREATOR.
        id = in.readInt();
        name = in.readString();
        avatarId = in.readString();
        score = in.readInt();
        state = in.readString();
        position = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(avatarId);
        dest.writeInt(score);
        dest.writeString(state);
        dest.writeInt(position);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<UserWithScore> CREATOR = new Creator<UserWithScore>() {
        @Override
        public UserWithScore createFromParcel(Parcel in) {
            return new UserWithScore(in);
        }

        @Override
        public UserWithScore[] newArray(int size) {
            return new UserWithScore[size];
        }
    };

    /**
     * Lowest position first.
     */
    public static class PositionComparator implements Comparator<UserWithScore> {
        @Override
        public int compare(UserWithScore user1, UserWithScore user2) {
            // Example: positions 0, 2 and 1 sort to 0, 1, 2, so participants with no place yet (0)
            // come before placed ones.
            return Integer.compare(user1.getPosition(), user2.getPosition());
        }
    }

    /**
     * Highest score first.
     */
    public static class ScoreDescendingComparator implements Comparator<UserWithScore> {
        @Override
        public int compare(UserWithScore user1, UserWithScore user2) {
            // The arguments are swapped to reverse the order: for scores 5 and 9,
            // Integer.compare(9, 5) is positive, so 9 sorts first.
            return Integer.compare(user2.getScore(), user1.getScore());
        }
    }

    /**
     * Finished ("F") participants before everyone else; the order within each group is kept,
     * because Collections.sort is stable.
     */
    public static class StateComparator implements Comparator<UserWithScore> {
        @Override
        public int compare(UserWithScore user1, UserWithScore user2) {
            // Finished maps to false and everything else to true, and false sorts before true; a
            // null state counts as not finished, because the literal is the receiver of equals.
            return Boolean.compare(!"F".equals(user1.getState()), !"F".equals(user2.getState()));
        }
    }
}
