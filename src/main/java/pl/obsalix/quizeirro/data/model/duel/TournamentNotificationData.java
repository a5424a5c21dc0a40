/*
 * Common base for tournament notifications; it holds only the tournament id and parcels it as one
 * int. Subclasses call super(in) and super.writeToParcel, so this int comes first in each of their
 * parcels.
 */
package pl.obsalix.quizeirro.data.model.duel;

import android.os.Parcel;
import android.os.Parcelable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class TournamentNotificationData implements Parcelable {

    private int tournamentId;

    protected TournamentNotificationData(Parcel in) {
        tournamentId = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(tournamentId);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
