/*
 * Parcelable tournament notification carrying the tournament's name and id, with the id stored
 * through the inherited duel id of DuelNotificationData. writeToParcel writes type, name and id in
 * that order, and the Parcel constructor reads them back in the same order, so the two must be
 * changed together.
 */
package pl.obsalix.quizeirro.data.model.duel;

import android.os.Parcel;
import android.os.Parcelable;

public class TournamentCreated extends DuelNotificationData implements Parcelable {

    public static final Creator<TournamentCreated> CREATOR = new Creator<TournamentCreated>() {
        @Override
        public TournamentCreated createFromParcel(Parcel in) {
            return new TournamentCreated(in);
        }

        @Override
        public TournamentCreated[] newArray(int size) {
            return new TournamentCreated[size];
        }
    };

    /**
     * Holds 11 for objects built with the public constructor; the Parcel constructor replaces it
     * with the int read from the parcel.
     */
    private int type = 11;
    private String name;

    protected TournamentCreated(Parcel in) {
        type = in.readInt();
        name = in.readString();
        // Read last because writeToParcel writes the id last; reading it earlier would shift every
        // value.
        super.setDuelId(in.readInt());
    }

    public TournamentCreated(String name, int tournamentId) {
        super(tournamentId);
        this.name = name;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeString(name);
        dest.writeInt(super.getDuelId());
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
