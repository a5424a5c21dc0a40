/*
 * A duel notification of type 2 that holds another user's id and name plus the inherited duelId.
 * Its parcel carries type, userId, name and duelId, with duelId only at the end, because neither
 * direction uses the parent's parcel code.
 */
package pl.obsalix.quizeirro.data.model.duel;

import android.os.Parcel;
import android.os.Parcelable;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;

@EqualsAndHashCode(callSuper = false)
@ToString
public class DuelFound extends DuelNotificationData implements Parcelable {
    @Getter private int type = 2;
    @Getter private int userId;
    @Getter private String name;

    public DuelFound(int userId, String name, int duelId) {
        super(duelId);
        this.userId = userId;
        this.name = name;
    }

    protected DuelFound(Parcel in) {
        // There is no super(in) here, so the parent's no-arg constructor runs and the first int
        // read is type. This matches writeToParcel, which also skips super.writeToParcel.
        type = in.readInt();
        userId = in.readInt();
        name = in.readString();
        super.setDuelId(in.readInt());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Adding super.writeToParcel here without also adding super(in) to the constructor would
        // shift every read by one int.
        dest.writeInt(type);
        dest.writeInt(userId);
        dest.writeString(name);
        dest.writeInt(super.getDuelId());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<DuelFound> CREATOR = new Creator<DuelFound>() {
        @Override
        public DuelFound createFromParcel(Parcel in) {
            return new DuelFound(in);
        }

        @Override
        public DuelFound[] newArray(int size) {
            return new DuelFound[size];
        }
    };

}
