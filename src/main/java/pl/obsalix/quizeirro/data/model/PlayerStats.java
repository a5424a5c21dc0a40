/*
 * Carries one player's ranking entry, which Gson fills from JSON or the full constructor builds,
 * and which passes between Android components as a Parcelable. compareTo and ScoreComparator both
 * order players by score from highest to lowest, while AttemptsComparator orders by attempts from
 * lowest to highest. The Parcel constructor must read the fields in exactly the order
 * writeToParcel writes them.
 */
package pl.obsalix.quizeirro.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Comparator;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@EqualsAndHashCode
@ToString
public class PlayerStats implements Parcelable, Comparable{

    @SerializedName("name")
    @Expose
    private String name;

    @SerializedName("score")
    @Expose
    @Setter
    private int score;

    @SerializedName("attempts")
    @Expose
    @Setter
    private int attempts;

    @SerializedName("userCup")
    @Expose
    @Setter
    private int userCup;

    @SerializedName("avatarId")
    @Expose
    private String avatarId;

    @SerializedName("userId")
    @Expose
    private int userId;

    private int rankingPlace = -1;

    public PlayerStats(String name, int score, int attempts, int userCup, String avatarId, int userId, int rankingPlace) {
        this.name = name;
        this.score = score;
        this.attempts = attempts;
        this.userCup = userCup;
        this.avatarId = avatarId;
        this.userId = userId;
        this.rankingPlace = rankingPlace;
    }

    /**
     * The arguments are reversed so a higher score sorts first: with this at 50 and o at 80,
     * Integer.compare(80, 50) is positive, which places o ahead.
     */
    public int compareByScore(PlayerStats o){
        return Integer.compare(o.score, score);
    }

    public static class ScoreComparator implements Comparator<PlayerStats>{
        public int compareByScoreDescending(PlayerStats p1, PlayerStats p2){
            // The swapped arguments give descending order, the same order compareTo uses.
            return Integer.compare(p2.score, p1.score);
        }

        @Override
        public int compare(PlayerStats o1, PlayerStats o2) {
            return compareByScoreDescending(o1, o2);
        }
    }

    public static class AttemptsComparator implements Comparator<PlayerStats>{
        public int compareByAttempts(PlayerStats p1, PlayerStats p2){
            // Natural order, so fewer attempts sort first: 3 comes before 7.
            return Integer.compare(p1.attempts, p2.attempts);
        }

        @Override
        public int compare(PlayerStats o1, PlayerStats o2) {
            return compareByAttempts(o1, o2);
        }
    }

    @Override
    public int compareTo(Object o) {
        // Raw Comparable, so the cast throws ClassCastException when o is not a PlayerStats.
        return compareByScore((PlayerStats) o);
    }

    /**
     * The read order name, score, attempts, userCup, avatarId, userId must match writeToParcel; a
     * mismatch shifts every later value.
     */
    protected PlayerStats(Parcel in) {
        name = in.readString();
        score = in.readInt();
        attempts = in.readInt();
        userCup = in.readInt();
        avatarId = in.readString();
        userId = in.readInt();
    }

    public PlayerStats() {

    }

    public static final Creator<PlayerStats> CREATOR = new Creator<PlayerStats>() {
        @Override
        public PlayerStats createFromParcel(Parcel in) {
            return new PlayerStats(in);
        }

        @Override
        public PlayerStats[] newArray(int size) {
            return new PlayerStats[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeInt(score);
        dest.writeInt(attempts);
        dest.writeInt(userCup);
        dest.writeString(avatarId);
        dest.writeInt(userId);
    }
}
