/*
 * A duel notification of type 1 that holds another user's id and name plus the inherited duelId.
 * Its parcel starts with the parent's duelId, followed by type, userId, name and a second copy of
 * duelId, and the parcel constructor reads in the same sequence.
 */
package pl.obsalix.quizeirro.data.model.duel;

import android.os.Parcel;
import android.os.Parcelable;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;

@EqualsAndHashCode(callSuper = false)
@ToString
public class DuelInvite extends DuelNotificationData implements Parcelable {
    @Getter private int type = 1;
    @Getter private int userId;
    @Getter private String name;

    public DuelInvite(int userId, String name, int duelId) {
        super(duelId);
        this.userId = userId;
        this.name = name;
    }

    protected DuelInvite(Parcel in) {
        // super(in) consumes the leading duelId that super.writeToParcel wrote. Removing either
        // call on its own shifts every later read by one int, so type would receive the duelId.
        super(in);
        type = in.readInt();
        userId = in.readInt();
        name = in.readString();
        // This overwrites the duelId read by super(in) with the trailing copy, which writeToParcel
        // takes from the same field.
        super.setDuelId(in.readInt());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(type);
        dest.writeInt(userId);
        dest.writeString(name);
        dest.writeInt(super.getDuelId());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<DuelInvite> CREATOR = new Creator<DuelInvite>() {
        @Override
        public DuelInvite createFromParcel(Parcel in) {
            return new DuelInvite(in);
        }

        @Override
        public DuelInvite[] newArray(int size) {
            return new DuelInvite[size];
        }
    };

}
