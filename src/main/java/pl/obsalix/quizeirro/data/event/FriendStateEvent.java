package pl.obsalix.quizeirro.data.event;

import lombok.Data;

/**
 * Tells the ranking list that a user's friend or blocked state changed, so the row can be removed.
 * The state code is the one the profile screen passes.
 */
@Data
public class FriendStateEvent {
    /**
     * The constructor takes userId then state; swapping the fields swaps the arguments.
     */
    private final int userId;
    private final int state;
}
