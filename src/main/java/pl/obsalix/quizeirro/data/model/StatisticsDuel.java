/*
 * Holds a user's duel record against one opponent, maps it from JSON with Gson, passes it between
 * Android components as a Parcelable, and offers four comparators for sorting. The protected
 * constructor and writeToParcel must agree on field order, and the opponent travels as a nested
 * Parcelable. The numeric comparators of the other statistics types sort descending, but the count
 * comparators here sort ascending.
 */
package pl.obsalix.quizeirro.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Comparator;

import lombok.Data;

@Data
public class StatisticsDuel extends StatisticsUser implements Parcelable {

    @Expose
    @SerializedName("opponent") private RankingUser opponent;
    @Expose
    @SerializedName("winsCount") private int winsCount;
    @Expose
    @SerializedName("lossesCount") private int lossesCount;
    @Expose
    @SerializedName("tieCount") private int tieCount;

    protected StatisticsDuel(Parcel in) {
        // RankingUser's class loader lets the framework find that class when unparcelling. The
        // opponent is read first because writeToParcel writes it first, and a null opponent comes
        // back as null.
        opponent = in.readParcelable(RankingUser.class.getClassLoader());
        winsCount = in.readInt();
        lossesCount = in.readInt();
        tieCount = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(opponent, flags);
        dest.writeInt(winsCount);
        dest.writeInt(lossesCount);
        dest.writeInt(tieCount);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<StatisticsDuel> CREATOR = new Creator<StatisticsDuel>() {
        @Override
        public StatisticsDuel createFromParcel(Parcel in) {
            return new StatisticsDuel(in);
        }

        @Override
        public StatisticsDuel[] newArray(int size) {
            return new StatisticsDuel[size];
        }
    };

    /**
     * Compares opponent names, ascending, with case-sensitive String.compareTo. Each entry needs a
     * non-null opponent with a non-null name, or the call throws NullPointerException.
     */
    public static class ByOpponentNameComparator implements Comparator {
        @Override
        public int compare(Object obj1, Object obj2) {
            return compareByOpponentName((StatisticsDuel) obj1, (StatisticsDuel) obj2);
        }

        public int compareByOpponentName(StatisticsDuel stats1, StatisticsDuel stats2) {
            return stats1.getOpponent().getName().compareTo(stats2.getOpponent().getName());
        }
    }

    public static class ByWinsCountComparator implements Comparator {
        @Override
        public int compare(Object obj1, Object obj2) {
            return compareByWinsCount((StatisticsDuel) obj1, (StatisticsDuel) obj2);
        }

        public int compareByWinsCount(StatisticsDuel stats1, StatisticsDuel stats2) {
            // Ascending: with 3 and 7 wins, Integer.compare(3, 7) is negative, so the 3-win entry
            // comes first. The losses and ties comparators use the same order.
            return Integer.compare(stats1.getWinsCount(), stats2.getWinsCount());
        }
    }

    public static class ByLossesCountComparator implements Comparator {
        @Override
        public int compare(Object obj1, Object obj2) {
            return compareByLossesCount((StatisticsDuel) obj1, (StatisticsDuel) obj2);
        }

        public int compareByLossesCount(StatisticsDuel stats1, StatisticsDuel stats2) {
            return Integer.compare(stats1.getLossesCount(), stats2.getLossesCount());
        }
    }

    public static class ByTieCountComparator implements Comparator {
        @Override
        public int compare(Object obj1, Object obj2) {
            return compareByTieCount((StatisticsDuel) obj1, (StatisticsDuel) obj2);
        }

        public int compareByTieCount(StatisticsDuel stats1, StatisticsDuel stats2) {
            return Integer.compare(stats1.getTieCount(), stats2.getTieCount());
        }
    }
}
