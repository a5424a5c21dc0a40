/*
 * Gson model of one stage, with its id, a display label and a minimum threshold.
 */
package pl.obsalix.quizeirro.data.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;

@EqualsAndHashCode
@ToString
public class Stage {

    @Expose
    @SerializedName(value = "stageId")
    @Getter
    private int stageId;

    /**
     * The Java name differs from the JSON key: the value arrives under "minScoreSum" and is read
     * with getMinAverage().
     */
    @Expose
    @SerializedName(value = "minScoreSum")
    @Getter
    private int minAverage;

    @Expose
    @SerializedName(value = "label")
    @Getter
    private String label;
}
