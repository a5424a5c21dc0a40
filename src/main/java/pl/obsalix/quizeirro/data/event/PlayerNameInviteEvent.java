package pl.obsalix.quizeirro.data.event;

import lombok.Data;

/**
 * Asks the duel screen to search for a player by name and challenge the first match.
 */
@Data
public class PlayerNameInviteEvent {
    /**
     * Final and required by Lombok's constructor; the event carries no other search data.
     */
    private final String playerName;
}
