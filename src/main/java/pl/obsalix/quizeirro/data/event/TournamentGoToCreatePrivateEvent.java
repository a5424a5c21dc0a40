/*
 * Carries an optional TournamentCreateAgainHelper; Lombok supplies accessors for the
 * package-private field.
 */
package pl.obsalix.quizeirro.data.event;

import lombok.Data;
import pl.obsalix.quizeirro.data.model.TournamentCreateAgainHelper;

@Data
public class TournamentGoToCreatePrivateEvent {
    TournamentCreateAgainHelper helper = null;

    public TournamentGoToCreatePrivateEvent(TournamentCreateAgainHelper helper) {
        this.helper = helper;
    }

    /**
     * Leaves helper null, so readers of getHelper must handle null.
     */
    public TournamentGoToCreatePrivateEvent() {
    }
}
