package pl.obsalix.quizeirro.data.model.dao;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;
import pl.obsalix.quizeirro.data.model.SocialUser;

/**
 * A player the player blocked, kept on the device. id is the local row id; userId is the blocked player's
 * user id.
 */
@Getter
@Setter
@NoArgsConstructor
@AllArgsConstructor
@ToString
public class EnemyUser {

    private Long id;
    private int userId;
    private String name;
    private String avatarId;
    private String myWinsCount;
    private String myLosesCount;

    /**
     * Leaves id null, so the DAO assigns a new row id on insert.
     */
    public EnemyUser(SocialUser socialUser) {
        // A null socialUser throws here.
        this.userId = socialUser.getId();
        this.name = socialUser.getName();
        this.avatarId = socialUser.getAvatarId();
        this.myWinsCount = socialUser.getMyWinsCount();
        this.myLosesCount = socialUser.getMyLosesCount();
    }
}
