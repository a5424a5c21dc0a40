/*
 * Holds a user's single-player level statistics, maps them from JSON with Gson, passes them
 * between Android components as a Parcelable, and offers four comparators for sorting. Its sibling
 * statistics classes do not call StatisticsUser when parcelling, but this class does, in both the
 * parcel constructor and writeToParcel. The parent's part of the stream therefore comes first, and
 * the five int fields follow in a fixed order.
 */
package pl.obsalix.quizeirro.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Comparator;

import lombok.Data;

@Data
public class StatisticsSinglePlayer extends StatisticsUser implements Parcelable {

    @Expose
    @SerializedName("levelNumber") private int levelNumber;
    @Expose
    @SerializedName("rankingPlace") private int rankingPlace;
    @Expose
    @SerializedName("score") private int score;
    @Expose
    @SerializedName("numberOfTries") private int numberOfTries;
    @Expose
    @SerializedName("userCup") private int userCup;

    protected StatisticsSinglePlayer(Parcel in) {
        // The parent is read first because super.writeToParcel runs before the writes. This keeps
        // both sides aligned with whatever StatisticsUser puts into the stream.
        super(in);
        levelNumber = in.readInt();
        rankingPlace = in.readInt();
        score = in.readInt();
        numberOfTries = in.readInt();
        // userCup is parcelled like the other fields, but none of the comparators below reads it.
        userCup = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(levelNumber);
        dest.writeInt(rankingPlace);
        dest.writeInt(score);
        dest.writeInt(numberOfTries);
        dest.writeInt(userCup);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<StatisticsSinglePlayer> CREATOR = new Creator<StatisticsSinglePlayer>() {
        @Override
        public StatisticsSinglePlayer createFromParcel(Parcel in) {
            return new StatisticsSinglePlayer(in);
        }

        @Override
        public StatisticsSinglePlayer[] newArray(int size) {
            return new StatisticsSinglePlayer[size];
        }
    };

    public static class ByLevelNumberComparator implements Comparator {
        @Override
        public int compare(Object obj1, Object obj2) {
            return compareByLevelNumber((StatisticsSinglePlayer) obj1, (StatisticsSinglePlayer) obj2);
        }

        public int compareByLevelNumber(StatisticsSinglePlayer stats1, StatisticsSinglePlayer stats2) {
            // Descending: for levels 5 and 2, Integer.compare(2, 5) is negative, so level 5 sorts
            // first.
            return Integer.compare(stats2.getLevelNumber(), stats1.getLevelNumber());
        }
    }

    public static class ByRankingPlaceComparator implements Comparator {
        @Override
        public int compare(Object obj1, Object obj2) {
            return compareByRankingPlace((StatisticsSinglePlayer) obj1, (StatisticsSinglePlayer) obj2);
        }

        public int compareByRankingPlace(StatisticsSinglePlayer stats1, StatisticsSinglePlayer stats2) {
            // Also descending on the raw value, so rankingPlace 10 sorts ahead of rankingPlace 1.
            return Integer.compare(stats2.getRankingPlace(), stats1.getRankingPlace());
        }
    }

    public static class ByScoreComparator implements Comparator {
        @Override
        public int compare(Object obj1, Object obj2) {
            return compareByScore((StatisticsSinglePlayer) obj1, (StatisticsSinglePlayer) obj2);
        }

        public int compareByScore(StatisticsSinglePlayer stats1, StatisticsSinglePlayer stats2) {
            return Integer.compare(stats2.getScore(), stats1.getScore());
        }
    }

    public static class ByNumberOfTriesComparator implements Comparator {
        @Override
        public int compare(Object obj1, Object obj2) {
            return compareByNumberOfTries((StatisticsSinglePlayer) obj1, (StatisticsSinglePlayer) obj2);
        }

        public int compareByNumberOfTries(StatisticsSinglePlayer stats1, StatisticsSinglePlayer stats2) {
            // Descending like the others, so the entry with the most tries comes first. Each
            // comparator casts its arguments and throws ClassCastException for other types.
            return Integer.compare(stats2.getNumberOfTries(), stats1.getNumberOfTries());
        }
    }
}
