/*
 * Gson-mapped tournament entry that Android can pass between components as a Parcelable. The
 * protected constructor and writeToParcel share one field order, and CREATOR connects them to the
 * framework.
 */
package pl.obsalix.quizeirro.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import lombok.Data;

@Data
public class Tournament implements Parcelable{

    @Expose
    @SerializedName("owner") private String owner;
    @Expose
    @SerializedName("avatarId") private String avatarId;
    @Expose
    @SerializedName("id") private int id;
    @Expose
    @SerializedName("label") private String label;
    @Expose
    @SerializedName("startTime") private int startTime;
    @Expose
    @SerializedName("imgUrl") private String imgUrl;



    /**
     * Parcel layout is owner, avatarId, id, label, startTime, imgUrl, and it must match writeToParcel field
     * for field. Parcel's readString and writeString carry null strings through unchanged.
     */
    protected Tournament(Parcel in) {
        owner = in.readString();
        avatarId = in.readString();
        id = in.readInt();
        label = in.readString();
        startTime = in.readInt();
        imgUrl = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here must stay identical to the constructor's reads. Swapping two strings
        // would silently exchange their values, and moving an int among the strings would misread
        // the stream.
        dest.writeString(owner);
        dest.writeString(avatarId);
        dest.writeInt(id);
        dest.writeString(label);
        dest.writeInt(startTime);
        dest.writeString(imgUrl);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this public static field by name to rebuild instances. newArray lets the
     * framework allocate typed arrays when it unparcels lists.
     */
    public static final Creator<Tournament> CREATOR = new Creator<Tournament>() {
        @Override
        public Tournament createFromParcel(Parcel in) {
            return new Tournament(in);
        }

        @Override
        public Tournament[] newArray(int size) {
            return new Tournament[size];
        }
    };
}
