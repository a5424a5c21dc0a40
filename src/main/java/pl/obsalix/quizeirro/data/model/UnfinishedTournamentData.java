/*
 * Describes an ongoing tournament, built either by Gson or in code through the public constructor,
 * and passes it between screens as a Parcelable. It holds the answers already given, the rules,
 * the tournament id and its state. In the parcel the fields go in the order answers,
 * configuration, id, state, and writeToParcel and the Parcel constructor must agree on that order.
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
 * The tournament the player is in. State "S" means started (the game opens) and "P" pending (the
 * waiting room opens).
 */
@Getter
@EqualsAndHashCode
@ToString
public class UnfinishedTournamentData implements Parcelable {

    @Expose
    @SerializedName("answersAlreadyMade")
    private List<AnswerResult> answersAlreadyMade;

    @Expose
    @SerializedName("configuration")
    private LevelConfiguration configuration;

    @Expose
    @SerializedName("tournamentId")
    private int tournamentId;

    @Expose
    @SerializedName("state")
    private String state;

    public UnfinishedTournamentData(List<AnswerResult> answersAlreadyMade, LevelConfiguration configuration, int tournamentId, String state) {
        // Stores the arguments as given, with no checks, so the list reference is shared with the
        // caller.
        this.answersAlreadyMade = answersAlreadyMade;
        this.configuration = configuration;
        this.tournamentId = tournamentId;
        this.state = state;
    }

    protected UnfinishedTournamentData(Parcel in) {
        // Reads follow the write order of writeToParcel; reading the int before the list would
        // misalign every later field.
        answersAlreadyMade = in.createTypedArrayList(AnswerResult.CREATOR);
        configuration = in.readParcelable(LevelConfiguration.class.getClassLoader());
        tournamentId = in.readInt();
        state = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(answersAlreadyMade);
        dest.writeParcelable(configuration, flags);
        dest.writeInt(tournamentId);
        dest.writeString(state);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<UnfinishedTournamentData> CREATOR = new Creator<UnfinishedTournamentData>() {
        @Override
        public UnfinishedTournamentData createFromParcel(Parcel in) {
            return new UnfinishedTournamentData(in);
        }

        @Override
        public UnfinishedTournamentData[] newArray(int size) {
            return new UnfinishedTournamentData[size];
        }
    };
}
