/*
 * Parcelable notification that a tournament has started, carrying only the inherited id and a type
 * code. Its parcel holds the base id, then type, then the id again. The Parcel constructor reads
 * these three ints in order, and the last read replaces the id that super(in) set.
 */
package pl.obsalix.quizeirro.data.model.duel;

import android.os.Parcel;
import android.os.Parcelable;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;

@Getter
@EqualsAndHashCode(callSuper = false)
@ToString
public class TournamentStarted extends TournamentNotificationData implements Parcelable {

    public static final Creator<TournamentStarted> CREATOR = new Creator<TournamentStarted>() {
        @Override
        public TournamentStarted createFromParcel(Parcel in) {
            return new TournamentStarted(in);
        }

        @Override
        public TournamentStarted[] newArray(int size) {
            return new TournamentStarted[size];
        }
    };

    /**
     * Starts at 6 and changes only when read from a parcel, since Lombok generates getters here
     * but no setters.
     */
    private int type = 6;

    public TournamentStarted(int tournamentId) {
        super(tournamentId);
    }

    protected TournamentStarted(Parcel in) {
        super(in);
        type = in.readInt();
        // The id is set twice while reading, first by super(in) and then here; both reads must
        // stay in place to keep the parcel position aligned.
        super.setTournamentId(in.readInt());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(type);
        dest.writeInt(super.getTournamentId());
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
