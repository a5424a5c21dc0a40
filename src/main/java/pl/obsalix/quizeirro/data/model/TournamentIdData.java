package pl.obsalix.quizeirro.data.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;

/**
 * The id of a newly created private tournament.
 */
@Getter
@EqualsAndHashCode
@ToString
public class TournamentIdData {

    /**
     * Stays 0 if the response lacks "tournamentId", since Gson then leaves it unset.
     */
    @Expose
    @SerializedName("tournamentId")
    private int tournamentId;
}
