package pl.obsalix.quizeirro.data.event;

import lombok.Data;
import pl.obsalix.quizeirro.data.model.UnfinishedTournamentData;

/**
 * Starts the tournament game from the waiting room.
 */
@Data
public class GameStartEvent {
    /**
     * The only field, so two events are equal exactly when their tournaments are equal.
     */
    private final UnfinishedTournamentData unfinishedTournament;
}
