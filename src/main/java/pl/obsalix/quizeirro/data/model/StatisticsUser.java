/*
 * Empty Parcelable base for the statistics model types: it has no fields, its parcel constructor
 * reads nothing and writeToParcel writes nothing, so a subclass parcel holds only that subclass's
 * own fields.
 */
package pl.obsalix.quizeirro.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import lombok.Data;

@Data
public class StatisticsUser implements Parcelable {

    /**
     * Subclass constructors that do not call super(in) call this one implicitly.
     */
    public StatisticsUser() {
    }

    protected StatisticsUser(Parcel in) {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<StatisticsUser> CREATOR = new Creator<StatisticsUser>() {
        @Override
        public StatisticsUser createFromParcel(Parcel in) {
            return new StatisticsUser(in);
        }

        @Override
        public StatisticsUser[] newArray(int size) {
            return new StatisticsUser[size];
        }
    };
}
