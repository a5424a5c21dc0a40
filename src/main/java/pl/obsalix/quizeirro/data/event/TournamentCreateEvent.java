/*
 * Mutable value object bundling a category id, a string of opponent ids and a maximum wait time,
 * all set by one constructor; Lombok adds accessors and equality.
 */
package pl.obsalix.quizeirro.data.event;

import lombok.Data;

@Data
public class TournamentCreateEvent {
    private int categoryId;
    private String opponentsIds;
    private int maxWaitTime;

    public TournamentCreateEvent(int categoryId, String opponentsIds, int maxWaitTime) {
        this.categoryId = categoryId;
        this.opponentsIds = opponentsIds;
        this.maxWaitTime = maxWaitTime;
    }
}
