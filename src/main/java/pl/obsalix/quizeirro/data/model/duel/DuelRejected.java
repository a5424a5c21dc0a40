/*
 * A duel notification of type 3 that holds another user's id and name, a founder's name and id, an
 * expiry flag, and the inherited duelId. The parcel layout is the parent's duelId, type, userId,
 * name, founderName, founderId, an expiry byte, then duelId again. The constructor reads these
 * fields in that exact order.
 */
package pl.obsalix.quizeirro.data.model.duel;

import android.os.Parcel;
import android.os.Parcelable;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;

@EqualsAndHashCode(callSuper = false)
@ToString
public class DuelRejected extends DuelNotificationData implements Parcelable {
    /**
     * This is fixed at 3 for new instances. The parcel constructor replaces it with the int found
     * after the leading duelId.
     */
    @Getter private int type = 3;

    @Getter private int userId;
    @Getter private String name;
    @Getter private String founderName;
    @Getter private int founderId;
    @Getter private boolean isExpired;

    public DuelRejected(int userId, String name, int duelId, String founderName, int founderId, boolean isExpired) {
        super(duelId);
        this.userId = userId;
        this.name = name;
        this.founderId = founderId;
        this.founderName = founderName;
        this.isExpired = isExpired;
    }

    protected DuelRejected(Parcel in) {
        super(in);
        type = in.readInt();
        userId = in.readInt();
        name = in.readString();
        // The strings and the int are read in written order: founderName comes before founderId,
        // although the public constructor takes them in the same order.
        founderName = in.readString();
        founderId = in.readInt();
        isExpired = in.readByte() != 0;
        // The trailing duelId overrides the one read by super(in). Both were written from the same
        // field, so normally they are equal.
        super.setDuelId(in.readInt());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(type);
        dest.writeInt(userId);
        dest.writeString(name);
        dest.writeString(founderName);
        dest.writeInt(founderId);
        dest.writeByte((byte) (isExpired ? 1 : 0));
        dest.writeInt(super.getDuelId());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<DuelRejected> CREATOR = new Creator<DuelRejected>() {
        @Override
        public DuelRejected createFromParcel(Parcel in) {
            return new DuelRejected(in);
        }

        @Override
        public DuelRejected[] newArray(int size) {
            return new DuelRejected[size];
        }
    };

}
