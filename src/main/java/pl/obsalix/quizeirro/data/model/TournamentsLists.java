/*
 * Carries the three tournament lists from one JSON response and passes them between screens as a
 * Parcelable. Each list is written with writeTypedList and rebuilt with Tournament.CREATOR in the
 * fixed order private invitations, global, last played, so the Parcel constructor and
 * writeToParcel must list them identically.
 */
package pl.obsalix.quizeirro.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;

/**
 * The three sections of the tournament list. Any of them may be null.
 */
@Getter
@EqualsAndHashCode
@ToString
public class TournamentsLists implements Parcelable {

    @Expose
    @SerializedName("privateInvitations")
    private List<Tournament> privateInvitations;

    @Expose
    @SerializedName("global")
    private List<Tournament> global;

    @Expose
    @SerializedName("lastPlayed")
    private List<Tournament> lastPlayed;

    protected TournamentsLists(Parcel in) {
        // A list that was null when written comes back null, not empty, so code that reads any
        // section must still check for null.
        privateInvitations = in.createTypedArrayList(Tournament.CREATOR);
        global = in.createTypedArrayList(Tournament.CREATOR);
        lastPlayed = in.createTypedArrayList(Tournament.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(privateInvitations);
        dest.writeTypedList(global);
        dest.writeTypedList(lastPlayed);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<TournamentsLists> CREATOR = new Creator<TournamentsLists>() {
        @Override
        public TournamentsLists createFromParcel(Parcel in) {
            return new TournamentsLists(in);
        }

        @Override
        public TournamentsLists[] newArray(int size) {
            return new TournamentsLists[size];
        }
    };
}
