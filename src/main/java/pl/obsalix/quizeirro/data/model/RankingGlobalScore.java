/*
 * Holds one global ranking entry that Gson fills from the JSON keys rankingPlace, totalScore,
 * userCup and user, and that travels between Android components as a Parcelable. The parcel
 * constructor and writeToParcel must use the same field order, and CREATOR is the hook the
 * framework calls to rebuild an instance. Three nested comparators each sort entries in descending
 * order of one field by swapping the operands they pass on.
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
public class RankingGlobalScore implements Parcelable {

    @Expose @SerializedName("rankingPlace") @Getter private int rankingPlace;
    @Expose @SerializedName("totalScore") @Getter private int totalScore;
    @Expose @SerializedName("userCup") @Getter private int userCup;
    @Expose @SerializedName("user") @Getter private User user;

    // rankingPlace is part of the parcel
    protected RankingGlobalScore(Parcel in) {
        // Read order must mirror writeToParcel: rankingPlace, totalScore, userCup, user.
        rankingPlace = in.readInt();
        totalScore = in.readInt();
        userCup = in.readInt();
        // readParcelable needs User's class loader to find the class whose name writeParcelable
        // stored. A user written as null comes back as null.
        user = in.readParcelable(User.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(rankingPlace);
        dest.writeInt(totalScore);
        dest.writeInt(userCup);
        dest.writeParcelable(user, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<RankingGlobalScore> CREATOR = new Creator<RankingGlobalScore>() {
        @Override
        public RankingGlobalScore createFromParcel(Parcel in) {
            return new RankingGlobalScore(in);
        }

        @Override
        public RankingGlobalScore[] newArray(int size) {
            return new RankingGlobalScore[size];
        }
    };

    /**
     * As a raw Comparator, compare casts both arguments, so sorting a list that holds any other
     * type throws ClassCastException.
     */
    static public class RankingGlobalScoreTotalScoreComparator implements Comparator {

        @Override
        public int compare(Object o1, Object o2) {
            RankingGlobalScore firstMatch = (RankingGlobalScore) o1;
            RankingGlobalScore secondMatch = (RankingGlobalScore) o2;
            return compareTotalScores(firstMatch, secondMatch);
        }

        public int compareTotalScores(RankingGlobalScore firstMatch, RankingGlobalScore secondMatch) {
            // The arguments are swapped so the highest score comes first. For scores 50 and 80,
            // Integer.compare(80, 50) returns 1, so the 50 entry sorts after the 80 entry.
            return Integer.compare(secondMatch.getTotalScore(), firstMatch.getTotalScore());
        }

    }

    static public class RankingGlobalScoreUserComparator implements Comparator {

        @Override
        public int compare(Object o1, Object o2) {
            RankingGlobalScore firstMatch = (RankingGlobalScore) o1;
            RankingGlobalScore secondMatch = (RankingGlobalScore) o2;
            return compareUsers(firstMatch, secondMatch);
        }

        public int compareUsers(RankingGlobalScore firstMatch, RankingGlobalScore secondMatch) {
            // Both entries are dereferenced, so each needs a non-null user and name. Swapping the
            // operands reverses the names' natural compareTo order.
            return secondMatch.getUser().getName().compareTo(firstMatch.getUser().getName());
        }

    }

    static public class RankingGlobalScoreRankingPlaceComparator implements Comparator {

        @Override
        public int compare(Object o1, Object o2) {
            RankingGlobalScore firstMatch = (RankingGlobalScore) o1;
            RankingGlobalScore secondMatch = (RankingGlobalScore) o2;
            return compareRankingPlaces(firstMatch, secondMatch);
        }

        public int compareRankingPlaces(RankingGlobalScore firstMatch, RankingGlobalScore secondMatch) {
            // Sorts in descending order, so place 10 comes before place 1.
            return Integer.compare(secondMatch.getRankingPlace(), firstMatch.getRankingPlace());
        }

    }

}
