package pl.obsalix.quizeirro.data.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;

/**
 * The data of entering the random-opponent waiting room. Usually the opponent arrives later
 * through the "opponent found" push; a server that pairs at once also sends the new duel's id.
 */
@EqualsAndHashCode
@ToString
public class WaitingRoomData {

    /**
     * 0 when no duel was created yet, so ChooseCategoryFragment then shows the drawing screen.
     */
    @Getter
    @Expose
    @SerializedName("duelId")
    private int duelId;
}
