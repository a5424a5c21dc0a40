/*
 * A duel notification of type 4 that holds another user's id and name plus the inherited duelId.
 * Like DuelFound, it writes type, userId, name and then duelId once, without calling the parent's
 * parcel methods.
 */
package pl.obsalix.quizeirro.data.model.duel;

import android.os.Parcel;
import android.os.Parcelable;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;

@EqualsAndHashCode(callSuper = false)
@ToString
public class DuelStarted extends DuelNotificationData implements Parcelable {
    @Getter private int type = 4;
    @Getter private int userId;
    @Getter private String name;

    public DuelStarted(int userId, String name, int duelId) {
        super(duelId);
        this.userId = userId;
        this.name = name;
    }

    protected DuelStarted(Parcel in) {
        // The first int in the parcel is type, because writeToParcel skips super.writeToParcel.
        // The parent's no-arg constructor runs implicitly before this read.
        type = in.readInt();
        userId = in.readInt();
        name = in.readString();
        super.setDuelId(in.readInt());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeInt(userId);
        dest.writeString(name);
        // duelId is the last value in the parcel, so the constructor sets it with its final read.
        dest.writeInt(super.getDuelId());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<DuelStarted> CREATOR = new Creator<DuelStarted>() {
        @Override
        public DuelStarted createFromParcel(Parcel in) {
            return new DuelStarted(in);
        }

        @Override
        public DuelStarted[] newArray(int size) {
            return new DuelStarted[size];
        }
    };

}
