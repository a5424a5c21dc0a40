package pl.obsalix.quizeirro.data.event;

/**
 * Asks the duel screen to start drawing a random opponent. Carries no data.
 */
public class FindOpponentRequest {
}
