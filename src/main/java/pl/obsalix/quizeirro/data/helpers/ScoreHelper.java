/*
 * Mutable pair of an integer score and a gave-up flag; Lombok names the flag's getter isDidGiveUp.
 */
package pl.obsalix.quizeirro.data.helpers;

import lombok.Data;

@Data
public class ScoreHelper {
    private int score;
    private boolean didGiveUp;

    public ScoreHelper(int score, boolean didGiveUp) {
        this.score = score;
        this.didGiveUp = didGiveUp;
    }
}
