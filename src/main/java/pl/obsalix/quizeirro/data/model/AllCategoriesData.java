/*
 * Holds the category list that Gson fills from JSON, and passes it through a Parcel so another
 * screen receives the same list. writeToParcel and the Parcel constructor handle the one field in
 * the same way.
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
 * Every category, offered when a private tournament is created.
 */
@Getter
@EqualsAndHashCode
@ToString
public class AllCategoriesData implements Parcelable {

    /**
     * Gson sets this field by reflection; no constructor in this class assigns it apart from the
     * Parcel one.
     */
    @Expose
    @SerializedName("categories")
    private List<Category> categories;

    protected AllCategoriesData(Parcel in) {
        // Reads back exactly what writeTypedList wrote; a null list written there comes back as
        // null here.
        categories = in.createTypedArrayList(Category.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(categories);
    }

    @Override
    public int describeContents() {
        // No file descriptors are carried, so 0.
        return 0;
    }

    /**
     * Android finds this factory by the field name CREATOR when rebuilding the object from a
     * Parcel.
     */
    public static final Creator<AllCategoriesData> CREATOR = new Creator<AllCategoriesData>() {
        @Override
        public AllCategoriesData createFromParcel(Parcel in) {
            return new AllCategoriesData(in);
        }

        @Override
        public AllCategoriesData[] newArray(int size) {
            return new AllCategoriesData[size];
        }
    };
}
