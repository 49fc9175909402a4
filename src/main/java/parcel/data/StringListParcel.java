/*
 * Wraps a string array as a parcelable value whose equality compares entries in order and by
 * content. The array is written as field 1 between u0_2.I and u0_2.J.
 */
package parcel.data;

import A4.u0_2;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

public final class StringListParcel extends Y2.AbstractParcelable {

    public static final Parcelable.Creator<StringListParcel> CREATOR = new ParcelCreator(23);

    public String[] names;

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof StringListParcel)) return false;
        StringListParcel that = (StringListParcel) other;

        return java.util.Arrays.equals(this.names, that.names);
    }

    @Override
    public final int hashCode() {
        // Hashing the array through Arrays.hashCode keeps the hash in step with the content-based
        // equals above.
        return Arrays.hashCode(new Object[] { java.util.Arrays.hashCode(this.names) });
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        int groupStart = u0_2.I(20293, dest);

        u0_2.E(dest, 1, this.names, false);

        u0_2.J(groupStart, dest);
    }
}
