package pl.obsalix.quizeirro.data.model.dao;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

/**
 * A tournament with a start reminder set; notificationId holds the tournament id. id is the local row id, left null until the DAO inserts the row.
 */
@Getter
@Setter
@NoArgsConstructor
@AllArgsConstructor
@ToString
public class TournamentNotificationId {

    private Long id;
    /**
     * Stored in the NOT NULL column NOTIFICATION_ID; as an int it can never be null.
     */
    private int notificationId;
}
