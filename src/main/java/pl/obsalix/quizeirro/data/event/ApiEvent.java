package pl.obsalix.quizeirro.data.event;

import lombok.Data;
import pl.obsalix.quizeirro.data.model.duel.DuelNotificationData;

/**
 * A duel push delivered while a game screen is in the foreground, instead of a tray notification.
 * Screens read the notification under three names, so all three return the same object.
 */
@Data
public class ApiEvent {
    private final DuelNotificationData notificationData;

    public DuelNotificationData getData() {
        return notificationData;
    }

    public DuelNotificationData getValue() {
        return notificationData;
    }
}
