package pl.obsalix.quizeirro.data.event;

/**
 * Posted before a duel is opened from the list, so the duel screen can hide the keyboard. Carries no
 * data.
 */
public class DuelResetEvent {
}
