package pl.obsalix.quizeirro.data.event;

import lombok.Data;

/**
 * Asks the duel screen to load this duel's details and show its summary.
 */
@Data
public class DuelIdEvent {
    /**
     * Final, so Lombok's constructor requires it and equality compares only it.
     */
    private final int duelId;
}
