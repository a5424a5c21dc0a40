package pl.obsalix.quizeirro.data.event;

import lombok.Data;
import pl.obsalix.quizeirro.data.model.User;

/**
 * A tap on a found player's add or remove button. playerInvited is true when the player is already
 * on the list.
 */
@Data
public class PlayerInviteEvent {
    private final User player;
    /**
     * Read through Lombok's isPlayerInvited; it decides whether the tap adds or removes the
     * player.
     */
    private final boolean playerInvited;
}
