package pl.obsalix.quizeirro.data.event;

/**
 * Closes a tournament screen and reloads the tournament list. Carries no data.
 */
public class CloseSummaryEvent {
}
