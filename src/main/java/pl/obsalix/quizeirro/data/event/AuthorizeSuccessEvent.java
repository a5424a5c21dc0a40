package pl.obsalix.quizeirro.data.event;

/**
 * Posted once the player has logged in and the tokens are stored. QuizeirroApi re-sends the calls it
 * parked while waiting for authorization. The type alone is the signal.
 */
public class AuthorizeSuccessEvent {
}
