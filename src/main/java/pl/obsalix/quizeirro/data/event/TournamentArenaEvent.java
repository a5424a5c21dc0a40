package pl.obsalix.quizeirro.data.event;

import lombok.Data;

/**
 * Opens the arena (player list) of a tournament picked from the list.
 */
@Data
public class TournamentArenaEvent {
    /**
     * Final and required by Lombok's constructor; equality compares only this id.
     */
    private final int tournamentId;
}
