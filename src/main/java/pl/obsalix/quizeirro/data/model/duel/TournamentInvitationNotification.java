package pl.obsalix.quizeirro.data.model.duel;

import android.os.Parcel;
import android.os.Parcelable;

import lombok.EqualsAndHashCode;
import lombok.ToString;

/**
 * The local reminder that a tournament the player asked about starts soon. Opening it shows the
 * tournament's arena. It holds only the tournament id.
 */
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
public class TournamentInvitationNotification extends TournamentNotificationData implements Parcelable {

    /**
     * Parcelable needs this static field: Android uses it to rebuild instances, here through the
     * Parcel constructor.
     */
    public static final Creator<TournamentInvitationNotification> CREATOR = new Creator<TournamentInvitationNotification>() {
        @Override
        public TournamentInvitationNotification createFromParcel(Parcel in) {
            return new TournamentInvitationNotification(in);
        }

        @Override
        public TournamentInvitationNotification[] newArray(int size) {
            return new TournamentInvitationNotification[size];
        }
    };

    /**
     * The tournament id is the only state. This class adds no fields, so equality comes from the
     * superclass.
     */
    public TournamentInvitationNotification(int tournamentId) {
        super(tournamentId);
    }

    protected TournamentInvitationNotification(Parcel in) {
        super(in);
    }
}
