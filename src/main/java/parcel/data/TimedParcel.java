/*
 * Holds a name, a long timestamp and a note as a parcelable value. Equality and hash cover all
 * three fields, with the timestamp boxed to Long. writeToParcel writes name as field 1, the
 * timestamp as field 2 through dest.writeLong, and note as field 3.
 */
package parcel.data;

import A4.u0_2;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

public final class TimedParcel extends Y2.AbstractParcelable {

    public static final Parcelable.Creator<TimedParcel> CREATOR = new ParcelCreator(24);

    public String name;
    public long timestamp;
    public String note;

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof TimedParcel)) return false;
        TimedParcel that = (TimedParcel) other;

        return com.google.android.gms.common.internal.Objects.equal(this.name, that.name)
                && com.google.android.gms.common.internal.Objects.equal(this.timestamp, that.timestamp)
                && com.google.android.gms.common.internal.Objects.equal(this.note, that.note);
    }

    @Override
    public final int hashCode() {
        return Arrays.hashCode(new Object[] { this.name, this.timestamp, this.note });
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        int groupStart = u0_2.I(20293, dest);

        u0_2.D(dest, 1, this.name, false);

        // The timestamp is the only long field in this package, which is why it goes through
        // writeLong instead of writeInt.
        u0_2.K(dest, 2, 8);
        dest.writeLong(this.timestamp);

        u0_2.D(dest, 3, this.note, false);

        u0_2.J(groupStart, dest);
    }
}
