package pl.obsalix.quizeirro.data.model;

import lombok.EqualsAndHashCode;
import lombok.ToString;

/**
 * The data of entering the random-opponent waiting room. No caller reads any of it; the opponent
 * arrives later through the "opponent found" push.
 */
@EqualsAndHashCode
@ToString
public class WaitingRoomData {
}
