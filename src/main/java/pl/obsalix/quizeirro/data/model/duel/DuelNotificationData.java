/*
 * The base for the duel notification classes, holding only duelId. Lombok's @Data supplies the
 * getDuelId and setDuelId calls that subclasses use in their parcel code, and @AllArgsConstructor
 * provides the int constructor behind their super(duelId). @NoArgsConstructor runs implicitly in
 * the parcel constructors that do not call super(in).
 */
package pl.obsalix.quizeirro.data.model.duel;

import android.os.Parcel;
import android.os.Parcelable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;

@NoArgsConstructor
@AllArgsConstructor
@EqualsAndHashCode
@ToString
@Data
public class DuelNotificationData implements Parcelable {
    private int duelId;

    protected DuelNotificationData(Parcel in) {
        duelId = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(duelId);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
