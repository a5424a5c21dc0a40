/*
 * Holds one category's statistics as Gson maps them from JSON, carries them between Android
 * components as a Parcelable, and offers four comparators for sorting lists of them. The parcel
 * path is the protected constructor and writeToParcel, which must keep the same field order, and
 * CREATOR ties them to the framework. Lombok's @Data supplies the getters the comparators read.
 */
package pl.obsalix.quizeirro.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Comparator;

import lombok.Data;

@Data
public class StatisticsCategories extends StatisticsUser implements Parcelable {

    @Expose
    @SerializedName("name") private String name;
    @Expose
    @SerializedName("percentageCorrectAnswers") private int percentageCorrectAnswers;
    @Expose
    @SerializedName("totalScoreSum") private int totalScoreSum;
    @Expose
    @SerializedName("ranking") private int ranking;

    /**
     * Reads name, percentageCorrectAnswers, totalScoreSum and ranking in the order writeToParcel
     * writes them. StatisticsUser puts nothing into the parcel, so these four values are the whole
     * layout.
     */
    protected StatisticsCategories(Parcel in) {
        name = in.readString();
        percentageCorrectAnswers = in.readInt();
        totalScoreSum = in.readInt();
        ranking = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeInt(percentageCorrectAnswers);
        dest.writeInt(totalScoreSum);
        dest.writeInt(ranking);
    }

    @Override
    public int describeContents() {
        // Zero means the parcel carries no file descriptors.
        return 0;
    }

    public static final Creator<StatisticsCategories> CREATOR = new Creator<StatisticsCategories>() {
        @Override
        public StatisticsCategories createFromParcel(Parcel in) {
            return new StatisticsCategories(in);
        }

        @Override
        public StatisticsCategories[] newArray(int size) {
            return new StatisticsCategories[size];
        }
    };

    /**
     * Orders by name, ascending, with String.compareTo, which compares character codes, so 'Z'
     * sorts before 'a'. Both names must be non-null. The raw casts throw ClassCastException if the
     * list holds any other type.
     */
    public static class ByNameComparator implements Comparator {
        @Override
        public int compare(Object obj1, Object obj2) {
            return compareByName((StatisticsCategories) obj1, (StatisticsCategories) obj2);
        }

        public int compareByName(StatisticsCategories stats1, StatisticsCategories stats2) {
            return stats1.getName().compareTo(stats2.getName());
        }
    }

    public static class ByPercentageCorrectAnswersComparator implements Comparator {
        @Override
        public int compare(Object obj1, Object obj2) {
            return compareByPercentage((StatisticsCategories) obj1, (StatisticsCategories) obj2);
        }

        public int compareByPercentage(StatisticsCategories stats1, StatisticsCategories stats2) {
            // The arguments are swapped so the sort is descending: for 80 and 60,
            // Integer.compare(60, 80) is negative, so the 80% entry comes first.
            return Integer.compare(stats2.getPercentageCorrectAnswers(), stats1.getPercentageCorrectAnswers());
        }
    }

    public static class ByTotalScoreSumComparator implements Comparator {
        @Override
        public int compare(Object obj1, Object obj2) {
            return compareByTotalScore((StatisticsCategories) obj1, (StatisticsCategories) obj2);
        }

        public int compareByTotalScore(StatisticsCategories stats1, StatisticsCategories stats2) {
            return Integer.compare(stats2.getTotalScoreSum(), stats1.getTotalScoreSum());
        }
    }

    public static class ByRankingComparator implements Comparator {
        @Override
        public int compare(Object obj1, Object obj2) {
            return compareByRanking((StatisticsCategories) obj1, (StatisticsCategories) obj2);
        }

        public int compareByRanking(StatisticsCategories stats1, StatisticsCategories stats2) {
            // Also descending, so a larger ranking value sorts ahead of a smaller one.
            return Integer.compare(stats2.getRanking(), stats1.getRanking());
        }
    }
}
