package pl.obsalix.quizeirro.data.event;

/**
 * Posted sticky when a tournament row's countdown ends, so the list reloads. The subscriber removes it
 * after handling. Carries no data.
 */
public class TimerFinishedEvent {
}
