/*
 * Gson model of a category offered at start, with name, id, image URL and the user's skill value,
 * Parcelable so it can travel in an Intent or Bundle. The Parcel constructor reads back exactly
 * what writeToParcel writes, strings and ints alternating: name, categoryId, imgUrl, userSkill.
 */
package pl.obsalix.quizeirro.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;

@EqualsAndHashCode
@ToString
public class StartCategory implements Parcelable {

    @Getter
    @SerializedName(value = "name")
    @Expose
    private String name;

    @Getter
    @SerializedName(value = "categoryId")
    @Expose
    private int categoryId;

    @Getter
    @SerializedName(value = "imgUrl")
    @Expose
    private String imgUrl;

    @Getter
    @SerializedName(value = "userSkill")
    @Expose
    private int userSkill;

    /**
     * No other constructor is declared, so instances come only from Gson, which can build objects
     * without a no-arg constructor, or from a Parcel through CREATOR.
     */
    protected StartCategory(Parcel in) {
        name = in.readString();
        categoryId = in.readInt();
        imgUrl = in.readString();
        userSkill = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeInt(categoryId);
        dest.writeString(imgUrl);
        dest.writeInt(userSkill);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<StartCategory> CREATOR = new Creator<StartCategory>() {
        @Override
        public StartCategory createFromParcel(Parcel in) {
            return new StartCategory(in);
        }

        @Override
        public StartCategory[] newArray(int size) {
            return new StartCategory[size];
        }
    };
}
