/*
 * Holds one user's row in a category ranking: the place, the nested User, the total score and the
 * total question count. Gson fills it from JSON, and Parcelable lets it be written inside
 * RankingCategoriesScoreWrapper and restored from a Parcel.
 */
package pl.obsalix.quizeirro.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;

@Getter
@EqualsAndHashCode
@ToString
public class RankingCategoriesScore implements Parcelable {

    @SerializedName("rankingPlace")
    @Expose
    private int rankingPlace;

    @SerializedName("user")
    @Expose
    private User user;

    @SerializedName("totalScore")
    @Expose
    private int totalScore;

    @SerializedName("totalQuestionsCount")
    @Expose
    private int totalQuestionsCount;

    /**
     * The read order int, User, int, int must mirror writeToParcel, or every later read shifts.
     * The User class loader lets readParcelable find that type's CREATOR.
     */
    protected RankingCategoriesScore(Parcel in) {
        rankingPlace = in.readInt();
        user = in.readParcelable(User.class.getClassLoader());
        totalScore = in.readInt();
        totalQuestionsCount = in.readInt();
    }

    public static final Creator<RankingCategoriesScore> CREATOR = new Creator<RankingCategoriesScore>() {
        @Override
        public RankingCategoriesScore createFromParcel(Parcel in) {
            return new RankingCategoriesScore(in);
        }

        @Override
        public RankingCategoriesScore[] newArray(int size) {
            return new RankingCategoriesScore[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(rankingPlace);
        // User must itself be Parcelable; a null user is written as null and read back as null.
        dest.writeParcelable(user, flags);
        dest.writeInt(totalScore);
        dest.writeInt(totalQuestionsCount);
    }
}
