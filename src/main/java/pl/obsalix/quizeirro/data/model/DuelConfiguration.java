/*
 * Holds the four integer settings of a duel, filled from JSON by Gson through the serialized names
 * and passed between Android components as a Parcelable. The Parcel constructor reads the ints in
 * exactly the order writeToParcel writes them, so a field added to one method must go at the same
 * position in the other.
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
public class DuelConfiguration implements Parcelable {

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

    /**
     * Reading out of order would silently swap values, for example questionsCount landing in
     * questionMaxScore.
     */
    protected DuelConfiguration(Parcel in) {
        questionMaxScore = in.readInt();
        questionsCount = in.readInt();
        secondsBeforeShowAnswers = in.readInt();
        timeForAnswer = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(questionMaxScore);
        dest.writeInt(questionsCount);
        dest.writeInt(secondsBeforeShowAnswers);
        dest.writeInt(timeForAnswer);
    }

    @Override
    public int describeContents() {
        // Zero because no file descriptors are written into the Parcel.
        return 0;
    }

    public static final Creator<DuelConfiguration> CREATOR = new Creator<DuelConfiguration>() {
        @Override
        public DuelConfiguration createFromParcel(Parcel in) {
            return new DuelConfiguration(in);
        }

        @Override
        public DuelConfiguration[] newArray(int size) {
            return new DuelConfiguration[size];
        }
    };
}
