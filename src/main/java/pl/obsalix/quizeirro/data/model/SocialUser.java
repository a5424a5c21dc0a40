/*
 * Parcelable view of another player in social lists, holding name, id, avatar and the win and loss
 * counts kept as strings. Instances come from Gson, from the Lombok no-arg constructor, or are
 * copied from a User, a FriendUser or an EnemyUser, giving one type for all three sources. The
 * Parcel constructor and writeToParcel share one field order. Three raw comparators sort lists by
 * name or by a numeric count.
 */
package pl.obsalix.quizeirro.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Comparator;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.ToString;
import pl.obsalix.quizeirro.data.model.dao.EnemyUser;
import pl.obsalix.quizeirro.data.model.dao.FriendUser;

@NoArgsConstructor
@EqualsAndHashCode
@ToString
public class SocialUser implements Parcelable {

    @SerializedName(value = "name")
    @Expose
    @Getter
    private String name;

    @SerializedName(value = "id")
    @Expose
    @Getter
    private int id;

    @SerializedName(value = "avatarId")
    @Expose
    @Getter
    private String avatarId;

    @SerializedName(value = "myWinsCount")
    @Expose
    @Getter
    private String myWinsCount;

    @SerializedName(value = "myLosesCount")
    @Expose
    @Getter
    private String myLosesCount;

    /**
     * Copies the identity fields from user and takes the two counts as given. A null user throws
     * NullPointerException at the first getter.
     */
    public SocialUser(User user, String myWinsCount, String myLosesCount) {
        this.name = user.getName();
        this.id = user.getId();
        this.avatarId = user.getAvatarId();
        this.myWinsCount = myWinsCount;
        this.myLosesCount = myLosesCount;
    }

    /**
     * Copies every field one to one, with id taken from getUserId().
     */
    public SocialUser(FriendUser friendUser) {
        this.name = friendUser.getName();
        this.id = friendUser.getUserId();
        this.avatarId = friendUser.getAvatarId();
        this.myWinsCount = friendUser.getMyWinsCount();
        this.myLosesCount = friendUser.getMyLosesCount();
    }

    /**
     * Same mapping as the FriendUser constructor, so both kinds of player end up in the same
     * shape.
     */
    public SocialUser(EnemyUser enemyUser) {
        this.name = enemyUser.getName();
        this.id = enemyUser.getUserId();
        this.avatarId = enemyUser.getAvatarId();
        this.myWinsCount = enemyUser.getMyWinsCount();
        this.myLosesCount = enemyUser.getMyLosesCount();
    }

    /**
     * Reads in writeToParcel's order: name, id, avatarId, myWinsCount, myLosesCount. id is the
     * only int, so moving it would shift how the strings after it are read.
     */
    protected SocialUser(Parcel in) {
        name = in.readString();
        id = in.readInt();
        avatarId = in.readString();
        myWinsCount = in.readString();
        myLosesCount = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeInt(id);
        dest.writeString(avatarId);
        dest.writeString(myWinsCount);
        dest.writeString(myLosesCount);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SocialUser> CREATOR = new Creator<SocialUser>() {
        @Override
        public SocialUser createFromParcel(Parcel in) {
            return new SocialUser(in);
        }

        @Override
        public SocialUser[] newArray(int size) {
            return new SocialUser[size];
        }
    };

    /**
     * Alphabetical by name, like StatisticsDuel's opponent column.
     */
    public static class ByNameComparator implements Comparator {
        @Override
        public int compare(Object obj1, Object obj2) {
            // String.compareTo is case-sensitive, so "Zoe" sorts before "adam". A null name throws
            // NullPointerException.
            return ((SocialUser) obj1).getName().compareTo(((SocialUser) obj2).getName());
        }
    }

    /**
     * Ascending by wins against me. The counts are numbers kept as strings, so they are compared
     * as numbers.
     */
    public static class ByWinsCountComparator implements Comparator {
        @Override
        public int compare(Object obj1, Object obj2) {
            // For "10" and "9", parseInt gives 10 and 9, so "9" sorts first, whereas string order
            // would put "10" first. A null or non-numeric count throws NumberFormatException.
            return Integer.compare(Integer.parseInt(((SocialUser) obj1).getMyWinsCount()), Integer.parseInt(((SocialUser) obj2).getMyWinsCount()));
        }
    }

    /**
     * Same numeric ascending comparison as ByWinsCountComparator, applied to myLosesCount.
     */
    public static class ByLosesCountComparator implements Comparator {
        @Override
        public int compare(Object obj1, Object obj2) {
            return Integer.compare(Integer.parseInt(((SocialUser) obj1).getMyLosesCount()), Integer.parseInt(((SocialUser) obj2).getMyLosesCount()));
        }
    }
}
