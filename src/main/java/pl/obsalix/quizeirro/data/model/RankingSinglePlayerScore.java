/*
 * Holds one single-player ranking entry that Gson reads from JSON, carrying maxLevel in addition
 * to the fields of the global entry, and passes it through a Parcel. Four nested comparators each
 * sort a list of entries in descending order of one field by swapping the operands given to the
 * comparison.
 */
package pl.obsalix.quizeirro.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Comparator;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;

@ToString
@EqualsAndHashCode
public class RankingSinglePlayerScore implements Parcelable {
    @Expose @SerializedName("rankingPlace") @Getter private int rankingPlace;
    @Expose @SerializedName("userCup") @Getter private int userCup;
    @Expose @SerializedName("user") @Getter private User user;
    @Expose @SerializedName("totalScore") @Getter private int totalScore;
    @Expose @SerializedName("maxLevel") @Getter private int maxLevel;

    /**
     * The parcel order here is rankingPlace, userCup, user, totalScore, maxLevel, which differs
     * from RankingGlobalScore. writeToParcel must keep exactly this sequence, or the later ints
     * land in the wrong fields.
     */
    protected RankingSinglePlayerScore(Parcel in) {
        rankingPlace = in.readInt();
        userCup = in.readInt();
        user = in.readParcelable(User.class.getClassLoader());
        totalScore = in.readInt();
        maxLevel = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(rankingPlace);
        dest.writeInt(userCup);
        dest.writeParcelable(user, flags);
        dest.writeInt(totalScore);
        dest.writeInt(maxLevel);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<RankingSinglePlayerScore> CREATOR = new Creator<RankingSinglePlayerScore>() {
        @Override
        public RankingSinglePlayerScore createFromParcel(Parcel in) {
            return new RankingSinglePlayerScore(in);
        }

        @Override
        public RankingSinglePlayerScore[] newArray(int size) {
            return new RankingSinglePlayerScore[size];
        }
    };

    /**
     * compare casts both raw arguments, so the list must contain only RankingSinglePlayerScore
     * objects, or sorting throws ClassCastException.
     */
    static public class RankingSinglePlayerScoreTotalScoreComparator implements Comparator {

        @Override
        public int compare(Object o1, Object o2) {
            RankingSinglePlayerScore firstMatch = (RankingSinglePlayerScore) o1;
            RankingSinglePlayerScore secondMatch = (RankingSinglePlayerScore) o2;
            return compareTotalScores(firstMatch, secondMatch);
        }

        public int compareTotalScores(RankingSinglePlayerScore firstMatch, RankingSinglePlayerScore secondMatch) {
            // Swapping the operands puts the highest total first. For totals 30 and 90,
            // Integer.compare(90, 30) is positive, so the 30 entry moves after the 90 entry.
            return Integer.compare(secondMatch.getTotalScore(), firstMatch.getTotalScore());
        }

    }

    static public class RankingSinglePlayerScoreUserComparator implements Comparator {

        @Override
        public int compare(Object o1, Object o2) {
            RankingSinglePlayerScore firstMatch = (RankingSinglePlayerScore) o1;
            RankingSinglePlayerScore secondMatch = (RankingSinglePlayerScore) o2;
            return compareUsers(firstMatch, secondMatch);
        }

        public int compareUsers(RankingSinglePlayerScore firstMatch, RankingSinglePlayerScore secondMatch) {
            // This throws a NullPointerException if either entry has a null user or name. The
            // swapped operands give reverse name order.
            return secondMatch.getUser().getName().compareTo(firstMatch.getUser().getName());
        }

    }

    static public class RankingSinglePlayerScoreRankingPlaceComparator implements Comparator {

        @Override
        public int compare(Object o1, Object o2) {
            RankingSinglePlayerScore firstMatch = (RankingSinglePlayerScore) o1;
            RankingSinglePlayerScore secondMatch = (RankingSinglePlayerScore) o2;
            return compareRankingPlaces(firstMatch, secondMatch);
        }

        public int compareRankingPlaces(RankingSinglePlayerScore firstMatch, RankingSinglePlayerScore secondMatch) {
            // The order is descending. Comparing place 1 (first) with place 3 (second) gives
            // Integer.compare(3, 1) = 1, so place 1 sorts after place 3.
            return Integer.compare(secondMatch.getRankingPlace(), firstMatch.getRankingPlace());
        }

    }

    static public class RankingSinglePlayerScoreMaxLevelComparator implements Comparator {

        @Override
        public int compare(Object o1, Object o2) {
            RankingSinglePlayerScore firstMatch = (RankingSinglePlayerScore) o1;
            RankingSinglePlayerScore secondMatch = (RankingSinglePlayerScore) o2;
            return compareMaxLevels(firstMatch, secondMatch);
        }

        public int compareMaxLevels(RankingSinglePlayerScore firstMatch, RankingSinglePlayerScore secondMatch) {
            // The highest level comes first. Comparing maxLevel 4 (first) with 7 (second) gives
            // Integer.compare(7, 4) = 1, so the 4 entry follows the 7 entry.
            return Integer.compare(secondMatch.getMaxLevel(), firstMatch.getMaxLevel());
        }

    }
}
