/*
 * Wraps one String so it can pass through an Android Parcel: writeToParcel writes the text, and
 * CREATOR rebuilds an instance through the Parcel constructor, which reads it back.
 */
package pl.obsalix.quizeirro.data.helpers;

import android.os.Parcel;
import android.os.Parcelable;

import lombok.Data;

@Data
public class ParcelableString implements Parcelable {
    /**
     * Android finds this static field by the name CREATOR when unparcelling, so renaming it breaks
     * reconstruction.
     */
    public static final Creator<ParcelableString> CREATOR = new Creator<ParcelableString>() {
        @Override
        public ParcelableString createFromParcel(Parcel in) {
            return new ParcelableString(in);
        }

        @Override
        public ParcelableString[] newArray(int size) {
            return new ParcelableString[size];
        }
    };
    private final String text;

    protected ParcelableString(Parcel in) {
        // Reads must mirror the order of writeToParcel; with one field, a single readString is
        // enough.
        text = in.readString();
    }

    public ParcelableString(String text) {
        this.text = text;
    }

    @Override
    public int describeContents() {
        // Zero means the contents hold no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(text);
    }
}
