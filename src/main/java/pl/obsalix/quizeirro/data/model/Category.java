/*
 * Holds a category that Gson fills from categoryId, name and imgUrl, and passes it between
 * components as a Parcelable. writeToParcel and the Parcel constructor handle the three fields in
 * one fixed order, and other models depend on it when they nest a Category with writeParcelable.
 */
package pl.obsalix.quizeirro.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;

/**
 * A question category: id, display name and image (URL or attachment id).
 */
@Getter
@EqualsAndHashCode
@ToString
public class Category implements Parcelable {

    @Expose
    @SerializedName("categoryId")
    private int categoryId;

    @Expose
    @SerializedName("name")
    private String name;

    @Expose
    @SerializedName("imgUrl")
    private String imgUrl;

    protected Category(Parcel in) {
        // Reads must follow the write order: the int first, then the two strings; swapping the
        // string reads would silently exchange the name and the image.
        categoryId = in.readInt();
        name = in.readString();
        imgUrl = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(categoryId);
        dest.writeString(name);
        dest.writeString(imgUrl);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Category> CREATOR = new Creator<Category>() {
        @Override
        public Category createFromParcel(Parcel in) {
            return new Category(in);
        }

        @Override
        public Category[] newArray(int size) {
            return new Category[size];
        }
    };
}
