package pl.obsalix.quizeirro.data.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;

/**
 * What changed in the waiting room since the last poll. The timestamp (epoch seconds) is sent back
 * with the next poll. Equality lets the waiting room skip updates when nothing changed.
 */
@Getter
@EqualsAndHashCode
@ToString
public class TournamentArenaChanges {

    @Expose
    @SerializedName("state")
    private String state;

    @Expose
    @SerializedName("timeLeftToStart")
    private int timeLeftToStart;

    /**
     * A long, since epoch seconds past 2038 overflow an int.
     */
    @Expose
    @SerializedName("timestamp")
    private long timestamp;

    /**
     * List equality depends on order, so the same players in another order count as a change.
     */
    @Expose
    @SerializedName("joined")
    private List<User> joined;

    @Expose
    @SerializedName("rejected")
    private List<User> rejected;

    @Expose
    @SerializedName("joinedCount")
    private int joinedCount;
}
