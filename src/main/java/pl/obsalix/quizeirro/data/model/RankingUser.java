package pl.obsalix.quizeirro.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import lombok.EqualsAndHashCode;
import lombok.ToString;

/**
 * The opponent in duel statistics. It has the same JSON keys as User (id, name, avatarId) and is a
 * User, so it can be shown wherever a User is.
 */
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
public class RankingUser extends User implements Parcelable {

    /**
     * All fields live in User, so its Parcel constructor reads everything the inherited
     * writeToParcel wrote.
     */
    protected RankingUser(Parcel in) {
        super(in);
    }

    /**
     * Its own CREATOR, so unparcelling yields a RankingUser rather than a plain User.
     */
    public static final Creator<RankingUser> CREATOR = new Creator<RankingUser>() {
        @Override
        public RankingUser createFromParcel(Parcel in) {
            return new RankingUser(in);
        }

        @Override
        public RankingUser[] newArray(int size) {
            return new RankingUser[size];
        }
    };
}
