/*
 * Holds the integer settings for playing a level: the question score cap, the question count, the
 * delay before answers appear, the answer time and an extra tournament time value. Gson fills it
 * from JSON by the serialized names, and it crosses component boundaries as a Parcelable.
 */
package pl.obsalix.quizeirro.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;

@Getter
@EqualsAndHashCode
@ToString
public class LevelConfiguration implements Parcelable {

    @SerializedName("questionMaxScore")
    @Expose
    private int questionMaxScore;
    @SerializedName("questionsCount")
    @Expose
    private int questionsCount;
    @SerializedName("secondsBeforeShowAnswers")
    @Expose
    private int secondsBeforeShowAnswers;
    @SerializedName("timeForAnswer")
    @Expose
    private int timeForAnswer;
    @SerializedName("tournamentExtraTime")
    @Expose
    private int tournamentExtraTime;

    /**
     * The five ints are read in the order writeToParcel writes them, with tournamentExtraTime last
     * on both sides, so a new field must be appended to both methods at the same position.
     */
    protected LevelConfiguration(Parcel in) {
        questionMaxScore = in.readInt();
        questionsCount = in.readInt();
        secondsBeforeShowAnswers = in.readInt();
        timeForAnswer = in.readInt();
        tournamentExtraTime = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(questionMaxScore);
        dest.writeInt(questionsCount);
        dest.writeInt(secondsBeforeShowAnswers);
        dest.writeInt(timeForAnswer);
        dest.writeInt(tournamentExtraTime);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<LevelConfiguration> CREATOR = new Creator<LevelConfiguration>() {
        @Override
        public LevelConfiguration createFromParcel(Parcel in) {
            return new LevelConfiguration(in);
        }

        @Override
        public LevelConfiguration[] newArray(int size) {
            return new LevelConfiguration[size];
        }
    };
}
