/*
 * Groups a player's duels into six lists, plus a waiting-room flag and the configuration for
 * random duels, as delivered in the server's JSON. Each list is sent through a Parcel with
 * writeTypedList and rebuilt with Duel.CREATOR, in the same order on both sides: active, received,
 * sended, lastWin, lastLoss, lastTie, then the flag and the configuration.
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

@Getter
@EqualsAndHashCode
@ToString
public class DuelsList implements Parcelable {

    @Expose
    @SerializedName("active")
    private List<Duel> active;

    @Expose
    @SerializedName("received")
    private List<Duel> received;

    @Expose
    @SerializedName("sended")
    private List<Duel> sended;

    @Expose
    @SerializedName("lastWin")
    private List<Duel> lastWin;

    @Expose
    @SerializedName("lastLoss")
    private List<Duel> lastLoss;

    @Expose
    @SerializedName("lastTie")
    private List<Duel> lastTie;

    /**
     * Lombok's generated getter for this boolean is isImInWaitingRooom, and isInWaitingRoom below
     * returns the same value.
     */
    @Expose
    @SerializedName("imInWaitingRooom")
    private boolean imInWaitingRooom;

    @Expose
    @SerializedName("randomDuelConfiguration")
    private DuelConfiguration randomDuelConfiguration;

    /**
     * Leaves every field at its default: null lists, a false flag and a null configuration.
     */
    public DuelsList() {}

    /**
     * The name DuelsListFragment and DuelsListAdapter read the waiting-room flag by.
     */
    public boolean isInWaitingRoom() {
        return imInWaitingRooom;
    }

    protected DuelsList(Parcel in) {
        // A list written as null comes back as null, not empty, because writeTypedList marks it
        // with -1 and createTypedArrayList returns null for that mark.
        active = in.createTypedArrayList(Duel.CREATOR);
        received = in.createTypedArrayList(Duel.CREATOR);
        sended = in.createTypedArrayList(Duel.CREATOR);
        lastWin = in.createTypedArrayList(Duel.CREATOR);
        lastLoss = in.createTypedArrayList(Duel.CREATOR);
        lastTie = in.createTypedArrayList(Duel.CREATOR);
        imInWaitingRooom = in.readByte() != 0;
        randomDuelConfiguration = in.readParcelable(DuelConfiguration.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(active);
        dest.writeTypedList(received);
        dest.writeTypedList(sended);
        dest.writeTypedList(lastWin);
        dest.writeTypedList(lastLoss);
        dest.writeTypedList(lastTie);
        dest.writeByte((byte) (imInWaitingRooom ? 1 : 0));
        dest.writeParcelable(randomDuelConfiguration, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<DuelsList> CREATOR = new Creator<DuelsList>() {
        @Override
        public DuelsList createFromParcel(Parcel in) {
            return new DuelsList(in);
        }

        @Override
        public DuelsList[] newArray(int size) {
            return new DuelsList[size];
        }
    };
}
