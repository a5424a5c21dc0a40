/*
 * Holds a paused level as Gson reads it and passes it between screens as a Parcelable: the level
 * id, its LevelConfiguration and the AnswerResult list of answers already given. writeToParcel and
 * the Parcel constructor handle the fields in the order id, configuration, answers.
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
 * A single-player level left before its end: the level, its rules and the results of the answers
 * already given.
 */
@Getter
@EqualsAndHashCode
@ToString
public class UnfinishedLevelData implements Parcelable {

    @Expose
    @SerializedName("levelId")
    private int levelId;

    @Expose
    @SerializedName("configuration")
    private LevelConfiguration configuration;

    @Expose
    @SerializedName("answersAlreadyMade")
    private List<AnswerResult> answersAlreadyMade;

    protected UnfinishedLevelData(Parcel in) {
        levelId = in.readInt();
        // readParcelable needs LevelConfiguration's class loader to resolve the class name that
        // writeParcelable stored, and a null configuration reads back as null.
        configuration = in.readParcelable(LevelConfiguration.class.getClassLoader());
        // An empty answers list comes back empty and a null one comes back null.
        answersAlreadyMade = in.createTypedArrayList(AnswerResult.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(levelId);
        dest.writeParcelable(configuration, flags);
        dest.writeTypedList(answersAlreadyMade);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<UnfinishedLevelData> CREATOR = new Creator<UnfinishedLevelData>() {
        @Override
        public UnfinishedLevelData createFromParcel(Parcel in) {
            return new UnfinishedLevelData(in);
        }

        @Override
        public UnfinishedLevelData[] newArray(int size) {
            return new UnfinishedLevelData[size];
        }
    };
}
