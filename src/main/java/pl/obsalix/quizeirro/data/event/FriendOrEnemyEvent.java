package pl.obsalix.quizeirro.data.event;

import lombok.Data;
import pl.obsalix.quizeirro.data.model.SocialUser;

/**
 * A row action in the friends or blocked list: true removes the friend, false unblocks the user.
 */
@Data
public class FriendOrEnemyEvent {
    private final SocialUser user;
    /**
     * Read through Lombok's isFriend; the constructor takes the user first, then this flag.
     */
    private final boolean friend;
}
