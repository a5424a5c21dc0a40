/*
 * Marker class with no fields or methods, so only its type carries meaning.
 */
package pl.obsalix.quizeirro.data.event;

public class CloseEvent {
}
