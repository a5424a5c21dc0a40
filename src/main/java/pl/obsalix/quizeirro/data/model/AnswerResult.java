/*
 * Carries one answer's score, which comes from JSON through Gson or is set directly by the app. It
 * is also passed through a Parcel as a single int. An instance made with the no-argument
 * constructor has score 0, so it reads as a wrong answer rather than as an unanswered one.
 */
package pl.obsalix.quizeirro.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.ToString;

/**
 * The score one answer earned: 0 is wrong, above 0 is right, and -1 marks a question not answered
 * yet (padding made by the app).
 */
@Getter
@NoArgsConstructor
@EqualsAndHashCode
@ToString
public class AnswerResult implements Parcelable {

    @Expose
    @SerializedName("score")
    private int score;

    /**
     * Used when the app makes a result itself, for example new AnswerResult(-1) to fill a slot not
     * yet answered.
     */
    public AnswerResult(int score) {
        this.score = score;
    }

    protected AnswerResult(Parcel in) {
        // Reads the single int that writeToParcel wrote, so -1, 0 and positive scores all survive
        // the trip.
        score = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(score);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AnswerResult> CREATOR = new Creator<AnswerResult>() {
        @Override
        public AnswerResult createFromParcel(Parcel in) {
            return new AnswerResult(in);
        }

        @Override
        public AnswerResult[] newArray(int size) {
            return new AnswerResult[size];
        }
    };
}
