/*
 * Groups a category, the current user's own score in it and the full ranking list for it, as Gson
 * reads them from JSON. Parcelable writes the whole group to a Parcel and restores it, including
 * the nested Category and RankingCategoriesScore objects, in one fixed order: category, myScore,
 * then the list.
 */
package pl.obsalix.quizeirro.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;

@Getter
@EqualsAndHashCode
@ToString
public class RankingCategoriesScoreWrapper implements Parcelable {

    @SerializedName("category")
    @Expose
    private Category category;

    @SerializedName("myScore")
    @Expose
    private RankingCategoriesScore myScore;

    @SerializedName("ranking")
    @Expose
    private List<RankingCategoriesScore> ranking;

    protected RankingCategoriesScoreWrapper(Parcel in) {
        category = in.readParcelable(Category.class.getClassLoader());
        myScore = in.readParcelable(RankingCategoriesScore.class.getClassLoader());
        // createTypedArrayList pairs with writeTypedList below and rebuilds each element through
        // RankingCategoriesScore.CREATOR, so no class loader is needed; a null list written there
        // is read back as null.
        ranking = in.createTypedArrayList(RankingCategoriesScore.CREATOR);
    }

    public static final Creator<RankingCategoriesScoreWrapper> CREATOR = new Creator<RankingCategoriesScoreWrapper>() {
        @Override
        public RankingCategoriesScoreWrapper createFromParcel(Parcel in) {
            return new RankingCategoriesScoreWrapper(in);
        }

        @Override
        public RankingCategoriesScoreWrapper[] newArray(int size) {
            return new RankingCategoriesScoreWrapper[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(category, flags);
        dest.writeParcelable(myScore, flags);
        dest.writeTypedList(ranking);
    }
}
