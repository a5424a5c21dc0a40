/*
 * Holds three integer counters that Gson fills from JSON keys of the same names; Lombok supplies
 * getters, equality and toString, and no setters are generated.
 */
package pl.obsalix.quizeirro.data.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;

@Getter
@EqualsAndHashCode
@ToString
public class MainMenuData {

    @SerializedName("maxLevel")
    @Expose
    private int maxLevel;

    @SerializedName("duelsInProgress")
    @Expose
    private int duelsInProgress;

    @SerializedName("nextTournamentSecondsLeft")
    @Expose
    private int nextTournamentSecondsLeft;

}
