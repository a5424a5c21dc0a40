/*
 * Holds a user's tournament statistics, maps them from JSON with Gson, passes them between Android
 * components as a Parcelable, and offers three comparators that all sort descending. The protected
 * constructor and writeToParcel must list the four int fields in the same order. StatisticsUser
 * adds nothing to the stream.
 */
package pl.obsalix.quizeirro.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Comparator;

import lombok.Data;

@Data
public class StatisticsTournament extends StatisticsUser implements Parcelable {

    @Expose
    @SerializedName("position") private int position;
    @Expose
    @SerializedName("public") private int publicTournament;
    @Expose
    @SerializedName("private") private int privateTournament;
    /**
     * Parcelled with the other fields, but none of the comparators below sorts by it.
     */
    @Expose
    @SerializedName("totalTournamentPointsSum") private int totalTournamentPointsSum;

    protected StatisticsTournament(Parcel in) {
        position = in.readInt();
        publicTournament = in.readInt();
        privateTournament = in.readInt();
        totalTournamentPointsSum = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(position);
        dest.writeInt(publicTournament);
        dest.writeInt(privateTournament);
        dest.writeInt(totalTournamentPointsSum);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<StatisticsTournament> CREATOR = new Creator<StatisticsTournament>() {
        @Override
        public StatisticsTournament createFromParcel(Parcel in) {
            return new StatisticsTournament(in);
        }

        @Override
        public StatisticsTournament[] newArray(int size) {
            return new StatisticsTournament[size];
        }
    };

    public static class ByPositionComparator implements Comparator {
        @Override
        public int compare(Object obj1, Object obj2) {
            return compareByPosition((StatisticsTournament) obj1, (StatisticsTournament) obj2);
        }

        public int compareByPosition(StatisticsTournament stats1, StatisticsTournament stats2) {
            // The arguments are swapped so the sort is descending: positions 1 and 4 give
            // Integer.compare(4, 1), which is positive, so position 4 comes before position 1.
            return Integer.compare(stats2.getPosition(), stats1.getPosition());
        }
    }

    public static class ByPublicTournamentComparator implements Comparator {
        @Override
        public int compare(Object obj1, Object obj2) {
            return compareByPublicTournament((StatisticsTournament) obj1, (StatisticsTournament) obj2);
        }

        public int compareByPublicTournament(StatisticsTournament stats1, StatisticsTournament stats2) {
            // The public and private counts sort the same way, largest count first. The raw casts
            // throw ClassCastException for other element types.
            return Integer.compare(stats2.getPublicTournament(), stats1.getPublicTournament());
        }
    }

    public static class ByPrivateTournamentComparator implements Comparator {
        @Override
        public int compare(Object obj1, Object obj2) {
            return compareByPrivateTournament((StatisticsTournament) obj1, (StatisticsTournament) obj2);
        }

        public int compareByPrivateTournament(StatisticsTournament stats1, StatisticsTournament stats2) {
            return Integer.compare(stats2.getPrivateTournament(), stats1.getPrivateTournament());
        }
    }
}
