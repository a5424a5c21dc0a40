package pl.obsalix.quizeirro.data.event;

import lombok.Data;

/**
 * Opens a duel. A duelId of -1 means no duel exists yet and the opponent-drawing screen is shown.
 * The type selects the screen for the duel details (1 sent, 2 received, 4 summary).
 */
@Data
public class DuelEvent {
    /**
     * Lombok's constructor takes the fields in order: duelId first, then type.
     */
    private final int duelId;
    private final int type;
}
