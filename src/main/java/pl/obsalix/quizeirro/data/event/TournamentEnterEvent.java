/*
 * Pairs a tournament id with a TournamentArenaDetails object, both set at construction; Lombok
 * generates getters, setters, equals, hashCode and toString over both.
 */
package pl.obsalix.quizeirro.data.event;

import lombok.Data;
import pl.obsalix.quizeirro.data.model.TournamentArenaDetails;

@Data
public class TournamentEnterEvent {
    private int tournamentId;
    private TournamentArenaDetails details;

    public TournamentEnterEvent(int tournamentId, TournamentArenaDetails details) {
        this.tournamentId = tournamentId;
        this.details = details;
    }
}
