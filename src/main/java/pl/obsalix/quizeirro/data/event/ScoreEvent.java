package pl.obsalix.quizeirro.data.event;

import lombok.Data;

/**
 * The score shown on an answer once its result is known; 0 means a wrong answer.
 */
@Data
public class ScoreEvent {
    /**
     * Final and required by Lombok's constructor; the event cannot change after posting.
     */
    private final int score;
}
