/*
 * Immutable holder of one avatar id string; Lombok generates its constructor and accessors.
 */
package pl.obsalix.quizeirro.data.event;

import lombok.Data;

@Data
public class MyAvatarSetEvent {
    private final String avatarId;
}
