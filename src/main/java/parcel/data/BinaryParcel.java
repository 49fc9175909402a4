/*
 * Holds a flag and a byte array as a parcelable value whose equality and hash depend on both
 * fields, with the array compared by content. writeToParcel places field 1 (the flag) and field 2
 * (the array) between u0_2.I and u0_2.J, passing I's return value on to J.
 */
package parcel.data;

import A4.u0_2;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

public final class BinaryParcel extends Y2.AbstractParcelable {

    public static final Parcelable.Creator<BinaryParcel> CREATOR = new ParcelCreator(27);

    public boolean enabled;
    public byte[] data;

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof BinaryParcel)) return false;
        BinaryParcel that = (BinaryParcel) other;

        // Arrays.equals compares the bytes one by one, so separate arrays with the same contents
        // are equal, and two null arrays are equal too.
        return com.google.android.gms.common.internal.Objects.equal(this.enabled, that.enabled)
                && java.util.Arrays.equals(this.data, that.data);
    }

    @Override
    public final int hashCode() {
        return Arrays.hashCode(new Object[] { this.enabled, java.util.Arrays.hashCode(this.data) });
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        int groupStart = u0_2.I(20293, dest);

        u0_2.K(dest, 1, 4);
        // The flag is written as an int, 1 for true and 0 for false.
        dest.writeInt(this.enabled ? 1 : 0);

        u0_2.u(dest, 2, this.data, false);

        u0_2.J(groupStart, dest);
    }
}
