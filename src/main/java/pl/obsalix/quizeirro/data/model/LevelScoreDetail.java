/*
 * Carries score, ranking and unlock data for a level: the attempt count, several scores, the
 * ranking position, unlock progress, the pass threshold and a ranking of players as PlayerStats.
 * Gson fills it from JSON by the serialized names, and it is passed around as a Parcelable. Twelve
 * ints and one typed list are written and read in the same fixed order.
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
public class LevelScoreDetail implements Parcelable{

    @SerializedName("levelId")
    @Expose
    private int levelId;
    @SerializedName("attemptCount")
    @Expose
    private int attemptCount;
    @SerializedName("maxScore")
    @Expose
    private int maxScore;
    @SerializedName("maxLevel")
    @Expose
    private int maxLevel;
    @SerializedName("levelRanking")
    @Expose
    private int levelRanking;
    /**
     * Entries are parceled through PlayerStats.CREATOR, and a null list survives a round trip as
     * null.
     */
    @SerializedName("playersRanking")
    @Expose
    private List<PlayerStats> playersRanking;
    @SerializedName("endLevel")
    @Expose
    private int endLevel;
    @SerializedName("lastMaxScore")
    @Expose
    private int lastMaxScore;
    @SerializedName("currentScore")
    @Expose
    private int currentScore;
    @SerializedName("unlockedLevel")
    @Expose
    private int unlockedLevel;
    @SerializedName("unlockedStage")
    @Expose
    private int unlockedStage;
    @SerializedName("minScoreToPass")
    @Expose
    private int minScoreToPass;
    @SerializedName("playersRankingLimit")
    @Expose
    private int playersRankingLimit;

    /**
     * playersRanking sits between levelRanking and endLevel in both directions; moving it in only
     * one method would misalign every int that follows it.
     */
    protected LevelScoreDetail(Parcel in) {
        levelId = in.readInt();
        attemptCount = in.readInt();
        maxScore = in.readInt();
        maxLevel = in.readInt();
        levelRanking = in.readInt();
        playersRanking = in.createTypedArrayList(PlayerStats.CREATOR);
        endLevel = in.readInt();
        lastMaxScore = in.readInt();
        currentScore = in.readInt();
        unlockedLevel = in.readInt();
        unlockedStage = in.readInt();
        minScoreToPass = in.readInt();
        playersRankingLimit = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(levelId);
        dest.writeInt(attemptCount);
        dest.writeInt(maxScore);
        dest.writeInt(maxLevel);
        dest.writeInt(levelRanking);
        // writeTypedList writes the size first and then each PlayerStats, which
        // createTypedArrayList consumes in that order.
        dest.writeTypedList(playersRanking);
        dest.writeInt(endLevel);
        dest.writeInt(lastMaxScore);
        dest.writeInt(currentScore);
        dest.writeInt(unlockedLevel);
        dest.writeInt(unlockedStage);
        dest.writeInt(minScoreToPass);
        dest.writeInt(playersRankingLimit);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<LevelScoreDetail> CREATOR = new Creator<LevelScoreDetail>() {
        @Override
        public LevelScoreDetail createFromParcel(Parcel in) {
            return new LevelScoreDetail(in);
        }

        @Override
        public LevelScoreDetail[] newArray(int size) {
            return new LevelScoreDetail[size];
        }
    };
}
