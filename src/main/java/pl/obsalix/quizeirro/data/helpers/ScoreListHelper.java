/*
 * Mutable pair of a list of AnswerResult and a gave-up flag, with Lombok accessors.
 */
package pl.obsalix.quizeirro.data.helpers;

import java.util.List;

import lombok.Data;
import pl.obsalix.quizeirro.data.model.AnswerResult;

@Data
public class ScoreListHelper {
    private List<AnswerResult> answerResultList;
    private boolean didGiveUp;

    public ScoreListHelper(List<AnswerResult> answerResultList, boolean didGiveUp) {
        // The list is kept by reference, so later changes to the caller's list show through here.
        this.answerResultList = answerResultList;
        this.didGiveUp = didGiveUp;
    }
}
