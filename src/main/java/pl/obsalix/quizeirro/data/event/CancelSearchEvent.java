package pl.obsalix.quizeirro.data.event;

/**
 * Asks the duel screen to close the find-player dialog. Carries no data.
 */
public class CancelSearchEvent {
}
