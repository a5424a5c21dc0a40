package pl.obsalix.quizeirro.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.ToString;

/**
 * A player as the server lists it: found users, ranking rows, tournament founders and arena
 * lists. Equality covers all three fields, so invite lists can spot duplicates.
 */
@Getter
@NoArgsConstructor
@EqualsAndHashCode
@ToString
public class User implements Parcelable {

    @Expose
    @SerializedName("id")
    private int id;

    @Expose
    @SerializedName("name")
    private String name;

    @Expose
    @SerializedName("avatarId")
    private String avatarId;

    /**
     * Arguments come as name, id, avatarId, which is not the field or parcel order.
     */
    public User(String name, int id, String avatarId) {
        this.name = name;
        this.id = id;
        this.avatarId = avatarId;
    }

    /**
     * Drops the score, state and position.
     */
    public User(UserWithScore userWithScore) {
        // A null userWithScore throws here. Two Users made from one participant at different
        // scores compare equal.
        this.name = userWithScore.getName();
        this.id = userWithScore.getId();
        this.avatarId = userWithScore.getAvatarId();
    }

    /**
     * Must read in writeToParcel's order; any mismatch shifts every later field.
     */
    protected User(Parcel in) {
        id = in.readInt();
        name = in.readString();
        avatarId = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Same order as the Parcel constructor reads: id, name, avatarId.
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(avatarId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<User> CREATOR = new Creator<User>() {
        @Override
        public User createFromParcel(Parcel in) {
            return new User(in);
        }

        @Override
        public User[] newArray(int size) {
            return new User[size];
        }
    };
}
