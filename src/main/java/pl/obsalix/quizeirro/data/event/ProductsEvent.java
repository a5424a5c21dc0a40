package pl.obsalix.quizeirro.data.event;

import lombok.Data;
import pl.obsalix.quizeirro.data.model.duel.TournamentNotificationData;

/**
 * A tournament push delivered while a game screen is in the foreground, instead of a tray
 * notification. Screens read the notification under three names, so all three return the same
 * object.
 */
@Data
public class ProductsEvent {
    private final TournamentNotificationData notificationData;

    public TournamentNotificationData getData() {
        return notificationData;
    }

    public TournamentNotificationData getValue() {
        return notificationData;
    }
}
