package pl.obsalix.quizeirro.data.event;

import java.util.Comparator;

import lombok.Data;

/**
 * Re-sorts the ranking list with the comparator of the tapped column header.
 */
@Data
public class RefreshEvent {
    /**
     * Raw type, so any Comparator is accepted; it has to fit the ranking list's row type.
     */
    private final Comparator data;
}
