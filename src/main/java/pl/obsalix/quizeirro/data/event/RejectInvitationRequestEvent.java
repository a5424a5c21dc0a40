package pl.obsalix.quizeirro.data.event;

import lombok.Data;

/**
 * Asks the tournament screen to reject the invitation to this tournament.
 */
@Data
public class RejectInvitationRequestEvent {
    /**
     * Required by Lombok's constructor; equality between two events compares only this id.
     */
    private final int tournamentId;
}
