/*
 * Gson wrapper around a single LevelConfiguration, made Parcelable so a level's start data can be
 * passed between Android components.
 */
package pl.obsalix.quizeirro.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;

@ToString
@EqualsAndHashCode
public class StartLevelData implements Parcelable {

    @Getter
    @Expose
    @SerializedName(value = "configuration")
    private LevelConfiguration configuration;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable stores the configuration's class name before its contents, so a null
        // configuration is written too and read back as null.
        dest.writeParcelable(configuration, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    protected StartLevelData(Parcel in) {
        // LevelConfiguration's class loader is passed so readParcelable can find that class when
        // it recreates the nested object.
        configuration = in.readParcelable(LevelConfiguration.class.getClassLoader());
    }

    public static final Creator<StartLevelData> CREATOR = new Creator<StartLevelData>() {
        @Override
        public StartLevelData createFromParcel(Parcel in) {
            return new StartLevelData(in);
        }

        @Override
        public StartLevelData[] newArray(int size) {
            return new StartLevelData[size];
        }
    };
}
