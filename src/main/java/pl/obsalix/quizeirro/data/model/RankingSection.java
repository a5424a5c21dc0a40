/*
 * Wraps a header string and its RankingCategoriesScore rows as an expandable group, passing both
 * straight to ExpandableGroup.
 */
package pl.obsalix.quizeirro.data.model;

import java.util.List;

public class RankingSection extends com.thoughtbot.expandablerecyclerview.models.ExpandableGroup<RankingCategoriesScore> {

    public RankingSection(String header, List<RankingCategoriesScore> items) {
        super(header, items);
    }
}
