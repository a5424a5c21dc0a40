/*
 * Represents one user's line in the duels ranking: the place, the cup count, the nested User and
 * the win and loss totals. Gson fills it from JSON and Parcelable carries it between components,
 * with the constructor reading fields in the order writeToParcel writes them. Four nested
 * Comparator classes sort lists of these rows, and each swaps its arguments to give descending
 * order.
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

@Getter
@EqualsAndHashCode
@ToString
public class RankingDuelsScore implements Parcelable {

    @SerializedName("rankingPlace")
    @Expose
    private int rankingPlace;

    @SerializedName("userCup")
    @Expose
    private int userCup;

    @SerializedName("user")
    @Expose
    private User user;

    @SerializedName("totalWin")
    @Expose
    private int totalWin;

    @SerializedName("totalLost")
    @Expose
    private int totalLost;

    protected RankingDuelsScore(Parcel in) {
        rankingPlace = in.readInt();
        userCup = in.readInt();
        // The User class loader lets readParcelable resolve that type's CREATOR; this read sits
        // between userCup and totalWin, as it does in writeToParcel.
        user = in.readParcelable(User.class.getClassLoader());
        totalWin = in.readInt();
        totalLost = in.readInt();
    }

    public static final Creator<RankingDuelsScore> CREATOR = new Creator<RankingDuelsScore>() {
        @Override
        public RankingDuelsScore createFromParcel(Parcel in) {
            return new RankingDuelsScore(in);
        }

        @Override
        public RankingDuelsScore[] newArray(int size) {
            return new RankingDuelsScore[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(rankingPlace);
        dest.writeInt(userCup);
        dest.writeParcelable(user, flags);
        dest.writeInt(totalWin);
        dest.writeInt(totalLost);
    }

    public static class RankingPlaceComparator implements Comparator<RankingDuelsScore> {
        public int compareByRankingPlace(RankingDuelsScore d1, RankingDuelsScore d2){
            // Descending by place number: compare(place 5, place 1) evaluates Integer.compare(1,
            // 5), which is negative, so place 5 sorts before place 1.
            return Integer.compare(d2.getRankingPlace(), d1.getRankingPlace());
        }

        @Override
        public int compare(RankingDuelsScore p1, RankingDuelsScore p2) {
            return compareByRankingPlace(p1, p2);
        }
    }

    public static class TotalWinComparator implements Comparator<RankingDuelsScore> {

        public int compareByTotalWin(RankingDuelsScore d1, RankingDuelsScore d2) {
            // Most wins first: a row with 12 wins sorts ahead of a row with 4.
            return Integer.compare(d2.getTotalWin(), d1.getTotalWin());
        }

        @Override
        public int compare(RankingDuelsScore p1, RankingDuelsScore p2) {
            return compareByTotalWin(p1, p2);
        }
    }

    public static class TotalLostComparator implements Comparator<RankingDuelsScore> {

        public int compareByTotalLost(RankingDuelsScore d1, RankingDuelsScore d2) {
            // Most losses first, through the same swapped comparison.
            return Integer.compare(d2.getTotalLost(), d1.getTotalLost());
        }

        @Override
        public int compare(RankingDuelsScore p1, RankingDuelsScore p2) {
            return compareByTotalLost(p1, p2);
        }
    }

    public static class UserNameComparator implements Comparator<RankingDuelsScore> {

        public int compareByUserName(RankingDuelsScore d1, RankingDuelsScore d2) {
            // Reverses the natural order of the names that getName returns, so names sort from
            // last to first; a null user throws NullPointerException.
            return d2.getUser().getName().compareTo(d1.getUser().getName());
        }

        @Override
        public int compare(RankingDuelsScore p1, RankingDuelsScore p2) {
            return compareByUserName(p1, p2);
        }
    }

}
