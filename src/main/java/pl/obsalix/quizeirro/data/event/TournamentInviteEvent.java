package pl.obsalix.quizeirro.data.event;

import lombok.Data;
import pl.obsalix.quizeirro.data.model.LevelConfiguration;
import pl.obsalix.quizeirro.data.model.TournamentDetails;

/**
 * Opens a tournament's summary. With null details the tournament screen fetches them first. The
 * level configuration may be null.
 */
@Data
public class TournamentInviteEvent {
    /**
     * The constructor takes details, id, configuration; the id is still needed when the details
     * are null.
     */
    private final TournamentDetails tournamentDetails;
    private final int tournamentId;
    private final LevelConfiguration levelConfiguration;
}
