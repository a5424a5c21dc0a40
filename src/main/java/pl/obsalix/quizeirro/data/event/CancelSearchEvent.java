package pl.obsalix.quizeirro.data.event;

/**
 * Asks the duel screen to open the find-player screen. Carries no data.
 */
public class CancelSearchEvent {
}
