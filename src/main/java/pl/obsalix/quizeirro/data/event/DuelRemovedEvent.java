package pl.obsalix.quizeirro.data.event;

import lombok.Data;

/**
 * Asks the duel screen to reload a duel's summary. screenTracked is handed on to the details
 * callback.
 */
@Data
public class DuelRemovedEvent {
    /**
     * Lombok's constructor takes duelId first, then screenTracked, in field order.
     */
    private final int duelId;
    private final boolean screenTracked;
}
