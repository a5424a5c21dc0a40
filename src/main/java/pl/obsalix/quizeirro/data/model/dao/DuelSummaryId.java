package pl.obsalix.quizeirro.data.model.dao;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

/**
 * A duel whose summary has been shown. id is the local row id, left null until the DAO inserts the row.
 */
@Getter
@Setter
@NoArgsConstructor
@AllArgsConstructor
@ToString
public class DuelSummaryId {

    private Long id;
    /**
     * The table has no UNIQUE constraint on DUEL_ID, so storing a duel twice gives two rows.
     */
    private int duelId;
}
