/*
 * Mutable holder of one User given at construction; Lombok supplies accessors and value equality.
 */
package pl.obsalix.quizeirro.data.event;

import lombok.Data;
import pl.obsalix.quizeirro.data.model.User;

@Data
public class TournamentAddPlayerEvent {
    private User user;

    public TournamentAddPlayerEvent(User user) {
        this.user = user;
    }
}
