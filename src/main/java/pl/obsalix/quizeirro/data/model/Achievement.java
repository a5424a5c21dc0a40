/*
 * Gson model for one achievement entry, mapping the JSON keys "id" and "date" onto read-only
 * fields.
 */
package pl.obsalix.quizeirro.data.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;

@EqualsAndHashCode
@ToString
public class Achievement {

    @Getter
    @Expose
    @SerializedName(value = "id")
    private String achievementId;

    /**
     * Held as an int, so the JSON "date" value must fit in 32 bits.
     */
    @Getter
    @Expose
    @SerializedName(value = "date")
    private int dateTimestampInSeconds;

}
