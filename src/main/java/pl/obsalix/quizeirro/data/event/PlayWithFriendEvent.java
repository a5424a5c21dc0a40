/*
 * Mutable holder of one SocialUser set by the explicit constructor; Lombok adds getter, setter,
 * equals, hashCode and toString.
 */
package pl.obsalix.quizeirro.data.event;

import lombok.Data;
import pl.obsalix.quizeirro.data.model.SocialUser;

@Data
public class PlayWithFriendEvent {
    private SocialUser socialUser;

    public PlayWithFriendEvent(SocialUser socialUser) {
        this.socialUser = socialUser;
    }
}
