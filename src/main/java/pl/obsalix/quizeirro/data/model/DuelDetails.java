/*
 * Describes one duel as received in JSON: the opponent, its configuration, both players' per-round
 * score lists, the id, the state and the end reason. Gson fills the fields by their serialized
 * names, and the class round-trips through a Parcel so it can travel in Intents or Bundles.
 * writeToParcel and the Parcel constructor share one fixed field order that both must keep.
 */
package pl.obsalix.quizeirro.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;

@Getter
@EqualsAndHashCode
@ToString
public class DuelDetails implements Parcelable {

    @Expose
    @SerializedName("opponent")
    private SocialUser opponent;

    @Expose
    @SerializedName("duelConfiguration")
    private DuelConfiguration duelConfiguration;

    @Expose
    @SerializedName("opponentScores")
    private List<Integer> opponentScores;

    @Expose
    @SerializedName("myScores")
    private List<Integer> myScores;

    @Expose
    @SerializedName("duelId")
    private int duelId;

    @Expose
    @SerializedName("state")
    private String state;

    @Expose
    @SerializedName("currentRound")
    private int currentRound;

    @Expose
    @SerializedName("roundsCompleted")
    private boolean roundsCompleted;

    @Expose
    @SerializedName("endReason")
    private String endReason;

    protected DuelDetails(Parcel in) {
        // Nested Parcelables need a class loader so the Parcel can find the CREATOR of SocialUser
        // and of DuelConfiguration.
        opponent = in.readParcelable(SocialUser.class.getClassLoader());
        duelConfiguration = in.readParcelable(DuelConfiguration.class.getClassLoader());
        // readList fills a list that already exists, so a fresh ArrayList is created first; each
        // entry comes back as a boxed Integer.
        opponentScores = new ArrayList<>();
        in.readList(opponentScores, Integer.class.getClassLoader());
        myScores = new ArrayList<>();
        in.readList(myScores, Integer.class.getClassLoader());
        duelId = in.readInt();
        state = in.readString();
        currentRound = in.readInt();
        // The boolean travels as one byte, 1 for true and 0 for false, and any nonzero byte reads
        // back as true.
        roundsCompleted = in.readByte() != 0;
        endReason = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(opponent, flags);
        dest.writeParcelable(duelConfiguration, flags);
        dest.writeList(opponentScores);
        dest.writeList(myScores);
        dest.writeInt(duelId);
        dest.writeString(state);
        dest.writeInt(currentRound);
        // Parcel is given a byte here, which the constructor turns back into the boolean.
        dest.writeByte((byte) (roundsCompleted ? 1 : 0));
        dest.writeString(endReason);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<DuelDetails> CREATOR = new Creator<DuelDetails>() {
        @Override
        public DuelDetails createFromParcel(Parcel in) {
            return new DuelDetails(in);
        }

        @Override
        public DuelDetails[] newArray(int size) {
            return new DuelDetails[size];
        }
    };
}
