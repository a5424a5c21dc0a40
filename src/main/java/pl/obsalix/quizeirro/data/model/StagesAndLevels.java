/*
 * Pairs one Stage with its list of StageLevel entries; no field has Gson annotations. The list is
 * stored as passed, not copied, so later changes to it show here.
 */
package pl.obsalix.quizeirro.data.model;

import java.util.List;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;

@Getter
@EqualsAndHashCode
@ToString
public class StagesAndLevels {

    private Stage stage;
    private List<StageLevel> stageLevels;

    public StagesAndLevels(Stage stage, List<StageLevel> stageLevels) {
        this.stage = stage;
        this.stageLevels = stageLevels;
    }
}
