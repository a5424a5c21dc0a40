/*
 * Pairs a duel id with the opposing SocialUser, which Gson fills from duelId and opponent, and
 * passes the pair between components as a Parcelable. The opponent is nested with writeParcelable,
 * which records its class, and is read back with SocialUser's class loader, so a null opponent
 * comes back as null.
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
 * One row of the duels list: the duel's id and the opponent it is played against.
 */
@Getter
@EqualsAndHashCode
@ToString
public class Duel implements Parcelable {

    @Expose
    @SerializedName("duelId")
    private int duelId;

    @Expose
    @SerializedName("opponent")
    private SocialUser opponent;

    protected Duel(Parcel in) {
        duelId = in.readInt();
        // Needs SocialUser's class loader to resolve the class name stored in the parcel, and
        // comes after the int to match the write order.
        opponent = in.readParcelable(SocialUser.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(duelId);
        dest.writeParcelable(opponent, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Duel> CREATOR = new Creator<Duel>() {
        @Override
        public Duel createFromParcel(Parcel in) {
            return new Duel(in);
        }

        @Override
        public Duel[] newArray(int size) {
            return new Duel[size];
        }
    };
}
