/*
 * A duel notification of type 5 that carries another user's id and name, a result string, and
 * flags for surrender and expiry, on top of the duelId kept by DuelNotificationData. Its parcel
 * holds the parent's duelId first, then type, userId, name, result, two flag bytes, and duelId
 * again at the end. The parcel constructor reads in that same order, starting with super(in).
 */
package pl.obsalix.quizeirro.data.model.duel;

import android.os.Parcel;
import android.os.Parcelable;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;

/**
 * With callSuper = false, duelId is left out of equals and hashCode, so two instances that differ
 * only in duelId compare equal.
 */
@EqualsAndHashCode(callSuper = false)
@ToString
public class DuelEnd extends DuelNotificationData implements Parcelable {
    /**
     * This is fixed at 5 in this class, while the sibling classes use 1 to 4. The parcel
     * constructor overwrites it with whatever value was written.
     */
    @Getter private int type = 5;
    @Getter private int userId;
    @Getter private String name;
    @Getter private String result;
    @Getter private boolean didOpponentSurrender;
    @Getter private boolean isExpired;

    public DuelEnd(int userId, String name, int duelId, String result, boolean isExpired, boolean didOpponentSurrender) {
        super(duelId);
        this.userId = userId;
        this.name = name;
        this.result = result;
        this.didOpponentSurrender = didOpponentSurrender;
        this.isExpired = isExpired;
    }

    protected DuelEnd(Parcel in) {
        super(in);
        type = in.readInt();
        userId = in.readInt();
        name = in.readString();
        result = in.readString();
        didOpponentSurrender = in.readByte() != 0;
        isExpired = in.readByte() != 0;
        // This trailing read replaces the duelId that super(in) already set. Both were written
        // from the same field, so the two values match.
        super.setDuelId(in.readInt());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(type);
        dest.writeInt(userId);
        dest.writeString(name);
        dest.writeString(result);
        // Each boolean goes out as one byte, 1 or 0, and is read back as != 0, so the two flag
        // bytes must stay in this order on both sides.
        dest.writeByte((byte) (didOpponentSurrender ? 1 : 0));
        dest.writeByte((byte) (isExpired ? 1 : 0));
        dest.writeInt(super.getDuelId());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<DuelEnd> CREATOR = new Creator<DuelEnd>() {
        @Override
        public DuelEnd createFromParcel(Parcel in) {
            return new DuelEnd(in);
        }

        @Override
        public DuelEnd[] newArray(int size) {
            return new DuelEnd[size];
        }
    };
}
