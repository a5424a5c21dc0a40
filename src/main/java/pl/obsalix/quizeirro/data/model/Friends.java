/*
 * Wraps the list of SocialUser friends decoded from JSON and carries it across a Parcel, where
 * writeTypedList and createTypedArrayList with SocialUser.CREATOR form the matching pair.
 */
package pl.obsalix.quizeirro.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;

@Getter
@EqualsAndHashCode
@ToString
public class Friends implements Parcelable {

    @SerializedName("friends")
    @Expose
    private ArrayList<SocialUser> friends;

    public Friends() {}

    protected Friends(Parcel in) {
        // A friends list that was null before parceling is restored as null, so callers of
        // getFriends still have to handle null.
        friends = in.createTypedArrayList(SocialUser.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(friends);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Friends> CREATOR = new Creator<Friends>() {
        @Override
        public Friends createFromParcel(Parcel in) {
            return new Friends(in);
        }

        @Override
        public Friends[] newArray(int size) {
            return new Friends[size];
        }
    };
}
