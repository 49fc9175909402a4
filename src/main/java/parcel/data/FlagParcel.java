/*
 * Wraps a single boolean as a parcelable value that compares and hashes by it. The flag is written
 * as field 1, as int 1 or 0, between u0_2.I and u0_2.J.
 */
package parcel.data;

import A4.u0_2;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

public final class FlagParcel extends Y2.AbstractParcelable {

    public static final Parcelable.Creator<FlagParcel> CREATOR = new ParcelCreator(26);

    public boolean enabled;

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof FlagParcel)) return false;
        FlagParcel that = (FlagParcel) other;

        return com.google.android.gms.common.internal.Objects.equal(this.enabled, that.enabled);
    }

    @Override
    public final int hashCode() {
        // The flag is boxed to Boolean, so true hashes to 31 + 1231 = 1262 and false to 31 + 1237
        // = 1268.
        return Arrays.hashCode(new Object[] { this.enabled });
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        int groupStart = u0_2.I(20293, dest);

        u0_2.K(dest, 1, 4);
        dest.writeInt(this.enabled ? 1 : 0);

        u0_2.J(groupStart, dest);
    }
}
