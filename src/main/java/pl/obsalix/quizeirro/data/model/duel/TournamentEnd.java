/*
 * Parcelable tournament notification with two flags: whether the tournament had started and
 * whether it is private. The parcel begins with the superclass's tournament id, then holds type,
 * the two flags as single bytes, and the id again. The Parcel constructor consumes exactly this
 * sequence, first through super(in) and then field by field.
 */
package pl.obsalix.quizeirro.data.model.duel;

import android.os.Parcel;
import android.os.Parcelable;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;

/**
 * Lombok equality here skips the superclass's tournamentId, so two objects with equal type and
 * flags but ids 3 and 5 compare equal.
 */
@Getter
@EqualsAndHashCode(callSuper = false)
@ToString
public class TournamentEnd extends TournamentNotificationData implements Parcelable {

    public static final Creator<TournamentEnd> CREATOR = new Creator<TournamentEnd>() {
        @Override
        public TournamentEnd createFromParcel(Parcel in) {
            return new TournamentEnd(in);
        }

        @Override
        public TournamentEnd[] newArray(int size) {
            return new TournamentEnd[size];
        }
    };

    private int type = 7;
    private boolean isTournamentStarted;
    private boolean isTournamentPrivate;

    public TournamentEnd(int tournamentId, boolean tournamentStarted, boolean tournamentPrivate) {
        super(tournamentId);
        this.isTournamentStarted = tournamentStarted;
        this.isTournamentPrivate = tournamentPrivate;
    }

    protected TournamentEnd(Parcel in) {
        super(in);
        type = in.readInt();
        // A byte of 1 becomes true and 0 becomes false; any nonzero byte reads as true.
        isTournamentStarted = in.readByte() != 0;
        isTournamentPrivate = in.readByte() != 0;
        super.setTournamentId(in.readInt());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(type);
        dest.writeByte((byte) (isTournamentStarted ? 1 : 0));
        dest.writeByte((byte) (isTournamentPrivate ? 1 : 0));
        dest.writeInt(super.getTournamentId());
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
