/*
 * Gson model of one level's result within a stage: level id, score, cup value and stage id.
 */
package pl.obsalix.quizeirro.data.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;

@EqualsAndHashCode
@ToString
public class StageLevel {

    @Expose
    @SerializedName(value = "levelId")
    @Getter
    private int levelId;

    @Expose
    @SerializedName(value = "score")
    @Getter
    private int score;

    @Expose
    @SerializedName(value = "userCup")
    @Getter
    private int userCup;

    /**
     * Uses the same JSON key name as Stage's id field.
     */
    @Expose
    @SerializedName(value = "stageId")
    @Getter
    private int stageId;
}
