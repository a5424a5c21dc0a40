package pl.obsalix.quizeirro.data.event;

/**
 * Posted after a player is removed from the private tournament invite list. Carries no data.
 */
public class InviteRemovedEvent {
}
