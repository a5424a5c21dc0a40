/*
 * Carries the list of StartCategory entries read by Gson from the "categories" key and passes it
 * between Android components as a Parcelable. The Parcel constructor and writeToParcel move the
 * list as one typed list, so a round trip restores the same elements in the same order.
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

/**
 * The random categories offered before a game or duel, each with the player's skill in it.
 */
@Getter
@EqualsAndHashCode
@ToString
public class CategoriesData implements Parcelable {

    @Expose
    @SerializedName("categories")
    private List<StartCategory> categories;

    protected CategoriesData(Parcel in) {
        // Null if a null list was written.
        categories = in.createTypedArrayList(StartCategory.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes a length and then each element through StartCategory's own writeToParcel; the
        // constructor's createTypedArrayList reads it back, so the two must change together.
        dest.writeTypedList(categories);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CategoriesData> CREATOR = new Creator<CategoriesData>() {
        @Override
        public CategoriesData createFromParcel(Parcel in) {
            return new CategoriesData(in);
        }

        @Override
        public CategoriesData[] newArray(int size) {
            return new CategoriesData[size];
        }
    };
}
