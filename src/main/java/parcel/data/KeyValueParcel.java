/*
 * Holds a string key and value as a parcelable pair. Two pairs are equal when both strings match,
 * with null matching only null. Fields 1 and 2 are written between u0_2.I and u0_2.J.
 */
package parcel.data;

import A4.u0_2;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

public final class KeyValueParcel extends Y2.AbstractParcelable {

    public static final Parcelable.Creator<KeyValueParcel> CREATOR = new ParcelCreator(19);

    public String key;
    public String value;

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof KeyValueParcel)) return false;
        KeyValueParcel that = (KeyValueParcel) other;

        return com.google.android.gms.common.internal.Objects.equal(this.key, that.key)
                && com.google.android.gms.common.internal.Objects.equal(this.value, that.value);
    }

    @Override
    public final int hashCode() {
        // For key "a" and value null the hash is 31 * (31 * 1 + 97) + 0 = 3968.
        return Arrays.hashCode(new Object[] { this.key, this.value });
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        int groupStart = u0_2.I(20293, dest);

        u0_2.D(dest, 1, this.key, false);
        u0_2.D(dest, 2, this.value, false);

        u0_2.J(groupStart, dest);
    }
}
