/*
 * Gson maps a JSON object onto these fields by their serialized names, so the JSON key "levels"
 * lands in data; Lombok generates the getters, equality and toString.
 */
package pl.obsalix.quizeirro.data.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;

@Getter
@EqualsAndHashCode
@ToString
public class LevelsWithMaxLevel {

    @SerializedName("levels")
    @Expose
    private List<StageLevel> data;

    @SerializedName("maxLevel")
    @Expose
    private int maxLevel;

    @SerializedName("levelsScoreMax")
    @Expose
    private int levelsScoreMax;

    @SerializedName("minScoreToPass")
    @Expose
    private int minScoreToPass;

}
