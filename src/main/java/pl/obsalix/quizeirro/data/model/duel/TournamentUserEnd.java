/*
 * Parcelable notification about one user finishing a tournament, holding that user's
 * UserWithScore. It extends the base id with type, the nested parcelable and the id again, and the
 * reading constructor consumes them in that exact order.
 */
package pl.obsalix.quizeirro.data.model.duel;

import android.os.Parcel;
import android.os.Parcelable;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;
import pl.obsalix.quizeirro.data.model.UserWithScore;

@Getter
@EqualsAndHashCode(callSuper = false)
@ToString
public class TournamentUserEnd extends TournamentNotificationData implements Parcelable {

    public static final Creator<TournamentUserEnd> CREATOR = new Creator<TournamentUserEnd>() {
        @Override
        public TournamentUserEnd createFromParcel(Parcel in) {
            return new TournamentUserEnd(in);
        }

        @Override
        public TournamentUserEnd[] newArray(int size) {
            return new TournamentUserEnd[size];
        }
    };

    private int type = 8;

    private UserWithScore userWithScore;

    public TournamentUserEnd(int tournamentId, UserWithScore userWithScore) {
        super(tournamentId);
        this.userWithScore = userWithScore;
    }

    protected TournamentUserEnd(Parcel in) {
        super(in);
        type = in.readInt();
        // Passing UserWithScore's class loader lets the nested class be resolved while
        // unparceling; a null written by writeParcelable comes back as null.
        userWithScore = in.readParcelable(UserWithScore.class.getClassLoader());
        super.setTournamentId(in.readInt());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(type);
        // The flags are passed on so the nested object is written in the same write context as
        // this one.
        dest.writeParcelable(userWithScore, flags);
        dest.writeInt(super.getTournamentId());
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
