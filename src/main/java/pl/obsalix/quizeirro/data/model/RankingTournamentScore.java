/*
 * Gson model for one row of a tournament ranking, Parcelable so rows can be sent between Android
 * components. The Parcel constructor reads fields in the exact order writeToParcel writes them:
 * rankingPlace, userCup, user, totalPoints, playedCount. Four nested comparators each sort rows by
 * one field. Every one compares its second argument against its first, so sorting with any of them
 * gives descending order.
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

@EqualsAndHashCode
@ToString
public class RankingTournamentScore implements Parcelable{

    @Expose
    @SerializedName(value = "rankingPlace")
    @Getter
    private int rankingPlace;

    @Expose
    @SerializedName(value = "userCup")
    @Getter
    private int userCup;

    @Expose
    @SerializedName(value = "user")
    @Getter
    private User user;

    @Expose
    @SerializedName(value = "totalPoints")
    @Getter
    private int totalPoints;

    @Expose
    @SerializedName(value = "playedCount")
    @Getter
    private int playedCount;

    /**
     * Parcel values carry no names, so any change to this order must be mirrored in writeToParcel,
     * or every value after the change is misread.
     */
    protected RankingTournamentScore(Parcel in) {
        rankingPlace = in.readInt();
        userCup = in.readInt();
        user = in.readParcelable(User.class.getClassLoader());
        totalPoints = in.readInt();
        playedCount = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(rankingPlace);
        dest.writeInt(userCup);
        dest.writeParcelable(user, flags);
        dest.writeInt(totalPoints);
        dest.writeInt(playedCount);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<RankingTournamentScore> CREATOR = new Creator<RankingTournamentScore>() {
        @Override
        public RankingTournamentScore createFromParcel(Parcel in) {
            return new RankingTournamentScore(in);
        }

        @Override
        public RankingTournamentScore[] newArray(int size) {
            return new RankingTournamentScore[size];
        }
    };

    /**
     * Raw Comparator over Object, so passing anything other than a RankingTournamentScore throws
     * ClassCastException at the cast.
     */
    public static class UserNameComparator implements Comparator {
        @Override
        public int compare(Object o, Object t1) {
            return compareUserName((RankingTournamentScore) o, (RankingTournamentScore) t1);
        }

        public int compareUserName(RankingTournamentScore o, RankingTournamentScore t1) {
            // Arguments are swapped. For "Anna" and "Bob", compare(Anna, Bob) returns
            // "Bob".compareTo("Anna") > 0, so Bob sorts first and the order is reverse
            // alphabetical. A null user throws NullPointerException.
            return t1.getUser().getName().compareTo(o.getUser().getName());
        }
    }

    public static class RankingPlaceComparator implements Comparator{
        @Override
        public int compare(Object o, Object t1) {
            return compareRankingPlace((RankingTournamentScore) o, (RankingTournamentScore) t1);
        }

        public int compareRankingPlace(RankingTournamentScore o, RankingTournamentScore t1) {
            // With places 1 and 3, comparing row 1 to row 3 gives Integer.compare(3, 1) = 1, so
            // place 3 sorts before place 1 and the highest place number comes first.
            return Integer.compare(t1.getRankingPlace(), o.getRankingPlace());
        }
    }

    public static class TotalPointsComparator implements Comparator{
        @Override
        public int compare(Object o, Object t1) {
            return compareTotalPoints((RankingTournamentScore) o, (RankingTournamentScore) t1);
        }

        public int compareTotalPoints(RankingTournamentScore o, RankingTournamentScore t1) {
            // Descending: comparing an 80-point row to a 120-point row gives Integer.compare(120,
            // 80) > 0, so the 120-point row sorts first.
            return Integer.compare(t1.getTotalPoints(), o.getTotalPoints());
        }
    }

    public static class PlayedCountComparator implements Comparator{
        @Override
        public int compare(Object o, Object t1) {
            return comparePlayedCount((RankingTournamentScore) o, (RankingTournamentScore) t1);
        }

        public int comparePlayedCount(RankingTournamentScore o, RankingTournamentScore t1) {
            // Same reversed pattern, so the most played counts come first. Equal counts give 0, so
            // a stable sort such as Collections.sort keeps their earlier order.
            return Integer.compare(t1.getPlayedCount(), o.getPlayedCount());
        }
    }
}
