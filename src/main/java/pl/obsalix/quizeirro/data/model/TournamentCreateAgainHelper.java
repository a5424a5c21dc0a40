/*
 * Bundles a participant list and a category built in code rather than by Gson, so they can be
 * handed to the create screen as a Parcelable. The public constructor stores both references as
 * given, and the Parcel constructor rebuilds them in the order writeToParcel wrote them: the list
 * first, then the category.
 */
package pl.obsalix.quizeirro.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;

/**
 * A finished private tournament's other players and category, used to fill the create screen when
 * the player repeats the tournament. Either may be null.
 */
@Getter
@EqualsAndHashCode
@ToString
public class TournamentCreateAgainHelper implements Parcelable {

    private List<User> participants;
    private Category category;

    public TournamentCreateAgainHelper(List<User> participants, Category category) {
        // Keeps the caller's list reference, so later changes to that list show here until the
        // object is parcelled.
        this.participants = participants;
        this.category = category;
    }

    protected TournamentCreateAgainHelper(Parcel in) {
        // The list comes first and the nested Category second, and a null list or category written
        // by writeToParcel comes back as null.
        participants = in.createTypedArrayList(User.CREATOR);
        category = in.readParcelable(Category.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(participants);
        dest.writeParcelable(category, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<TournamentCreateAgainHelper> CREATOR = new Creator<TournamentCreateAgainHelper>() {
        @Override
        public TournamentCreateAgainHelper createFromParcel(Parcel in) {
            return new TournamentCreateAgainHelper(in);
        }

        @Override
        public TournamentCreateAgainHelper[] newArray(int size) {
            return new TournamentCreateAgainHelper[size];
        }
    };
}
