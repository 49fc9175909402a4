/*
 * Wraps a single int count as a parcelable value that compares and hashes by that count.
 * writeToParcel writes it as field 1, with dest.writeInt, between u0_2.I and u0_2.J.
 */
package parcel.data;

import A4.u0_2;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

public final class CountParcel extends Y2.AbstractParcelable {

    public static final Parcelable.Creator<CountParcel> CREATOR = new ParcelCreator(22);

    public int count;

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof CountParcel)) return false;
        CountParcel that = (CountParcel) other;

        return com.google.android.gms.common.internal.Objects.equal(this.count, that.count);
    }

    @Override
    public final int hashCode() {
        // For count 5 the hash is 31 * 1 + 5 = 36, which is what Arrays.hashCode gives for a
        // one-element array.
        return Arrays.hashCode(new Object[] { this.count });
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        int groupStart = u0_2.I(20293, dest);

        u0_2.K(dest, 1, 4);
        dest.writeInt(this.count);

        u0_2.J(groupStart, dest);
    }
}
