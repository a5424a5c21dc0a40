/*
 * Parcelable tournament invitation naming who founded the tournament. The superclass writes the
 * tournament id first, then this class adds type, the founder name and the id once more. The
 * Parcel constructor calls super(in) first and then reads the remaining values in that same order.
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
public class TournamentInvite extends TournamentNotificationData implements Parcelable {

    public static final Creator<TournamentInvite> CREATOR = new Creator<TournamentInvite>() {
        @Override
        public TournamentInvite createFromParcel(Parcel in) {
            return new TournamentInvite(in);
        }

        @Override
        public TournamentInvite[] newArray(int size) {
            return new TournamentInvite[size];
        }
    };

    /**
     * Holds 9 for instances built in code; a restored instance takes whatever int was parceled.
     */
    private int type = 9;
    private String founderName;

    public TournamentInvite(int tournamentId, String founderName) {
        super(tournamentId);
        this.founderName = founderName;
    }

    protected TournamentInvite(Parcel in) {
        super(in);
        type = in.readInt();
        founderName = in.readString();
        super.setTournamentId(in.readInt());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(type);
        dest.writeString(founderName);
        dest.writeInt(super.getTournamentId());
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
